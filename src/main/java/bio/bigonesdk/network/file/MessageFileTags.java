/*
 * Holds short tags for the file channel: M_ tags use 0x01 to 0x03 and S_ tags use 0x1001 to
 * 0x1003. getMessageTagText returns the same decoded text whatever tag it is given.
 */
package bio.bigonesdk.network.file;

import encrypt.EncryptManager;

public class MessageFileTags {
	
	public static final short TAG_M_GET_FILE = 0x01;
	public static final short TAG_M_GET_GAME = 0x02;
	public static final short TAG_M_INFO_CLIENT = 0x03;
	
	public static final short TAG_S_FILES_INFO = 0x1001;
	public static final short TAG_S_FILE_DATA_RSP = 0x1002;
	
	public static final short TAG_S_ALL_GAMES_INFO = 0x1003;
	
	public static final String getMessageTagText(short tag) {
        return EncryptManager.getInstance().decode("JH58fndmfC59cmNrcHU0");
	}
}

/*
 * Parses two kinds of file-channel responses from a BO1RMessage and passes the results to the
 * shared FileManager. onAllFileInfo reads an int count, then that many filename and hash string
 * pairs, sets FileManager.fileRoot from the first filename and asks FileManager to load the list.
 * onSFileDataRsp reads one filename, an int length and that many bytes, and has FileManager save
 * them.
 */
package bio.bigonesdk.network.file;

import big.mobi.bigone.data.BO1RMessage;

import bio.bigonesdk.network.item.ItemFileInfo;
import bio.bigonesdk.utils.file.FileManager;

import encrypt.EncryptManager;

import java.io.IOException;
import java.util.ArrayList;

public class MessageFileReader {
	private static MessageFileReader messageReader = null;
	
	/**
	 * Lazily creates the shared instance on first call and returns that same instance afterwards.
	 */
	public static MessageFileReader getInstance() {
		if (messageReader == null) {
			messageReader = new MessageFileReader();			
		}
		return messageReader;
	}
	
	public void onAllFileInfo(int length, short tag, byte status,
	        int m_sequence, int s_sequence, byte[] data) throws IOException {
		BO1RMessage rMessage = new BO1RMessage(data);
		int size = rMessage.readInt();
		ArrayList<ItemFileInfo> filesInfo = new ArrayList<ItemFileInfo>();
		for (int i = 0; i < size; i ++) {
			ItemFileInfo info = new ItemFileInfo(rMessage.readUTF(), rMessage.readUTF());
			// Only the first entry sets fileRoot: it is the text before the first match of the
			// decoded separator (split treats it as a regex), and later entries leave it
			// unchanged.
			if (i == 0) { // Phần tử đầu tiên: root là phần đầu của path đầu tiên.
				FileManager.fileRoot = info.filename.split(EncryptManager.getInstance().decode("KmxrbGQebw=="))[0];
			}
			filesInfo.add(info);
		}		
		FileManager.getInstance().loadFiles(filesInfo);
	}
	
	public void onSFileDataRsp(int length, short tag, byte status,
	        int m_sequence, int s_sequence, byte[] data) throws IOException {
		BO1RMessage rMessage = new BO1RMessage(data);
		String filename = rMessage.readUTF();
		int size = rMessage.readInt();
		byte [] bytes = rMessage.readBytes(size);
		FileManager.getInstance().saveFile(filename, bytes);
	}
}

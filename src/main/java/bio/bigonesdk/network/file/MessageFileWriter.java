/*
 * Builds outgoing packets on the shared WMessage instance. writeMessage resets it, writes a tag
 * header, writes each argument through writeObject and sends the bytes over FileSocket. The two
 * static builders return the bytes for the caller to send. Because every path resets and refills
 * the one WMessage, a packet's bytes must be taken with getBytes before the next build starts. The
 * static builders are synchronized on the class but writeMessage is not.
 */
package bio.bigonesdk.network.file;

import big.game.group.ContextB1;
import big.game.group.Utils;
import big.mobi.bigone.data.WMessage;

import bio.bigonesdk.utils.file.FileSocket;

public class MessageFileWriter {
	
	private static MessageFileWriter messageWriter = null;
	
	public static MessageFileWriter getInstance() {
		if (messageWriter == null) {
			messageWriter = new MessageFileWriter();		
		} 
		return messageWriter;
	}

	public void writeMessage(short tag, Object ... objData) {
		
		WMessage wMessage = WMessage.getInstance();
		wMessage.reset();
        wMessage.writeHeader(tag);
        // Arguments are written in the order given, so the server must read them back in that same
        // order.
        for (int i = 0; i < objData.length; i++) {
        	wMessage.writeObject(objData[i]);
        }       
        FileSocket.getInstance().write(wMessage.getBytes());
	}

	/**
	 * Tạo gói yêu cầu kết nối lại.
	 */
	public static synchronized byte[] createMReconnectReq(int userid, String password) {
		WMessage wMessage = WMessage.getInstance();
		wMessage.reset();
		// Reconnect packets use header tag 87, followed by the user id and the password hashed
		// with ContextB1.validateCode.
		wMessage.writeHeader((short)87);
		wMessage.writeInt(userid);
		wMessage.writeUTF(Utils
				.hashCodeStr(ContextB1.validateCode, password));
		int first_buffer_mseq;
		// The final int is the m_sequence of the oldest buffered request, or WMessage.m_sequence
		// when the buffer is empty.
		if (ContextB1.requestMessages.size() == 0) {
			first_buffer_mseq = WMessage.m_sequence;
		} else {
			first_buffer_mseq = ContextB1.requestMessages.elementAt(0).m_sequence;
		}
		wMessage.writeInt(first_buffer_mseq);
		return wMessage.getBytes();
	}
	
	/**
	 * Tạo gói khởi tạo.
	 */
	public static synchronized byte[] createMInitReq(byte type, byte version,
			short last_news_id, int device_state, String username,
			String password, String language, short width, short height,
			String device_platform, String device_description, int deviceId) {
		WMessage wMessage = WMessage.getInstance();
		wMessage.reset();
		ContextB1.getInstance();
		// Facebook logins use header tag 747 and other logins use tag 1; both variants pass the
		// username to writeHeader. The fields after the header must keep this order.
		if (ContextB1.user.isLoginByFacebook) {
			wMessage.writeHeader((short)747, username);
		} else {
			wMessage.writeHeader((short)1, username);
		}
		wMessage.writeByte(type);
		wMessage.writeByte(version);
		wMessage.writeShort(last_news_id);
		wMessage.writeInt(device_state);
		wMessage.writeUTF(username);
		wMessage.writeUTF(Utils.hashCodeStr(ContextB1.validateCode,
				password));
		wMessage.writeUTF(language);
		wMessage.writeShort(width);
		wMessage.writeShort(height);
		wMessage.writeUTF(device_platform);
		wMessage.writeUTF(device_description);
		wMessage.writeInt(deviceId);
		return wMessage.getBytes();
	}
}

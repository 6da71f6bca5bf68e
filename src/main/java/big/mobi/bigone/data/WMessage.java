package big.mobi.bigone.data;

import big.game.group.ContextB1;
import big.game.group.Utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * One shared buffer for building one outgoing message at a time. Call reset before writeHeader,
 * because getBytes overwrites the first 4 bytes on the assumption that the header's length
 * placeholder is at the start.
 */
public class WMessage {
	private static WMessage wMessage;
	/**
	 * Shared by every header written. It is set to 0 when the instance is first created, so the
	 * first header after that carries 1.
	 */
	public static int m_sequence = 0;

	private ByteArrayOutputStream byteArrayOutput = new ByteArrayOutputStream();
	private DataOutputStream out = new DataOutputStream(byteArrayOutput);

	private WMessage() {
		m_sequence = 0;
	}

	public static WMessage getInstance() {
		if (wMessage == null) {
			wMessage = new WMessage();
		}
		return wMessage;
	}

	/**
	 * reset data in buffer
	 */
	public void reset() {
		byteArrayOutput.reset();
	}

	/**
	 * return the current buffer content as is
	 * 
	 * @return array message of this message (without photo data)
	 */
	public byte[] getBytesTest() {
		byte[] data = byteArrayOutput.toByteArray();
		return data;
	}

	/**
	 * return the current buffer content with its length written in the first
	 * 4 bytes
	 * 
	 * @return array message of this message (without photo data)
	 */
	public byte[] getBytes() {
		// At least 4 bytes must have been written (the header placeholder), otherwise these writes
		// go out of bounds. Example: a 300-byte buffer gives 0, 0, 1, 44.
		byte[] data = byteArrayOutput.toByteArray();
		int length = data.length;

		data[0] = (byte) ((length >> 24) & 0xFF);
		data[1] = (byte) ((length >> 16) & 0xFF);
		data[2] = (byte) ((length >> 8) & 0xFF);
		data[3] = (byte) (length & 0xFF);

		return data;
	}

	/**
	 * return the current buffer content with the total length (buffer plus
	 * photo data) written in the first 4 bytes
	 * 
	 * @return array message of this message (without photo data)
	 */
	public byte[] getBytes(int photoLength) {
		byte[] data = byteArrayOutput.toByteArray();
		// The photo bytes are not in this array, but they are counted in the length. Example: a
		// 17-byte header with no body plus a 1000-byte photo writes 1017.
		int i = photoLength + (data.length);
		data[0] = (byte) ((i >> 24) & 0xFF);
		data[1] = (byte) ((i >> 16) & 0xFF);
		data[2] = (byte) ((i >> 8) & 0xFF);
		data[3] = (byte) (i & 0xFF);
		return data;
	}

	/**
	 * 
	 * @param tag
	 *            - message tag
	 * @param username
	 *            - user name
	 * 
	 */
	public synchronized void writeHeader(short tag, String username) {
		// The header is 17 bytes: length 4, tag 2, a zero byte 1, m_sequence 4, s_sequence 4,
		// validate code 2.
		writeInt(0); // length placeholder, filled in by getBytes
		writeShort(tag);
		writeByte((byte) 0);

		m_sequence++;
		writeInt(m_sequence);
		writeInt(ContextB1.s_sequence);

		// This overload feeds the username into Utils.hashCodeShort, while the other overload
		// feeds the new m_sequence.
		short validateCode = Utils.hashCodeShort(ContextB1.validateCode,
				username);
		writeShort(validateCode);
	}

	/**
	 * @param tag
	 *            - message tag
	 */
	public synchronized void writeHeader(short tag) {
		writeInt(0); // length placeholder, filled in by getBytes
		writeShort(tag);
		writeByte((byte) 0);

		m_sequence++;
		writeInt(m_sequence);
		writeInt(ContextB1.s_sequence);

		// Runs after the increment, so the hash uses the same sequence value written just above.
		short validateCode = Utils.hashCodeShort(ContextB1.validateCode,
				m_sequence);
		writeShort(validateCode);
	}

	public void writeByte(byte _byte) {
		try {
			out.writeByte(_byte);
		} catch (Exception e) {
		}
	}

	public void writeShort(short _short) {
		try {
			out.writeShort(_short);
		} catch (Exception e) {
		}
	}

	public void writeInt(int _int) {
		try {
			out.writeInt(_int);
		} catch (Exception e) {
		}
	}

	public void writeUTF(String _str) {
		try {
			out.writeUTF(_str);
		} catch (Exception e) {
		}
	}

	public void writeBytes(byte[] _bytes) {
		try {
			out.write(_bytes);
		} catch (Exception e) {
		}
	}

	/**
	 * The length is written as given and is not checked against _bytes; writeObject passes
	 * b.length.
	 */
	public void writeBytes(int length, byte[] _bytes) {
		try {
			out.writeInt(length);
			out.write(_bytes);
		} catch (Exception e) {
		}
	}

	/**
	 * write a Byte, Integer, Short, String or length-prefixed byte array
	 * 
	 * @param obj
	 */
	public void writeObject(Object obj) {
		// Any other type, and null, writes nothing.
		if (obj instanceof Byte) {
			writeByte((Byte) obj);
		} else if (obj instanceof Integer) {
			writeInt((Integer) obj);
		} else if (obj instanceof Short) {
			writeShort((Short) obj);
		} else if (obj instanceof String) {
			writeUTF((String) obj);
		} else if (obj instanceof byte[]) {
			byte[] b = (byte[]) obj;
			writeBytes(b.length, b);
		}
	}
}

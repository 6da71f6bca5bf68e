package big.mobi.bigone.data;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * Reads fields in the order the sender wrote them, big-endian as DataInputStream defines. Each
 * read consumes bytes. Reading past the end of the array throws EOFException.
 */
public class BO1RMessage {
	DataInputStream in;

	private BO1RMessage() {
	}

	public BO1RMessage(byte[] data) {
		in = new DataInputStream(new ByteArrayInputStream(data));
	}

	/**
	 * read 1 byte from buffer
	 * 
	 * @throws IOException
	 */
	public byte readByte() throws IOException {
		return in.readByte();
	}

	/**
	 * read 2 byte from buffer
	 * 
	 * @throws IOException
	 */
	public short readShort() throws IOException {
		return in.readShort();
	}

	/**
	 * read string from buffer
	 * 
	 * @return string value
	 * @throws IOException
	 */
	public String readUTF() throws IOException {
		// Expects a 2-byte length prefix followed by modified UTF-8, the same layout
		// WMessage.writeUTF produces.
		String str = in.readUTF();
		return str;
	}

	/**
	 * read 4 byte from buffer
	 * 
	 * @throws IOException
	 */
	public int readInt() throws IOException {
		return in.readInt();
	}

	/**
	 * read some bytes from buffer
	 * 
	 * @param len
	 *            length want to read
	 * @return byte array
	 * @throws IOException
	 */
	public byte[] readBytes(int len) throws IOException {
		// A negative len throws NegativeArraySizeException. A len of 0 returns an empty array
		// without reading.
		byte[] res = new byte[len];
		int count = 0;
		// A single read may return fewer bytes than asked for, so keep reading until len bytes are
		// filled or the stream ends.
		while (count < len) {
			int realLength = in.read(res, count, len - count);
			if (realLength != -1) {
				count += realLength;
			} else {
				throw new EOFException();
			}
		}
		return res;
	}
}

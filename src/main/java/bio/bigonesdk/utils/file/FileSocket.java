package bio.bigonesdk.utils.file;

import big.game.group.AppDelegate;
import big.game.group.BO1Config;

import bio.bigonesdk.network.file.MessageFileReader;
import bio.bigonesdk.network.file.MessageFileTags;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The file-server client thread: connects to BO1Config.FILE_SERVER:FILE_PORT, reads the server's
 * frames (len(4) tag(2) status(1) m_sequence(4) s_sequence(4) + payload, as BO1GameCmd reads
 * them) and hands them to MessageFileReader by tag. Requests go out through write.
 */
public class FileSocket extends Thread {

	private static FileSocket instance;
	private OutputStream os;
	/** Requests written before the connection is set up; sent once it is. */
	private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

	/** A finished thread cannot start again, so a new one replaces it. */
	public static synchronized FileSocket getInstance() {
		if (instance == null || instance.getState() == State.TERMINATED) {
			instance = new FileSocket();
		}
		return instance;
	}

	private FileSocket() {
		setDaemon(true);
	}

	@Override
	public void run() {
		Socket socket = null;
		try {
			socket = new Socket(BO1Config.FILE_SERVER, BO1Config.FILE_PORT);
			synchronized (this) {
				os = socket.getOutputStream();
				pending.writeTo(os);
				os.flush();
				pending.reset();
			}
		} catch (IOException e) {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException ignored) {
				}
			}
			AppDelegate.getInstance().runOnUiThread(new ConnectionErrorToast(this));
			return;
		}
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			while (true) {
				int length = in.readInt();
				short tag = in.readShort();
				byte status = in.readByte();
				int mSequence = in.readInt();
				int sSequence = in.readInt();
				byte[] data = new byte[length - 15];
				in.readFully(data);
				if (tag == MessageFileTags.TAG_S_FILES_INFO) {
					MessageFileReader.getInstance().onAllFileInfo(length, tag, status, mSequence, sSequence, data);
				} else if (tag == MessageFileTags.TAG_S_FILE_DATA_RSP) {
					MessageFileReader.getInstance().onSFileDataRsp(length, tag, status, mSequence, sSequence, data);
				}
			}
		} catch (IOException e) {
			// connection closed
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	public synchronized void write(byte[] data) {
		try {
			if (os == null && getState() != State.TERMINATED) {
				pending.write(data);
				return;
			}
			os.write(data);
			os.flush();
		} catch (Exception e) {
			AppDelegate.getInstance().runOnUiThread(new ConnectionErrorToast(this));
		}
	}
}

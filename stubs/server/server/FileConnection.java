// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One app connection to the file server (FileSocket in the app). On connect it lists the files
 * of its folder as "folder-name/relative/path" with their MD5 (TAG_S_FILES_INFO, read by
 * MessageFileReader.onAllFileInfo); each TAG_M_GET_FILE request (a file name) gets that file
 * (TAG_S_FILE_DATA_RSP, read by onSFileDataRsp).
 */
final class FileConnection implements Runnable {
    private final Socket socket;
    private final File folder;

    FileConnection(Socket socket, File folder) {
        this.socket = socket;
        this.folder = folder;
    }

    @Override
    public void run() {
        try (Socket s = socket) {
            OutputStream out = s.getOutputStream();
            Map<String, File> files = new LinkedHashMap<>();
            if (folder != null) {
                collect(folder, folder.getName(), files);
            }
            Out list = new Out().i(files.size());
            for (Map.Entry<String, File> e : files.entrySet()) {
                list.utf(e.getKey()).utf(md5(e.getValue()));
            }
            out.write(list.frame(Tags.TAG_S_FILES_INFO, 0, -1, 0));
            out.flush();

            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            while (true) {
                byte[] body = new byte[in.readInt() - 4];
                in.readFully(body);
                DataInputStream r = new DataInputStream(new ByteArrayInputStream(body));
                int tag = r.readShort();
                r.readByte();
                int mSeq = r.readInt();
                r.readInt();
                r.readShort();
                if (tag == Tags.TAG_M_GET_FILE) {
                    String name = r.readUTF();
                    File f = files.get(name);
                    byte[] data = f == null ? new byte[0] : Files.readAllBytes(f.toPath());
                    out.write(new Out().utf(name).i(data.length).bytes(data)
                            .frame(Tags.TAG_S_FILE_DATA_RSP, 0, mSeq, 0));
                    out.flush();
                }
            }
        } catch (IOException e) {
            // closed by the app or by stop()
        }
    }

    private static void collect(File dir, String prefix, Map<String, File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File c : children) {
            if (c.isDirectory()) {
                collect(c, prefix + "/" + c.getName(), files);
            } else {
                files.put(prefix + "/" + c.getName(), c);
            }
        }
    }

    private static String md5(File f) throws IOException {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath()));
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Builds one frame as the app's BO1RMessage reads it: big-endian numbers, strings as a 2-byte
 * length plus modified UTF-8 (DataOutputStream.writeUTF), after the 15-byte header
 * len(4, whole frame) tag(2) status(1) m_sequence(4) s_sequence(4) that BO1GameCmd reads.
 */
final class Out {
    private final ByteArrayOutputStream buf = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(buf);

    Out b(int v) {
        try { out.writeByte(v); } catch (IOException e) { throw new UncheckedIOException(e); }
        return this;
    }

    Out s(int v) {
        try { out.writeShort(v); } catch (IOException e) { throw new UncheckedIOException(e); }
        return this;
    }

    Out i(int v) {
        try { out.writeInt(v); } catch (IOException e) { throw new UncheckedIOException(e); }
        return this;
    }

    Out utf(String v) {
        try { out.writeUTF(v); } catch (IOException e) { throw new UncheckedIOException(e); }
        return this;
    }

    Out bytes(byte[] v) {
        try { out.write(v); } catch (IOException e) { throw new UncheckedIOException(e); }
        return this;
    }

    /** The payload behind a 15-byte header. */
    byte[] frame(int tag, int status, int mSeq, int sSeq) {
        byte[] payload = buf.toByteArray();
        Out f = new Out().i(15 + payload.length).s(tag).b(status).i(mSeq).i(sSeq).bytes(payload);
        return f.buf.toByteArray();
    }
}

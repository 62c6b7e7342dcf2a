package d;

import java.io.InputStream;

/**
 * InputStream view of the given buffer; each read consumes bytes from it.
 */
public class e extends InputStream {

    public final f a;

    public e(f buffer) {
        this.a = buffer;
    }

    @Override public int read() {
        // Masks to 0..255 so a byte value of -1 is not taken for end of stream.
        if (a.b_4 > 0) return a.readByte() & 0xff;
        return -1;
    }

    @Override public int read(byte[] data, int offset, int byteCount) {
        return a.read(data, offset, byteCount);
    }

    @Override public int available() {
        // Math.min works on long here, so capping before the cast keeps the result a valid int.
        return (int) Math.min(a.b_4, Integer.MAX_VALUE);
    }

    /**
     * Closing leaves the buffer untouched.
     */
    @Override public void close() {
    }

    @Override public String toString() {
        return a + ".inputStream()";
    }
}

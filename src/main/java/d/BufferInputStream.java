/*
 * Adapts a Buffer to InputStream: reads drain the buffer, available() reports how many bytes it
 * holds, and close() does nothing.
 */
package d;

import java.io.InputStream;

/**
 * InputStream view of the given buffer; each read consumes bytes from it.
 */
public class BufferInputStream extends InputStream {

    public final Buffer buffer;

    public BufferInputStream(Buffer buffer) {
        this.buffer = buffer;
    }

    @Override public int read() {
        // Masks to 0..255 so a byte value of -1 is not taken for end of stream.
        if (buffer.size > 0) return buffer.readByte() & 0xff;
        return -1;
    }

    /**
     * Returns -1 only when the buffer is empty, and may return fewer bytes than asked because
     * Buffer.read copies from a single segment.
     */
    @Override public int read(byte[] data, int offset, int byteCount) {
        return buffer.read(data, offset, byteCount);
    }

    @Override public int available() {
        // Math.min works on long here, so capping before the cast keeps the result a valid int.
        return (int) Math.min(buffer.size, Integer.MAX_VALUE);
    }

    /**
     * Closing leaves the buffer untouched.
     */
    @Override public void close() {
    }

    @Override public String toString() {
        return buffer + ".inputStream()";
    }
}

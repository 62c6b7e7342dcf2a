package d;

/**
 * A segment of a buffer: the bytes in data from b (inclusive) to c (exclusive); f is the next
 * segment, or null after the last one.
 */
public final class t {

    public final byte[] data;
    public int b;
    public int c;
    public t f;

    public t(byte[] data, int pos, int limit) {
        this.data = data;
        this.b = pos;
        this.c = limit;
    }
}

/*
 * Readers advance pos, so limit minus pos is what remains to read; for example, pos 3 and limit 10
 * leave 7 bytes.
 */
package d;

/**
 * A segment of a buffer: the bytes in data from pos (inclusive) to limit (exclusive); next is the
 * next segment, or null after the last one.
 */
public final class Segment {

    public final byte[] data;
    public int pos;
    public int limit;
    public Segment next;

    public Segment(byte[] data, int pos, int limit) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
    }
}

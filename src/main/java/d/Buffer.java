/*
 * Consumes bytes from the front: each read advances the head segment's pos, lowers size by the
 * same amount, and moves head to the next segment once pos reaches limit. This keeps size equal to
 * the sum of limit minus pos over the chain.
 */
package d;

/**
 * A byte buffer kept as a list of segments: head is the first, size the number of bytes held. Reads
 * consume from the head.
 */
public final class Buffer {

    public Segment head;
    public long size;

    public byte readByte() {
        Segment s = head;
        byte value = s.data[s.pos++];
        size--;
        if (s.pos == s.limit) head = s.next;
        return value;
    }

    /**
     * Copies at most byteCount bytes of the head segment; -1 when the buffer is empty.
     */
    public int read(byte[] sink, int offset, int byteCount) {
        Util.checkOffsetAndCount(sink.length, offset, byteCount);
        Segment s = head;
        if (s == null) return -1;
        // Copies from the head segment only, so a call can return fewer bytes than asked even when
        // more are buffered; with 100 asked and 30 left in the head, it returns 30.
        int toCopy = Math.min(byteCount, s.limit - s.pos);
        System.arraycopy(s.data, s.pos, sink, offset, toCopy);
        s.pos += toCopy;
        size -= toCopy;
        if (s.pos == s.limit) head = s.next;
        return toCopy;
    }
}

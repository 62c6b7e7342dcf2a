package d;

/**
 * A byte buffer kept as a list of segments: a is the head, b_4 the number of bytes held. Reads
 * consume from the head.
 */
public final class f {

    public t a;
    public long b_4;

    public byte readByte() {
        t s = a;
        byte value = s.data[s.b++];
        b_4--;
        if (s.b == s.c) a = s.f;
        return value;
    }

    /**
     * Copies at most byteCount bytes of the head segment; -1 when the buffer is empty.
     */
    public int read(byte[] sink, int offset, int byteCount) {
        z.a(sink.length, offset, byteCount);
        t s = a;
        if (s == null) return -1;
        int toCopy = Math.min(byteCount, s.c - s.b);
        System.arraycopy(s.data, s.b, sink, offset, toCopy);
        s.b += toCopy;
        b_4 -= toCopy;
        if (s.b == s.c) a = s.f;
        return toCopy;
    }
}

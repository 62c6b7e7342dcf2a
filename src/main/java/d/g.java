package d;

import java.nio.channels.WritableByteChannel;

/**
 * Combines Sink with WritableByteChannel; methods returning g allow chained calls.
 */
public interface g extends Sink, WritableByteChannel {

    Buffer a();

    g write(byte[] source);

    g a(long v);

    g a(String string);

    g g();

    @Override
    void flush();

    g writeByte(int b);

    g writeShort(int s);

    g writeInt(int i);

    g f(long v);
}

/*
 * Declares a read-side interface that joins Source with ReadableByteChannel, so one object serves
 * as both; its methods are abstract, and only e(long) declares a checked exception.
 */
package d;

import java.io.EOFException;
import java.nio.channels.ReadableByteChannel;

/**
 * Combines Source with ReadableByteChannel.
 */
public interface h extends Source, ReadableByteChannel {

    Buffer a();

    i b(long byteCount);


    long h();

    short f();

    boolean e();

    void e(long byteCount) throws EOFException;

    long i();

    byte readByte();

    int readInt();

    short readShort();

    long a(byte b);

    void skip(long byteCount);

    byte[] c(long byteCount);

    String c();

    int d();

    String d(long byteCount);

}

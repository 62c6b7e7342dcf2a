/*
 * Contract for byte producers. AsyncTimeoutSource forwards each call to another Source and returns
 * its own timer from timeout().
 */
package d;

import java.io.Closeable;
import java.io.IOException;

/**
 * Supplies bytes: read(sink, byteCount) moves up to byteCount bytes into the sink buffer and
 * returns how many, or -1 at the end.
 */
public interface Source extends Closeable {

    long read(Buffer sink, long byteCount) throws IOException;

    /** The timeout of this source. */
    Timeout timeout();

    @Override
    void close() throws IOException;
}

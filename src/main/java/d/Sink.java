/*
 * Contract for byte consumers. AsyncTimeoutSink implements it by forwarding to another Sink, and
 * timeout() exposes the limit that governs these calls.
 */
package d;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * Receives bytes: write(source, byteCount) takes byteCount bytes from the source buffer.
 */
public interface Sink extends Closeable, Flushable {

    void write(Buffer source, long byteCount) throws IOException;

    @Override
    void flush() throws IOException;

    /** The timeout of this sink. */
    Timeout timeout();

    @Override
    void close() throws IOException;
}

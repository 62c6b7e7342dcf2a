package d;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * Receives bytes: a(source, byteCount) takes byteCount bytes from the source buffer.
 */
public interface w extends Closeable, Flushable {

    void a(f source, long byteCount) throws IOException;

    @Override
    void flush() throws IOException;

    /** The timeout of this sink. */
    y b();

    @Override
    void close() throws IOException;
}

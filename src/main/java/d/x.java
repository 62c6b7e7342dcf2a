package d;

import java.io.Closeable;
import java.io.IOException;

/**
 * Supplies bytes: b(sink, byteCount) moves up to byteCount bytes into the sink buffer and returns
 * how many, or -1 at the end.
 */
public interface x extends Closeable {

    long b(f sink, long byteCount) throws IOException;

    /** The timeout of this source. */
    y b();

    @Override
    void close() throws IOException;
}

/*
 * Wraps a source so that each read and each close is timed by the shared AsyncTimeout. The wrapped
 * call's result is passed on unchanged, and a call that ran past its limit ends in an
 * InterruptedIOException.
 */
package d;

import java.io.IOException;

/**
 * Source counterpart of AsyncTimeoutSink: reads and closes of the wrapped source run under the
 * same timer handling.
 */
public class AsyncTimeoutSource implements Source {

    public final Source source;
    public final AsyncTimeout timeout;

    public AsyncTimeoutSource(AsyncTimeout timeout, Source source) {
        this.timeout = timeout;
        this.source = source;
    }

    @Override public long read(Buffer sink, long byteCount) {
        boolean throwOnTimeout = false;
        timeout.enter();
        try {
            // Reads are not split into chunks; the whole call to the wrapped source is timed once.
            long result = source.read(sink, byteCount);
            throwOnTimeout = true;
            // A -1 result is passed through untouched. If the limit had already passed, the
            // finally block throws even though the read succeeded, and the result is dropped.
            return result;
        } catch (Exception e) {
            // A timed-out IOException is rethrown as InterruptedIOException with the original as
            // cause.
            throw sneakyThrow(e instanceof IOException && timeout.exit() ? timeout.newTimeoutException((IOException) e) : e);
        } finally {
            timeout.exit(throwOnTimeout);
        }
    }

    @Override public void close() {
        boolean throwOnTimeout = false;
        timeout.enter();
        try {
            // close is timed as well, so a close that runs past the limit surfaces as a timeout
            // once it returns.
            source.close();
            throwOnTimeout = true;
        } catch (Exception e) {
            throw sneakyThrow(e instanceof IOException && timeout.exit() ? timeout.newTimeoutException((IOException) e) : e);
        } finally {
            timeout.exit(throwOnTimeout);
        }
    }

    @Override public Timeout timeout() {
        return timeout;
    }

    @Override public String toString() {
        return "AsyncTimeout.source(" + source + ")";
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

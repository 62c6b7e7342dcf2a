/*
 * Puts a time limit on each chunk of a large write. write() cuts the request into chunks that end
 * on segment boundaries and times each chunk separately, while flush() and close() are each timed
 * once. In every case, a call that runs past its limit ends in an InterruptedIOException taken
 * from the shared AsyncTimeout.
 */
package d;

import java.io.IOException;

/**
 * Wraps another sink so that each write, flush and close runs between AsyncTimeout.enter() and
 * AsyncTimeout.exit(boolean).
 */
public class AsyncTimeoutSink implements Sink {

    public final Sink sink;
    public final AsyncTimeout timeout;

    public AsyncTimeoutSink(AsyncTimeout timeout, Sink sink) {
        this.timeout = timeout;
        this.sink = sink;
    }

    @Override public void write(Buffer source, long byteCount) {
        // Rejects a negative byteCount, or one larger than the buffer holds, before anything is
        // written.
        Util.checkOffsetAndCount(source.size, 0L, byteCount);

        while (byteCount > 0L) {
            // Count how many bytes to write. This loop guarantees we split on a segment boundary.
            long toWrite = 0L;
            // Sums whole segments until at least 65536 bytes or the remaining count is reached.
            // With 8192-byte segments and 200000 bytes left, this writes 65536; with 10000 left,
            // it writes 10000.
            for (Segment s = source.head; toWrite < 65536L; s = s.next) {
                // Only the first segments are summed; the inner write takes those bytes out of
                // source, so the next pass starts again from the new head.
                int segmentSize = s.limit - s.pos;
                toWrite += segmentSize;
                if (toWrite >= byteCount) {
                    toWrite = byteCount;
                    break;
                }
            }

            // Emit one write. Only this section is subject to the timeout.
            boolean throwOnTimeout = false;
            // The timer is armed per chunk, so a large write gets a fresh timeout for each chunk
            // rather than one for the whole call.
            timeout.enter();
            try {
                sink.write(source, toWrite);
                byteCount -= toWrite;
                // Set only after success. A timeout then throws from the finally; if the inner
                // call threw instead, the finally just disarms and the catch's exception wins.
                throwOnTimeout = true;
            } catch (Exception e) {
                // A timed-out IOException becomes InterruptedIOException("timeout") with the
                // original as cause; other exceptions pass through unchanged. exit() also disarms,
                // so the finally has nothing left to report.
                throw sneakyThrow(e instanceof IOException && timeout.exit() ? timeout.newTimeoutException((IOException) e) : e);
            } finally {
                timeout.exit(throwOnTimeout);
            }
        }
    }

    @Override public Timeout timeout() {
        return timeout;
    }

    @Override public void flush() {
        // Same pattern as one write chunk: the flag turns true only after the wrapped call returns
        // normally.
        boolean throwOnTimeout = false;
        timeout.enter();
        try {
            sink.flush();
            throwOnTimeout = true;
        } catch (Exception e) {
            // Because of the &&, exit() in the condition runs only for IOExceptions; for any other
            // exception the finally block disarms the timer.
            throw sneakyThrow(e instanceof IOException && timeout.exit() ? timeout.newTimeoutException((IOException) e) : e);
        } finally {
            timeout.exit(throwOnTimeout);
        }
    }

    @Override public void close() {
        boolean throwOnTimeout = false;
        // close is timed like flush, so a close of the wrapped sink that runs past the limit is
        // reported as a timeout once it returns or fails.
        timeout.enter();
        try {
            sink.close();
            throwOnTimeout = true;
        } catch (Exception e) {
            throw sneakyThrow(e instanceof IOException && timeout.exit() ? timeout.newTimeoutException((IOException) e) : e);
        } finally {
            timeout.exit(throwOnTimeout);
        }
    }

    @Override public String toString() {
        return "AsyncTimeout.sink(" + sink + ")";
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

package d;

import java.io.IOException;

/**
 * Wraps another sink so that each write, flush and close runs between c_2.f() and c_2.a(boolean).
 */
public class a_2 implements w {

    public final w a;
    public final c_2 b_4;

    public a_2(c_2 timeout, w sink) {
        this.b_4 = timeout;
        this.a = sink;
    }

    @Override public void a(f source, long byteCount) {
        z.a(source.b_4, 0L, byteCount);

        while (byteCount > 0L) {
            // Count how many bytes to write. This loop guarantees we split on a segment boundary.
            long toWrite = 0L;
            // Sums whole segments until at least 65536 bytes or the remaining count is reached.
            // With 8192-byte segments and 200000 bytes left, this writes 65536; with 10000 left,
            // it writes 10000.
            for (t s = source.a; toWrite < 65536L; s = s.f) {
                int segmentSize = s.c - s.b;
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
            b_4.f();
            try {
                a.a(source, toWrite);
                byteCount -= toWrite;
                // Set only after success. A timeout then throws from the finally; if the inner
                // call threw instead, the finally just disarms and the catch's exception wins.
                throwOnTimeout = true;
            } catch (Exception e) {
                // A timed-out IOException becomes InterruptedIOException("timeout") with the
                // original as cause; other exceptions pass through unchanged. g() also disarms, so
                // the finally has nothing left to report.
                throw sneakyThrow(e instanceof IOException && b_4.g() ? b_4.a((IOException) e) : e);
            } finally {
                b_4.a(throwOnTimeout);
            }
        }
    }

    @Override public y b() {
        return b_4;
    }

    @Override public void flush() {
        boolean throwOnTimeout = false;
        b_4.f();
        try {
            a.flush();
            throwOnTimeout = true;
        } catch (Exception e) {
            throw sneakyThrow(e instanceof IOException && b_4.g() ? b_4.a((IOException) e) : e);
        } finally {
            b_4.a(throwOnTimeout);
        }
    }

    @Override public void close() {
        boolean throwOnTimeout = false;
        b_4.f();
        try {
            a.close();
            throwOnTimeout = true;
        } catch (Exception e) {
            throw sneakyThrow(e instanceof IOException && b_4.g() ? b_4.a((IOException) e) : e);
        } finally {
            b_4.a(throwOnTimeout);
        }
    }

    @Override public String toString() {
        return "AsyncTimeout.sink(" + a + ")";
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

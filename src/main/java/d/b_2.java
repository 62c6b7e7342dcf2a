package d;

import java.io.IOException;

/**
 * Source counterpart of a_2: reads and closes of the wrapped source run under the same timer
 * handling.
 */
public class b_2 implements x {

    public final x a;
    public final c_2 b_4;

    public b_2(c_2 timeout, x source) {
        this.b_4 = timeout;
        this.a = source;
    }

    @Override public long b(f sink, long byteCount) {
        boolean throwOnTimeout = false;
        b_4.f();
        try {
            // Reads are not split into chunks; the whole call to the wrapped source is timed once.
            long result = a.b(sink, byteCount);
            throwOnTimeout = true;
            return result;
        } catch (Exception e) {
            // A timed-out IOException is rethrown as InterruptedIOException with the original as
            // cause.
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

    @Override public y b() {
        return b_4;
    }

    @Override public String toString() {
        return "AsyncTimeout.source(" + a + ")";
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

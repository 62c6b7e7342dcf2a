package d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TimeoutTest {

    /** A buffer of the first segments * 8192 bytes of data, in segments of 8192 bytes. */
    static f buffer(int segments, byte[] data) {
        f buffer = new f();
        t last = null;
        for (int i = 0; i < segments; i++) {
            t segment = new t(Arrays.copyOfRange(data, i * 8192, (i + 1) * 8192), 0, 8192);
            if (last == null) buffer.a = segment; else last.f = segment;
            last = segment;
        }
        buffer.b_4 = segments * 8192L;
        return buffer;
    }

    static c_2 timeout(long millis) {
        c_2 timeout = new c_2();
        timeout.c_4 = TimeUnit.MILLISECONDS.toNanos(millis);
        return timeout;
    }

    /** A sink that reads what it is given through d.e, after a pause. */
    static class Slow implements w {
        final List<Long> writes = new ArrayList<>();
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        final long pause;

        Slow(long pause) {
            this.pause = pause;
        }

        @Override
        public void a(f source, long byteCount) throws IOException {
            try {
                Thread.sleep(pause);
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
            writes.add(byteCount);
            InputStream in = new e(source);
            for (long i = 0; i < byteCount; i++) received.write(in.read());
        }

        @Override
        public void flush() {
        }

        @Override
        public y b() {
            return null;
        }

        @Override
        public void close() {
        }
    }

    @Test
    public void aSinkWriteIsSplitAt64KiBAndReadThroughTheStream() throws IOException {
        byte[] data = new byte[10 * 8192];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        f source = buffer(10, data);
        Slow sink = new Slow(0);

        new a_2(timeout(1000), sink).a(source, data.length);

        assertEquals(Arrays.asList(65536L, 16384L), sink.writes);
        assertArrayEquals(data, sink.received.toByteArray());
        assertEquals(-1, new e(source).read());
        assertEquals(0, new e(source).available());
    }

    @Test
    public void aWriteThatOutlivesItsTimeoutThrows() {
        InterruptedIOException thrown = assertThrows(InterruptedIOException.class,
                () -> new a_2(timeout(50), new Slow(300)).a(buffer(1, new byte[8192]), 8192));
        assertEquals("timeout", thrown.getMessage());
    }

    @Test
    public void aFailedReadIsATimeoutOnlyPastItsTimeout() {
        IOException failure = new IOException("closed");
        long[] pause = {300};
        x failing = new x() {
            @Override
            public long b(f sink, long byteCount) throws IOException {
                try {
                    Thread.sleep(pause[0]);
                } catch (InterruptedException e) {
                    throw new InterruptedIOException();
                }
                throw failure;
            }

            @Override
            public y b() {
                return null;
            }

            @Override
            public void close() {
            }
        };

        InterruptedIOException late = assertThrows(InterruptedIOException.class, () -> new b_2(timeout(50), failing).b(new f(), 1));
        assertEquals("timeout", late.getMessage());
        assertSame(failure, late.getCause());

        pause[0] = 0;
        assertSame(failure, assertThrows(IOException.class, () -> new b_2(timeout(1000), failing).b(new f(), 1)));
    }
}

/*
 * Checks AsyncTimeoutSink and AsyncTimeoutSource by wrapping a sink or source whose calls sleep.
 * The helpers build a Buffer by hand, linking 8192-byte Segments from head, and an AsyncTimeout
 * with only its nanosecond limit set. The tests then check how many bytes each inner write
 * received, what came out, and which exception and cause a call past its limit throws.
 */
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
    static Buffer buffer(int segments, byte[] data) {
        Buffer buffer = new Buffer();
        Segment last = null;
        for (int i = 0; i < segments; i++) {
            // Each segment copies its own 8192-byte slice of data with bounds 0 and 8192;
            // Arrays.copyOfRange pads with zeros where data runs short.
            Segment segment = new Segment(Arrays.copyOfRange(data, i * 8192, (i + 1) * 8192), 0, 8192);
            if (last == null) buffer.head = segment; else last.next = segment;
            last = segment;
        }
        // size is set by hand to match the linked segments.
        buffer.size = segments * 8192L;
        return buffer;
    }

    static AsyncTimeout timeout(long millis) {
        AsyncTimeout timeout = new AsyncTimeout();
        timeout.timeoutNanos = TimeUnit.MILLISECONDS.toNanos(millis);
        return timeout;
    }

    /** A sink that reads what it is given through BufferInputStream, after a pause. */
    static class Slow implements Sink {
        final List<Long> writes = new ArrayList<>();
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        final long pause;

        Slow(long pause) {
            this.pause = pause;
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            try {
                Thread.sleep(pause);
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
            writes.add(byteCount);
            InputStream in = new BufferInputStream(source);
            // Reading byteCount single bytes through BufferInputStream takes them out of source,
            // which is how the test later sees the source drained.
            for (long i = 0; i < byteCount; i++) received.write(in.read());
        }

        @Override
        public void flush() {
        }

        @Override
        public Timeout timeout() {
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
        Buffer source = buffer(10, data);
        Slow sink = new Slow(0);

        new AsyncTimeoutSink(timeout(1000), sink).write(source, data.length);

        // 81920 bytes reach the inner sink as 65536 and then 16384, and the source is left empty,
        // so read gives -1 and available gives 0.
        assertEquals(Arrays.asList(65536L, 16384L), sink.writes);
        assertArrayEquals(data, sink.received.toByteArray());
        assertEquals(-1, new BufferInputStream(source).read());
        assertEquals(0, new BufferInputStream(source).available());
    }

    @Test
    public void aWriteThatOutlivesItsTimeoutThrows() {
        InterruptedIOException thrown = assertThrows(InterruptedIOException.class,
                () -> new AsyncTimeoutSink(timeout(50), new Slow(300)).write(buffer(1, new byte[8192]), 8192));
        assertEquals("timeout", thrown.getMessage());
    }

    @Test
    public void aFailedReadIsATimeoutOnlyPastItsTimeout() {
        IOException failure = new IOException("closed");
        long[] pause = {300};
        Source failing = new Source() {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                try {
                    Thread.sleep(pause[0]);
                } catch (InterruptedException e) {
                    throw new InterruptedIOException();
                }
                throw failure;
            }

            @Override
            public Timeout timeout() {
                return null;
            }

            @Override
            public void close() {
            }
        };

        InterruptedIOException late = assertThrows(InterruptedIOException.class, () -> new AsyncTimeoutSource(timeout(50), failing).read(new Buffer(), 1));
        assertEquals("timeout", late.getMessage());
        // Past the 50 ms limit, the source's IOException becomes the cause of an
        // InterruptedIOException with message timeout.
        assertSame(failure, late.getCause());

        pause[0] = 0;
        // Within a 1000 ms limit, the same exception object is rethrown unchanged.
        assertSame(failure, assertThrows(IOException.class, () -> new AsyncTimeoutSource(timeout(1000), failing).read(new Buffer(), 1)));
    }
}

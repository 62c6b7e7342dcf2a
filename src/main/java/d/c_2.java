package d;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

/**
 * Timer node kept in a static list sorted by due time. One daemon watchdog removes due nodes and
 * calls h() on them. All list access holds the c_2 class lock.
 */
public class c_2 extends y {

    /** The watchdog thread processes the timeout queue and times out expired nodes. */
    public static final class a_2 extends Thread {
        /**
         * Daemon, so a waiting watchdog never keeps the JVM running.
         */
        public a_2() {
            super("Okio Watchdog");
            setDaemon(true);
        }

        @Override
        public void run() {
            while (true) {
                try {
                    c_2 timedOut;
                    synchronized (c_2.class) {
                        // i() must run under the class lock because it waits on c_2.class.
                        timedOut = i();

                        // Didn't find a node to time out. Try again.
                        if (timedOut == null) continue;

                        // The queue stayed empty. Let this thread exit; a new
                        // watchdog thread is started when the next timeout is scheduled.
                        if (timedOut == j) {
                            // Clearing j under the lock makes the next scheduling call create a
                            // new head and start a fresh thread.
                            j = null;
                            return;
                        }
                    }

                    // Notify the timed out node.
                    timedOut.h();
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    /**
     * 60000 ms; i is the same 60 seconds in nanoseconds, 60,000,000,000.
     */
    public static final long h = TimeUnit.SECONDS.toMillis(60L);
    public static final long i = TimeUnit.MILLISECONDS.toNanos(h);

    /**
     * Head of the list of scheduled nodes, sorted by timeout. Once created it is a sentinel
     * for the watchdog thread.
     */
    @Nullable
    public static c_2 j;

    /** Whether this node is currently scheduled. */
    public boolean e;

    /** The next node in the linked list. */
    @Nullable
    public c_2 f;

    /** If scheduled, this is the time that the watchdog should time this out. */
    public long g;

    /**
     * Returns the next timed out node, the head node once the queue stayed idle for the idle
     * timeout, or null if nothing is due yet.
     */
    @Nullable
    public static c_2 i() throws InterruptedException {
        // Get the next eligible node.
        c_2 node = j.f;

        // The queue is empty. Wait until either something is enqueued or the idle timeout elapses.
        if (node == null) {
            long startNanos = System.nanoTime();
            // A front insertion notifies and ends this wait early, and spurious wake-ups can too,
            // so emptiness and the elapsed time are both rechecked.
            c_2.class.wait(h);
            return j.f == null && (System.nanoTime() - startNanos) >= i
                    ? j  // The idle timeout elapsed.
                    : null; // The situation has changed.
        }

        // g is an absolute System.nanoTime value.
        long waitNanos = node.g - System.nanoTime();

        // The head of the queue hasn't timed out yet. Await that.
        if (waitNanos > 0) {
            // wait() takes the delay as separate millis and nanos arguments.
            long waitMillis = waitNanos / 1000000L;
            // For example, 2,500,000 ns splits into 2 ms plus 500,000 ns; the remainder stays
            // below 1,000,000, so the int cast cannot overflow.
            waitNanos -= (waitMillis * 1000000L);
            c_2.class.wait(waitMillis, (int) waitNanos);
            // Returns null even after waking, so the caller loops and rereads the head, which may
            // have changed.
            return null;
        }

        // The head of the queue has timed out. Remove it.
        j.f = node.f;
        // Once unlinked, the node is no longer reachable from the head, which a(c_2) reports as a
        // timeout.
        node.f = null;
        return node;
    }

    /**
     * Arms this timer. Each call must be matched by g() or a(boolean) before the next one, or it
     * throws IllegalStateException.
     */
    public final void f() {
        if (e) throw new IllegalStateException("Unbalanced enter/exit");
        long timeoutNanos = c_4;
        boolean hasDeadline = a;
        // With no timeout and no deadline, nothing is queued and e stays false, so g() later
        // reports no timeout.
        if (timeoutNanos == 0 && !hasDeadline) {
            return; // No timeout and no deadline? Don't bother with the queue.
        }
        e = true;
        a(this, timeoutNanos, hasDeadline);
    }

    /**
     * static synchronized locks c_2.class, the same monitor the watchdog waits on.
     */
    public static synchronized void a(c_2 node, long timeoutNanos, boolean hasDeadline) {
        // Start the watchdog thread and create the head node when the first timeout is scheduled.
        if (j == null) {
            j = new c_2();
            new a_2().start();
        }

        long now = System.nanoTime();
        // With a 5 s timeout and a deadline 3 s away, the node is due in 3 s.
        if (timeoutNanos != 0 && hasDeadline) {
            // Both timeout and deadline are set; schedule whichever comes first.
            node.g = now + Math.min(timeoutNanos, node.c() - now);
        } else if (timeoutNanos != 0) {
            // Compute the next timeout.
            node.g = now + timeoutNanos;
        } else if (hasDeadline) {
            // Compute the next deadline.
            node.g = node.c();
        } else {
            // Unreachable through f(), which returns early when neither is set.
            throw new AssertionError();
        }

        // Insert the node in sorted order.
        long remainingNanos = node.g - now;
        for (c_2 prev = j; true; prev = prev.f) {
            // Compares times relative to now, not absolute values, so nanoTime wraparound does not
            // break the order. On a tie, the new node goes after the existing one.
            if (prev.f == null || remainingNanos < prev.f.g - now) {
                node.f = prev.f;
                prev.f = node;
                if (prev == j) {
                    // Only a new earliest node changes how long the watchdog should sleep.
                    c_2.class.notify(); // Wake up the watchdog when inserting at the front.
                }
                break;
            }
        }
    }

    /** Returns true if the timeout occurred. */
    public final boolean g() {
        // Never armed, or f() returned early: no timeout.
        if (!e) return false;
        // Cleared first, so a second call returns false.
        e = false;
        return a(this);
    }

    /** Returns true if the timeout occurred. */
    public static synchronized boolean a(c_2 node) {
        // Remove the node from the linked list.
        for (c_2 prev = j; prev != null; prev = prev.f) {
            // Still queued, so it was removed before its due time: no timeout.
            if (prev.f == node) {
                prev.f = node.f;
                node.f = null;
                return false;
            }
        }

        // The node wasn't found in the linked list: it must have timed out!
        return true;
    }

    /** Throws an InterruptedIOException if {@code throwOnTimeout} is true and a timeout occurred. */
    public final void a(boolean throwOnTimeout) {
        // Always disarms, even when throwOnTimeout is false.
        boolean timedOut = g();
        if (timedOut && throwOnTimeout) throw sneakyThrow(a((IOException) null));
    }

    /**
     * Subclasses can override this to supply another exception; a given cause is attached.
     */
    public IOException a(@Nullable IOException cause) {
        InterruptedIOException e = new InterruptedIOException("timeout");
        if (cause != null) {
            e.initCause(cause);
        }
        return e;
    }

    /** Called by the watchdog when this node has timed out. */
    public void h() {
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

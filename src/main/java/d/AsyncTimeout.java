/*
 * Runs time limits for blocking calls without one thread per call. Each enter() must be paired
 * with an exit(); between the two, the node sits in the shared list, and exit() learns whether the
 * limit passed just from whether the node is still linked. The sentinel head and the watchdog
 * thread are created together on the first schedule. After 60 idle seconds the watchdog clears
 * head and ends, so the next schedule starts both again.
 */
package d;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

/**
 * Timer node kept in a static list sorted by due time. One daemon watchdog removes due nodes and
 * calls timedOut() on them. All list access holds the AsyncTimeout class lock.
 */
public class AsyncTimeout extends Timeout {

    /** The watchdog thread processes the timeout queue and times out expired nodes. */
    public static final class Watchdog extends Thread {
        /**
         * Daemon, so a waiting watchdog never keeps the JVM running.
         */
        public Watchdog() {
            // A fixed thread name makes the watchdog easy to find in thread dumps.
            super("Okio Watchdog");
            setDaemon(true);
        }

        @Override
        public void run() {
            // Loops until the idle return below; an interrupt is swallowed and the loop simply
            // continues.
            while (true) {
                try {
                    AsyncTimeout timedOut;
                    // Only the removal happens under the lock; timedOut() is called after the
                    // block ends, so a slow timedOut() does not hold up enter() or exit() on other
                    // threads.
                    synchronized (AsyncTimeout.class) {
                        // awaitTimeout() must run under the class lock because it waits on
                        // AsyncTimeout.class.
                        timedOut = awaitTimeout();

                        // Didn't find a node to time out. Try again.
                        if (timedOut == null) continue;

                        // The queue stayed empty. Let this thread exit; a new
                        // watchdog thread is started when the next timeout is scheduled.
                        if (timedOut == head) {
                            // Clearing head under the lock makes the next scheduling call create a
                            // new head and start a fresh thread.
                            head = null;
                            return;
                        }
                    }

                    // Notify the timed out node.
                    timedOut.timedOut();
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    /**
     * 60000 ms; IDLE_TIMEOUT_NANOS is the same 60 seconds in nanoseconds, 60,000,000,000.
     */
    public static final long IDLE_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60L);
    public static final long IDLE_TIMEOUT_NANOS = TimeUnit.MILLISECONDS.toNanos(IDLE_TIMEOUT_MILLIS);

    /**
     * Head of the list of scheduled nodes, sorted by timeout. Once created it is a sentinel
     * for the watchdog thread.
     */
    @Nullable
    public static AsyncTimeout head;

    /** Whether this node is currently scheduled. */
    public boolean inQueue;

    /** The next node in the linked list. */
    @Nullable
    public AsyncTimeout next;

    /** If scheduled, this is the time that the watchdog should time this out. */
    public long timeoutAt;

    /**
     * Returns the next timed out node, the head node once the queue stayed idle for the idle
     * timeout, or null if nothing is due yet.
     */
    @Nullable
    public static AsyncTimeout awaitTimeout() throws InterruptedException {
        // Get the next eligible node.
        AsyncTimeout node = head.next;

        // The queue is empty. Wait until either something is enqueued or the idle timeout elapses.
        if (node == null) {
            // Measured with nanoTime, so the idle check below does not depend on wall-clock
            // changes.
            long startNanos = System.nanoTime();
            // A front insertion notifies and ends this wait early, and spurious wake-ups can too,
            // so emptiness and the elapsed time are both rechecked.
            AsyncTimeout.class.wait(IDLE_TIMEOUT_MILLIS);
            return head.next == null && (System.nanoTime() - startNanos) >= IDLE_TIMEOUT_NANOS
                    ? head  // The idle timeout elapsed.
                    : null; // The situation has changed.
        }

        // timeoutAt is an absolute System.nanoTime value.
        long waitNanos = node.timeoutAt - System.nanoTime();

        // The head of the queue hasn't timed out yet. Await that.
        if (waitNanos > 0) {
            // wait() takes the delay as separate millis and nanos arguments.
            long waitMillis = waitNanos / 1000000L;
            // For example, 2,500,000 ns splits into 2 ms plus 500,000 ns; the remainder stays
            // below 1,000,000, so the int cast cannot overflow.
            waitNanos -= (waitMillis * 1000000L);
            // wait releases the class lock while it sleeps, so other threads can schedule or
            // cancel nodes in the meantime.
            AsyncTimeout.class.wait(waitMillis, (int) waitNanos);
            // Returns null even after waking, so the caller loops and rereads the head, which may
            // have changed.
            return null;
        }

        // The head of the queue has timed out. Remove it.
        head.next = node.next;
        // Once unlinked, the node is no longer reachable from the head, which
        // cancelScheduledTimeout reports as a timeout.
        node.next = null;
        return node;
    }

    /**
     * Arms this timer. Each call must be matched by exit() or exit(boolean) before the next one,
     * or it throws IllegalStateException.
     */
    public final void enter() {
        // For example, calling enter() twice with no exit() between them throws on the second
        // call, before anything is queued again.
        if (inQueue) throw new IllegalStateException("Unbalanced enter/exit");
        // With no timeout and no deadline, nothing is queued and inQueue stays false, so exit()
        // later reports no timeout.
        if (timeoutNanos == 0 && !hasDeadline) {
            return; // No timeout and no deadline? Don't bother with the queue.
        }
        // Set before scheduling, so a later exit() knows it has to look for this node in the list.
        inQueue = true;
        // Passes this node's own timeout and deadline fields; scheduleTimeout turns them into an
        // absolute due time.
        scheduleTimeout(this, timeoutNanos, hasDeadline);
    }

    /**
     * static synchronized locks AsyncTimeout.class, the same monitor the watchdog waits on.
     */
    public static synchronized void scheduleTimeout(AsyncTimeout node, long timeoutNanos, boolean hasDeadline) {
        // Start the watchdog thread and create the head node when the first timeout is scheduled.
        if (head == null) {
            // The head is a sentinel that is never timed out itself; real nodes hang after it.
            head = new AsyncTimeout();
            new Watchdog().start();
        }

        // One reading of now is used for both the due time and the comparisons below, so the two
        // stay consistent.
        long now = System.nanoTime();
        // With a 5 s timeout and a deadline 3 s away, the node is due in 3 s.
        if (timeoutNanos != 0 && hasDeadline) {
            // Both timeout and deadline are set; schedule whichever comes first.
            node.timeoutAt = now + Math.min(timeoutNanos, node.deadlineNanoTime() - now);
        } else if (timeoutNanos != 0) {
            // Compute the next timeout.
            node.timeoutAt = now + timeoutNanos;
        } else if (hasDeadline) {
            // Compute the next deadline.
            node.timeoutAt = node.deadlineNanoTime();
        } else {
            // Unreachable through enter(), which returns early when neither is set.
            throw new AssertionError();
        }

        // Insert the node in sorted order.
        long remainingNanos = node.timeoutAt - now;
        // Walks from the sentinel to the first node due later than this one; the tail check ends
        // the loop at the latest, so the node is always inserted. With nodes due in 2 s and 5 s, a
        // new 3 s node goes between them.
        for (AsyncTimeout prev = head; true; prev = prev.next) {
            // Compares times relative to now, not absolute values, so nanoTime wraparound does not
            // break the order. On a tie, the new node goes after the existing one.
            if (prev.next == null || remainingNanos < prev.next.timeoutAt - now) {
                node.next = prev.next;
                prev.next = node;
                if (prev == head) {
                    // Only a new earliest node changes how long the watchdog should sleep.
                    AsyncTimeout.class.notify(); // Wake up the watchdog when inserting at the front.
                }
                break;
            }
        }
    }

    /** Returns true if the timeout occurred. */
    public final boolean exit() {
        // Never armed, or enter() returned early: no timeout.
        if (!inQueue) return false;
        // Cleared first, so a second call returns false.
        inQueue = false;
        // cancelScheduledTimeout holds the class lock, so the search cannot interleave with the
        // watchdog removing the same node.
        return cancelScheduledTimeout(this);
    }

    /** Returns true if the timeout occurred. */
    public static synchronized boolean cancelScheduledTimeout(AsyncTimeout node) {
        // Remove the node from the linked list.
        for (AsyncTimeout prev = head; prev != null; prev = prev.next) {
            // Still queued, so it was removed before its due time: no timeout.
            if (prev.next == node) {
                // Both pointer writes happen under the lock, so the watchdog never walks a
                // half-removed node.
                prev.next = node.next;
                node.next = null;
                return false;
            }
        }

        // The node wasn't found in the linked list: it must have timed out!
        return true;
    }

    /** Throws an InterruptedIOException if {@code throwOnTimeout} is true and a timeout occurred. */
    public final void exit(boolean throwOnTimeout) {
        // Always disarms, even when throwOnTimeout is false.
        boolean timedOut = exit();
        // sneakyThrow lets the checked InterruptedIOException escape from a method that declares
        // no exceptions.
        if (timedOut && throwOnTimeout) throw sneakyThrow(newTimeoutException(null));
    }

    /**
     * Subclasses can override this to supply another exception; a given cause is attached.
     */
    public IOException newTimeoutException(@Nullable IOException cause) {
        InterruptedIOException e = new InterruptedIOException("timeout");
        if (cause != null) {
            // initCause is allowed here because the exception was just created without a cause.
            e.initCause(cause);
        }
        return e;
    }

    /** Called by the watchdog when this node has timed out. */
    public void timedOut() {
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at runtime, so the original throwable is thrown as it
        // is and the declared return value is never produced; callers write throw sneakyThrow(...)
        // only to satisfy the compiler.
        throw (T) thrown;
    }
}

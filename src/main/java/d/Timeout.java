/*
 * Holds limits but enforces none of them; AsyncTimeout.enter() reads timeoutNanos and hasDeadline
 * to decide whether and when to schedule itself.
 */
package d;

/**
 * How long an operation may take: timeoutNanos is the timeout in nanoseconds (0 for none); when
 * hasDeadline is true, deadlineNanoTime is the System.nanoTime() deadline that
 * deadlineNanoTime() returns.
 */
public class Timeout {

    public boolean hasDeadline;
    public long deadlineNanoTime;
    public long timeoutNanos;

    public long deadlineNanoTime() {
        if (!hasDeadline) throw new IllegalStateException("No deadline");
        return deadlineNanoTime;
    }
}

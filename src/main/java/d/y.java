package d;

/**
 * How long an operation may take: c_4 is the timeout in nanoseconds (0 for none); when a is
 * true, b is the System.nanoTime() deadline that c() returns.
 */
public class y {

    public boolean a;
    public long b;
    public long c_4;

    public long c() {
        if (!a) throw new IllegalStateException("No deadline");
        return b;
    }
}

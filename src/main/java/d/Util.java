/*
 * Holds one range guard used before bytes are copied.
 */
package d;

/**
 * Bounds check shared by the buffer code.
 */
public final class Util {

    /** Throws ArrayIndexOutOfBoundsException unless offset and count fit inside size. */
    public static void checkOffsetAndCount(long size, long offset, long count) {
        // offset | count is negative exactly when either value is negative, because the sign bit
        // survives the OR. Size 10, offset 4, count 7 fails, since 10 - 4 < 7.
        if ((offset | count) < 0 || offset > size || size - offset < count) {
            throw new ArrayIndexOutOfBoundsException(
                    "size=" + size + " offset=" + offset + " byteCount=" + count);
        }
    }
}

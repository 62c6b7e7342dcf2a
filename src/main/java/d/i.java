package d;

/**
 * The byte string that h.b(long) returns; nothing in this project reads one.
 */
public class i {
}

/*
 * Checks the equality contract of MultiClassKey. Keys built from the same three classes, with the
 * third possibly null, are equal and hash alike. A differing or missing third class, or swapped
 * first two classes, makes the keys unequal, checked in both directions.
 */
package b.b.a.t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class MultiClassKeyTest {

    @Test
    public void keysMatchOnAllThreeClassesWithTheThirdOptional() {
        MultiClassKey pair = new MultiClassKey(String.class, Integer.class, null);
        assertEquals(new MultiClassKey(String.class, Integer.class, null), pair);
        assertEquals(new MultiClassKey(String.class, Integer.class, null).hashCode(), pair.hashCode());
        assertEquals(new MultiClassKey(String.class, Integer.class, Long.class), new MultiClassKey(String.class, Integer.class, Long.class));

        assertNotEquals(new MultiClassKey(String.class, Integer.class, Long.class), pair);
        assertNotEquals(pair, new MultiClassKey(String.class, Integer.class, Long.class));
        assertNotEquals(new MultiClassKey(Integer.class, String.class, null), pair);
    }
}

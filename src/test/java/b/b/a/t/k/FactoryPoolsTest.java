/*
 * Exercises the pools from FactoryPools under Robolectric. One test checks that a capacity-one
 * pool creates an item on a miss, marks items it holds, and refuses a release when full. The other
 * checks that pooled lists come back empty.
 */
package b.b.a.t.k;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FactoryPoolsTest {

    static class Item implements FactoryPools.Poolable {
        final StateVerifier.DefaultStateVerifier state = new StateVerifier.DefaultStateVerifier();

        @Override
        public StateVerifier getVerifier() {
            return state;
        }
    }

    @Test
    public void aPoolCreatesOnAMissAndMarksWhatItHolds() {
        // Capacity 1, with Item::new as the factory that the pool calls whenever it is empty.
        Pools.Pool<Item> pool = FactoryPools.threadSafe(1, Item::new);
        Item item = pool.acquire();
        assertFalse(item.state.isReleased);
        assertTrue(pool.release(item));
        assertTrue(item.state.isReleased);

        assertSame(item, pool.acquire());
        assertFalse(item.state.isReleased);
        // The pool is empty again here, so this miss creates a new Item.
        Item other = pool.acquire();
        assertNotSame(item, other);
        pool.release(item);
        // The single slot already holds item, so releasing other is refused and returns false.
        assertFalse(pool.release(other));
    }

    @Test
    public void pooledListsComeBackEmpty() {
        Pools.Pool<List<String>> pool = FactoryPools.threadSafeList();
        List<String> list = pool.acquire();
        list.add("kept?");
        pool.release(list);
        assertSame(list, pool.acquire());
        // It is the same instance, now empty, because release cleared it before storing it.
        assertTrue(list.isEmpty());
    }
}

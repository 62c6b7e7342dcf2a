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

    static class Item implements FactoryPools.d_2 {
        final d_2.b_2 state = new d_2.b_2();

        @Override
        public d_2 b() {
            return state;
        }
    }

    @Test
    public void aPoolCreatesOnAMissAndMarksWhatItHolds() {
        Pools.Pool<Item> pool = FactoryPools.a(1, Item::new);
        Item item = pool.acquire();
        assertFalse(item.state.a);
        assertTrue(pool.release(item));
        assertTrue(item.state.a);

        assertSame(item, pool.acquire());
        assertFalse(item.state.a);
        Item other = pool.acquire();
        assertNotSame(item, other);
        pool.release(item);
        assertFalse(pool.release(other));
    }

    @Test
    public void pooledListsComeBackEmpty() {
        Pools.Pool<List<String>> pool = FactoryPools.a();
        List<String> list = pool.acquire();
        list.add("kept?");
        pool.release(list);
        assertSame(list, pool.acquire());
        assertTrue(list.isEmpty());
    }
}

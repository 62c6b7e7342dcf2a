package b.b.a.t.k;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.List;

/**
 * Provides factory methods for creating {@link Pools.Pool}s that create new
 * instances on demand.
 */
public final class FactoryPools {
  /**
   * Creates a synchronized pool whose items track their pool state through
   * {@link d_2#b()}.
   *
   * @param size The maximum number of instances kept in the pool.
   * @param factory The factory that will be used to allocate and instantiate
   * new instances of the pooled object.
   * @param <T> The type of the pooled object.
   */
  @NonNull
  public static <T extends d_2> Pools.Pool<T> a(int size, @NonNull b_2<T> factory) {
    // The pool holds at most size idle instances; acquire still builds new ones through the
    // factory when it is empty.
    Pools.Pool<T> pool = new Pools.SynchronizedPool<>(size);
    // The one shared no-op resetter fits every type because it never touches its argument.
    @SuppressWarnings("unchecked")
    e<T> resetter = (e<T>) (e<?>) a;
    return new c_2<>(pool, factory, resetter);
  }

  /**
   * Creates a synchronized pool of lists that are cleared when released.
   */
  @SuppressWarnings({"rawtypes", "unchecked"})
  @NonNull
  public static <T> Pools.Pool<List<T>> a() {
    // Keeps up to 20 idle lists.
    int size = 20;
    Pools.Pool<List<T>> pool = new Pools.SynchronizedPool<>(size);
    b_2 factory = new b.b.a.t.k.b_2();
    // Clears each list on release, so a reused list comes back empty.
    e resetter = new b.b.a.t.k.c_2();
    return new c_2<List<T>>(pool, factory, resetter);
  }

  public static final e<Object> a = new e<Object>() {
    @Override
    public void a(@NonNull Object object) {
      // do nothing.
    }
  };

  /**
   * An object that uses {@link b.b.a.t.k.d_2} to record whether it is
   * currently held in a pool.
   */
  public interface d_2 {
    /**
     * Returns the {@link b.b.a.t.k.d_2} for this object.
     */
    @NonNull
    b.b.a.t.k.d_2 b();
  }

  /**
   * A factory class that can instantiate instances of the given type of the
   * pooled object.
   *
   * @param <T> The type of the pooled object.
   */
  public interface b_2<T> {
    /**
     * Allocates and instantiates a new instance of the pooled object.
     *
     * @return A new instance of the pooled object.
     */
    T a();
  }

  /**
   * Called on each instance before it is returned to the pool.
   */
  public interface e<T> {
    void a(@NonNull T object);
  }

  /**
   * Wraps a pool: creates on a miss, tracks pool membership for d_2 items and resets them on
   * release.
   */
  public static final class c_2<T> implements Pools.Pool<T> {
    public final b_2<T> a;
    public final e<T> b_4;
    public final Pools.Pool<T> c;

    public c_2(@NonNull Pools.Pool<T> pool, @NonNull b_2<T> factory,
        @NonNull e<T> resetter) {
      this.c = pool;
      this.a = factory;
      this.b_4 = resetter;
    }

    @Override
    public T acquire() {
      T result = c.acquire();
      if (result == null) {
        result = a.a();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // Field a becomes false once the item leaves the pool.
      if (result instanceof d_2) {
        ((b.b.a.t.k.d_2.b_2) ((d_2) result).b()).a = false;
      }
      return result;
    }

    @Override
    public boolean release(@NonNull T instance) {
      // Marked as pooled before the reset runs; a full inner pool returns false and keeps nothing.
      if (instance instanceof d_2) {
        ((b.b.a.t.k.d_2.b_2) ((d_2) instance).b()).a = true;
      }
      b_4.a(instance);
      return c.release(instance);
    }
  }
}

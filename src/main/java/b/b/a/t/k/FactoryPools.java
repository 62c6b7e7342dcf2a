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
   * {@link Poolable#getVerifier()}.
   *
   * @param size The maximum number of instances kept in the pool.
   * @param factory The factory that will be used to allocate and instantiate
   * new instances of the pooled object.
   * @param <T> The type of the pooled object.
   */
  @NonNull
  public static <T extends Poolable> Pools.Pool<T> threadSafe(int size, @NonNull Factory<T> factory) {
    // The pool holds at most size idle instances; acquire still builds new ones through the
    // factory when it is empty.
    Pools.Pool<T> pool = new Pools.SynchronizedPool<>(size);
    // The one shared no-op resetter fits every type because it never touches its argument.
    @SuppressWarnings("unchecked")
    Resetter<T> resetter = (Resetter<T>) (Resetter<?>) EMPTY_RESETTER;
    return new FactoryPool<>(pool, factory, resetter);
  }

  /**
   * Creates a synchronized pool of lists that are cleared when released.
   */
  @SuppressWarnings({"rawtypes", "unchecked"})
  @NonNull
  public static <T> Pools.Pool<List<T>> threadSafeList() {
    // Keeps up to 20 idle lists.
    int size = 20;
    Pools.Pool<List<T>> pool = new Pools.SynchronizedPool<>(size);
    Factory factory = new ListFactory();
    // Clears each list on release, so a reused list comes back empty.
    Resetter resetter = new ListResetter();
    return new FactoryPool<List<T>>(pool, factory, resetter);
  }

  public static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
    @Override
    public void reset(@NonNull Object object) {
      // do nothing.
    }
  };

  /**
   * An object that uses {@link StateVerifier} to record whether it is
   * currently held in a pool.
   */
  public interface Poolable {
    /**
     * Returns the {@link StateVerifier} for this object.
     */
    @NonNull
    StateVerifier getVerifier();
  }

  /**
   * A factory class that can instantiate instances of the given type of the
   * pooled object.
   *
   * @param <T> The type of the pooled object.
   */
  public interface Factory<T> {
    /**
     * Allocates and instantiates a new instance of the pooled object.
     *
     * @return A new instance of the pooled object.
     */
    T create();
  }

  /**
   * Called on each instance before it is returned to the pool.
   */
  public interface Resetter<T> {
    void reset(@NonNull T object);
  }

  /**
   * Wraps a pool: creates on a miss, tracks pool membership for Poolable items and resets them on
   * release.
   */
  public static final class FactoryPool<T> implements Pools.Pool<T> {
    public final Factory<T> factory;
    public final Resetter<T> resetter;
    public final Pools.Pool<T> pool;

    public FactoryPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory,
        @NonNull Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      T result = pool.acquire();
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // isReleased becomes false once the item leaves the pool.
      if (result instanceof Poolable) {
        ((StateVerifier.DefaultStateVerifier) ((Poolable) result).getVerifier()).isReleased = false;
      }
      return result;
    }

    @Override
    public boolean release(@NonNull T instance) {
      // Marked as pooled before the reset runs; a full inner pool returns false and keeps nothing.
      if (instance instanceof Poolable) {
        ((StateVerifier.DefaultStateVerifier) ((Poolable) instance).getVerifier()).isReleased = true;
      }
      resetter.reset(instance);
      return pool.release(instance);
    }
  }
}

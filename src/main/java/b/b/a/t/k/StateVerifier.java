/*
 * Holds the in-pool flag that the pool sets on release and clears on acquire; being volatile, a
 * write on one thread is seen by readers on another.
 */
package b.b.a.t.k;

/**
 * Records whether a pooled object is currently held in its pool.
 */
public abstract class StateVerifier {

  /**
   * The state that FactoryPools writes: isReleased is true while the object sits in the pool.
   */
  public static final class DefaultStateVerifier extends StateVerifier {
    public volatile boolean isReleased;
  }
}

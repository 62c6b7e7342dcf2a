package b.b.a.t.k;

/**
 * Records whether a pooled object is currently held in its pool.
 */
public abstract class d_2 {

  /**
   * The state that FactoryPools writes: a is true while the object sits in the pool.
   */
  public static final class b_2 extends d_2 {
    public volatile boolean a;
  }
}

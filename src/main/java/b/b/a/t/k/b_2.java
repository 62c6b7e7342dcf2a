package b.b.a.t.k;

import java.util.ArrayList;

/**
 * Factory of the pooled lists: each miss gets a new, empty ArrayList.
 */
@SuppressWarnings("rawtypes")
public class b_2 implements FactoryPools.b_2 {
  @Override
  public Object a() {
    return new ArrayList();
  }
}

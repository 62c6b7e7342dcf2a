/*
 * Supplies the pool's create step: every call returns a fresh, empty raw ArrayList, so no two
 * pooled lists are ever the same instance.
 */
package b.b.a.t.k;

import java.util.ArrayList;

/**
 * Factory of the pooled lists: each miss gets a new, empty ArrayList.
 */
@SuppressWarnings("rawtypes")
public class ListFactory implements FactoryPools.Factory {
  @Override
  public Object create() {
    return new ArrayList();
  }
}

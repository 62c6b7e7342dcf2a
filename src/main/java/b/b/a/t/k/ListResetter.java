/*
 * Empties a pooled list in place with clear(), so the same instance can be handed out again with
 * no elements left in it.
 */
package b.b.a.t.k;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Resetter for pooled lists; anything that is not a List throws ClassCastException.
 */
@SuppressWarnings("rawtypes")
public class ListResetter implements FactoryPools.Resetter {
  @Override
  public void reset(@NonNull Object object) {
    ((List) object).clear();
  }
}

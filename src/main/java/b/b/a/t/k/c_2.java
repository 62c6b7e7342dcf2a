package b.b.a.t.k;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Resetter for pooled lists; anything that is not a List throws ClassCastException.
 */
@SuppressWarnings("rawtypes")
public class c_2 implements FactoryPools.e {
  @Override
  public void a(@NonNull Object object) {
    ((List) object).clear();
  }
}

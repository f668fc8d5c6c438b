package app.model2;

import java.util.Comparator;

/**
 * Elements must be Numbers; intValue truncates longs outside the int range before comparison.
 */
public final class IntComparator<T> implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      return sf.a_2.b(((Number)first).intValue(), ((Number)second).intValue());
   }
}

/*
 * Orders boxed numbers by their int values; e.g. 2.7 and 2 compare equal, and a non-Number throws
 * ClassCastException.
 */
package app.model2;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class IntComparator<T> implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      return ComparisonsKt.compareValues(((Number)first).intValue(), ((Number)second).intValue());
   }
}

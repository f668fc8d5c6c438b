/*
 * Orders Item2 values by their brand's sort order, smallest first. Items with no brand sort after
 * every branded item.
 */
package app.callbacks;

import app.model2.Item2;
import app.model2.Subcategory;
import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class OrderComparator<T> implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      Subcategory firstBrand = ((Item2)first).getBrand();
      Integer firstOrder;
      // A missing brand maps to Integer.MAX_VALUE. It ties with a brand whose sort order is
      // exactly that value.
      if(firstBrand == null) {
         firstOrder = Integer.valueOf(Integer.MAX_VALUE);
      } else {
         firstOrder = Integer.valueOf(firstBrand.getSortOrder());
      }

      Subcategory secondBrand = ((Item2)second).getBrand();
      Integer secondOrder;
      if(secondBrand == null) {
         secondOrder = Integer.valueOf(Integer.MAX_VALUE);
      } else {
         secondOrder = Integer.valueOf(secondBrand.getSortOrder());
      }

      return ComparisonsKt.compareValues(firstOrder, secondOrder);
   }
}

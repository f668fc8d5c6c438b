/*
 * Orders Item2 values so items with a non-empty price text come before items whose price text is
 * null or empty; items in the same group compare as equal.
 */
package app.callbacks;

import app.model2.Item2;
import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class EmptyLastComparator<T> implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      CharSequence text = ((Item2)first).getPriceText();
      boolean secondEmpty = false;
      boolean firstEmpty;
      if(text != null && text.length() != 0) {
         firstEmpty = false;
      } else {
         firstEmpty = true;
      }

      text = ((Item2)second).getPriceText();
      if(text == null || text.length() == 0) {
         secondEmpty = true;
      }

      // Boolean false sorts before true, so an empty first against a filled second returns a
      // positive result.
      return ComparisonsKt.compareValues(Boolean.valueOf(firstEmpty), Boolean.valueOf(secondEmpty));
   }
}

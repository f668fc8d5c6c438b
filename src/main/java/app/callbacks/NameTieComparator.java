/*
 * Wraps another comparator and breaks its ties using the items' price text. The comparison ignores
 * case because it uses Locale.ROOT. On each tie it also prints both lowercased texts to standard
 * output before comparing them.
 */
package app.callbacks;

import app.model2.Item2;
import java.io.PrintStream;
import java.util.Comparator;
import java.util.Locale;
import kotlin.comparisons.ComparisonsKt;

public final class NameTieComparator<T> implements Comparator {
   public final Comparator comparator;

   public NameTieComparator(Comparator comparator) {
      this.comparator = comparator;
   }

   @Override
   public final int compare(Object first, Object second) {
      // The wrapped comparator decides first; only a result of 0 falls through to the tie-break.
      int result = this.comparator.compare(first, second);
      if(result == 0) {
         Item2 firstItem = (Item2)first;
         PrintStream out = System.out;
         String firstText = firstItem.getPriceText();
         String secondLower = null;
         String firstPrinted;
         // A null price text stays null instead of being lowercased, so it can be printed and
         // compared without throwing.
         if(firstText == null) {
            firstPrinted = null;
         } else {
            firstPrinted = firstText.toLowerCase(Locale.ROOT);
         }

         out.println(firstPrinted);
         String firstAgain = firstItem.getPriceText();
         String firstLower;
         if(firstAgain == null) {
            firstLower = null;
         } else {
            // Locale.ROOT keeps case mapping the same whatever the device locale is, so the order
            // does not shift between languages.
            firstLower = firstAgain.toLowerCase(Locale.ROOT);
         }

         Item2 secondItem = (Item2)second;
         PrintStream secondOut = System.out;
         String secondText = secondItem.getPriceText();
         String secondPrinted;
         if(secondText == null) {
            secondPrinted = null;
         } else {
            secondPrinted = secondText.toLowerCase(Locale.ROOT);
         }

         secondOut.println(secondPrinted);
         String secondAgain = secondItem.getPriceText();
         if(secondAgain != null) {
            secondLower = secondAgain.toLowerCase(Locale.ROOT);
         }

         // compareValues puts null before any string and treats two nulls as equal; for example,
         // null against "a" returns a negative number.
         result = ComparisonsKt.compareValues(firstLower, secondLower);
      }

      return result;
   }
}

/*
 * Implements the io.realm.s_2.a_2 callback d, whose work depends on the mode chosen at
 * construction. The three object fields are reinterpreted per mode. In mode 0, target, names and
 * ids must be a Combination and two ArrayLists. Otherwise they must be d0_2 results of Item2,
 * Outfit2 and Outfit, or the casts throw ClassCastException.
 */
package app.model2;

import io.realm.d0_2;
import io.realm.internal.OsResults;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Date;

import kotlin.collections.CollectionsKt;

import tech.weldator.simplecloset.enums.ContentCreateSource;
import tech.weldator.simplecloset.utils.DBHelper;
import kotlin.jvm.internal.Intrinsics;

// Mode 0 writes a combination's joined names and ids; any other mode stamps items and outfits
// with the current date and the legacy migration source.
public final class LegacyMigrationTask implements io.realm.s_2.a_2 {
   /**
    * 0 selects the combination branch; every other value selects the stamping branch.
    */
   public final int mode;
   public final Object target;
   public final AbstractList names;
   public final AbstractList ids;

   public LegacyMigrationTask(Object target, AbstractList names, AbstractList ids, int mode) {
      this.mode = mode;
      this.target = target;
      this.names = names;
      this.ids = ids;
   }

   @Override
   public final void d(io.realm.s_2 realm) {
      switch(this.mode) {
      case 0:
         Combination combination = (Combination)this.target;
         ArrayList nameList = (ArrayList)this.names;
         ArrayList idList = (ArrayList)this.ids;
         Intrinsics.checkNotNullParameter(combination, "this$0");
         Intrinsics.checkNotNullParameter(nameList, "$names");
         Intrinsics.checkNotNullParameter(idList, "$ids");
         // Example: names [Shirt, Jeans] give the label "Shirt + Jeans" and ids [3, 7] give "3,7";
         // a limit of -1 means nothing is truncated.
         combination.setLabel(CollectionsKt.joinToString(nameList, " + ", "", "", -1, "...", null));
         combination.setIdsString(CollectionsKt.joinToString(idList, ",", "", "", -1, "...", null));
         break;
      default:
         // In this branch names and ids hold outfit results, not lists of strings.
         d0_2 items = (d0_2)this.target;
         d0_2 outfits2 = (d0_2)this.names;
         d0_2 outfits = (d0_2)this.ids;
         DBHelper helper = DBHelper.INSTANCE;
         // Each results object gets its own OsResults.a_2 iterator; an empty result skips its
         // loop.
         OsResults.a_2 itemIterator = items.new a_2();

         while(itemIterator.hasNext()) {
            Item2 item = (Item2)itemIterator.next();
            // A new Date is taken per record, so later records may carry a slightly later time; it
            // is stored through setAmount and the source through setStatus.
            item.setAmount(w8.DateExtensions.toTimeInterval(new Date()));
            item.setStatus(ContentCreateSource.LegacyMigration.getValue());
         }

         OsResults.a_2 outfit2Iterator = outfits2.new a_2();

         while(outfit2Iterator.hasNext()) {
            Outfit2 outfit2 = (Outfit2)outfit2Iterator.next();
            // Outfit2 records take the time through setPrice and the source through setSeason.
            outfit2.setPrice(w8.DateExtensions.toTimeInterval(new Date()));
            outfit2.setSeason(ContentCreateSource.LegacyMigration.getValue());
         }

         OsResults.a_2 outfitIterator = outfits.new a_2();

         while(outfitIterator.hasNext()) {
            Outfit outfit = (Outfit)outfitIterator.next();
            // Outfit records take the time through setPrice and the source through setStatus.
            outfit.setPrice(w8.DateExtensions.toTimeInterval(new Date()));
            outfit.setStatus(ContentCreateSource.LegacyMigration.getValue());
         }

         break;
      }

   }
}

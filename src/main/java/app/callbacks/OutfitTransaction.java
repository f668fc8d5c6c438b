/*
 * Writes edits from the outfit compose screen into its outfit inside a Realm transaction. The kind
 * field picks the edit: kind 0 stores the encoded seasons as the outfit description, and any other
 * kind replaces the outfit's tags. Both kinds do nothing when the fragment has no outfit.
 */
package app.callbacks;

import app.model2.Outfit2;
import io.realm.Realm;
import tech.weldator.simplecloset.enums.Season;
import tech.weldator.simplecloset.feature.ComposeOutfitFragment;

public final class OutfitTransaction implements Realm.Transaction {
   public final int kind;
   public final ComposeOutfitFragment fragment;

   public OutfitTransaction(ComposeOutfitFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void execute(Realm realm) {
      ComposeOutfitFragment currentFragment;
      Outfit2 outfit;
      switch(this.kind) {
      case 0:
         currentFragment = this.fragment;
         outfit = currentFragment.outfit;
         if(outfit != null) {
            // The seasons are stored as the encoded value that Season.Companion.encode returns.
            outfit.setDescription(Season.Companion.encode(currentFragment.getSeasons()));
         }
         break;
      default:
         currentFragment = this.fragment;
         outfit = currentFragment.outfit;
         if(outfit != null) {
            // The tag list is cleared first, so afterwards it holds exactly the fragment's tags
            // and keeps none of the old ones.
            outfit.getTags().clear();
            outfit.getTags().addAll(currentFragment.getTags());
         }
      }

   }
}

/*
 * Realm transaction that writes an edit form's values onto one outfit. Occasions, description and
 * tags share a rule: a non-empty new value replaces the stored one, while an empty value clears
 * the field only when the fragment's matching flag is set and otherwise leaves it as it was. The
 * image path is only ever replaced, never cleared.
 */
package app.callbacks;

import app.model2.Outfit2;
import io.realm.Realm;
import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.feature.ComposeOutfitFragment;

public final class OutfitApplyTransaction implements Realm.Transaction {
    public final io.realm.d0_2 occasions;
    public final Outfit2 outfit;
    public final ComposeOutfitFragment fragment;
    public final String outfitName;
    public final io.realm.d0_2 tags;
    public final String title;

    public OutfitApplyTransaction(io.realm.d0_2 occasions, Outfit2 outfit, ComposeOutfitFragment fragment, String outfitName, io.realm.d0_2 tags, String title) {
        this.occasions = occasions;
        this.outfit = outfit;
        this.fragment = fragment;
        this.outfitName = outfitName;
        this.tags = tags;
        this.title = title;
    }

    @Override // io.realm.Realm.Transaction
    public final void execute(Realm it) {
        io.realm.d0_2 occasions = this.occasions;
        Intrinsics.checkNotNullExpressionValue(occasions, "occasions");
        if (!occasions.isEmpty()) {
            // Clear then addAll replaces the whole list rather than merging into it.
            this.outfit.getOccasions().clear();
            this.outfit.getOccasions().addAll(occasions);
        } else if (this.fragment.occasionEmptyFlag) {
            this.outfit.getOccasions().clear();
        }

        String outfitName = this.outfitName;
        // outfitName must be non-null, since length() is called on it directly.
        if (outfitName.length() > 0) {
            this.outfit.setDescription(outfitName);
        } else if (this.fragment.seasonEmptyFlag) {
            this.outfit.setDescription(null);
        }

        io.realm.d0_2 tags = this.tags;
        Intrinsics.checkNotNullExpressionValue(tags, "tags");
        if (!tags.isEmpty()) {
            this.outfit.getTags().clear();
            this.outfit.getTags().addAll(tags);
        } else if (this.fragment.tagEmptyFlag) {
            this.outfit.getTags().clear();
        }

        String title = this.title;
        // A null or empty title leaves the stored image path untouched.
        if (title != null && title.length() > 0) {
            this.outfit.setImagePath(title);
        }

    }
}

/*
 * Realm transaction bodies that copy one kind of selection from the item compose screen into its
 * item. Kind 0 copies the category pair, kind 1 the seasons, and any other kind the tags. Each
 * branch reads the fragment's current state and does nothing when the fragment has no item.
 */
package app.callbacks;

import io.realm.Realm;
import app.model2.Item2;
import tech.weldator.simplecloset.enums.Season;
import tech.weldator.simplecloset.feature.ComposeItemFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ComposeItemSeasonRealmTransaction implements Realm.Transaction {

    public final int kind;
    public final ComposeItemFragment fragment;

    public ComposeItemSeasonRealmTransaction(ComposeItemFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void execute(Realm it) {
        switch (this.kind) {
            case 0: {
                ComposeItemFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Item2 item = fragment.getItem();
                if (item != null) {
                    item.setBrand(fragment.getCategory());
                    item.setCategory(fragment.getSubcategory());
                }
                return;
            }
            case 1: {
                ComposeItemFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Item2 item = fragment.getItem();
                if (item != null) {
                    // Seasons are stored as the single string Season.Companion.encode produces,
                    // written to the remark field.
                    item.setRemark(Season.Companion.encode(fragment.getSeasons()));
                }
                return;
            }
            default: {
                ComposeItemFragment fragment = this.fragment;
                ComposeItemFragment.Companion factory = ComposeItemFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Item2 item = fragment.getItem();
                if (item != null) {
                    // Clear then addAll leaves the tags equal to the current selection, rather
                    // than merging it with earlier tags.
                    item.getTags().clear();
                    item.getTags().addAll(fragment.getSelectedTags());
                }
                return;
            }
        }
    }
}

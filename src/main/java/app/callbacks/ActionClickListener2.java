/*
 * Routes a click to one of seven actions picked by `kind`, passing `data` and `host` through casts
 * that differ per branch, so whoever creates it must pair each kind with matching objects or the
 * click throws ClassCastException. Kind 0 opens the property settings screen for a disclosed item
 * or outfit section, kind 1 flips one property's visibility in the stored item or outfit display
 * config and refreshes the screen, kinds 2 and 3 open detail screens by id, kind 4 selects a plan,
 * kind 5 opens a diary entry, and any other kind selects a stats property by its list position.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.enums.ContentType;
import tech.weldator.simplecloset.feature.DetailListSettingActivity;
import tech.weldator.simplecloset.feature.DetailPropertySettingActivity;
import tech.weldator.simplecloset.feature.DiaryDetailActivity;
import tech.weldator.simplecloset.feature.OutfitRandomRulesActivity;
import tech.weldator.simplecloset.feature.PackageDetailActivity;
import tech.weldator.simplecloset.feature.PackagesActivity;
import tech.weldator.simplecloset.feature.ProActivity;
import tech.weldator.simplecloset.feature.RandomOutfitsActivity;
import tech.weldator.simplecloset.feature.SearchTimelineFragment;
import tech.weldator.simplecloset.feature.StatsPropertiesActivity;
import tech.weldator.simplecloset.models.ItemDetailDisplayOrder;
import tech.weldator.simplecloset.models.ItemDetailProperty;
import tech.weldator.simplecloset.models.ItemDetailSectionType;
import tech.weldator.simplecloset.models.OutfitDetailDisplayOrder;
import tech.weldator.simplecloset.models.OutfitDetailProperty;
import tech.weldator.simplecloset.models.OutfitDetailSectionType;
import tech.weldator.simplecloset.models.net.User;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;
import app.model2.Closet;
import app.model2.Combination;
import app.model2.Diary;
import session.UserSession;

public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 to 5 have their own cases and every other value falls
     * through to the stats-property branch.
     */
    public final int kind;

    /**
     * Roles swap by kind: for 0 and 1 `data` is the tapped row model and `host` the activity,
     * while for every other kind `data` is the activity or fragment and `host` the tapped model.
     */
    public final Object data;
    public final Object host;

    public ActionClickListener2(Object data, Object host, int kind) {
        this.kind = kind;
        this.data = data;
        this.host = host;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                DetailListSettingItem item = (DetailListSettingItem) this.data;
                DetailListSettingActivity activity = (DetailListSettingActivity) this.host;
                DetailListSettingActivity.Companion launcher = DetailListSettingActivity.Companion;
                // Throws before any intent is built if the host activity is null.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ItemDetailSectionType itemType = item.itemSectionType;
                if (itemType != null) {
                    // A section row launches only when it shows a disclosure; nulling the type
                    // here makes the next check skip the launch.
                    if (item.disclosure == false) itemType = null;
                    if (itemType != null) {
                        Intent intent = new Intent(activity, DetailPropertySettingActivity.class);
                        intent.putExtra("kContentTypeKey", ContentType.Item.getValue());
                        // The section travels as its enum constant name, so the settings screen
                        // must look it up by that same name.
                        intent.putExtra("kSectionTypeKey", itemType.name());
                        activity.startActivity(intent);
                    }
                }
                // Checked independently of the item section, so a row with both section types set
                // and disclosure true starts both screens in turn.
                OutfitDetailSectionType outfitType = item.outfitSectionType;
                if (outfitType != null) {
                    if (item.disclosure == false) outfitType = null;
                    if (outfitType != null) {
                        Intent outfitIntent = new Intent(activity, DetailPropertySettingActivity.class);
                        outfitIntent.putExtra("kContentTypeKey", ContentType.Outfit.getValue());
                        outfitIntent.putExtra("kSectionTypeKey", outfitType.name());
                        activity.startActivity(outfitIntent);
                    }
                }
                return;
            }
            case 1: {
                DetailPropertySettingItem item = (DetailPropertySettingItem) this.data;
                DetailPropertySettingActivity activity = (DetailPropertySettingActivity) this.host;
                int defaultIndex = DetailPropertySettingActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ItemDetailProperty itemProperty = item.itemProperty;
                if (itemProperty != null) {
                    SharedPreferencesUtils preferences = SharedPreferencesUtils.instance;
                    // Reads the whole stored config, flips this one property, and writes the
                    // result back in one expression.
                    preferences.setItemDetailDisplayConfig(
                      ItemDetailDisplayOrder.toggleVisibility(preferences.getItemDetailDisplayConfig(), itemProperty));
                    // The list is rebuilt and the change announced only after the preference is
                    // written, so both read the new config.
                    activity.refreshAdapterItems();
                    activity.notifyDetailUIChanged(); }

                // Not an else branch: a row holding both an item and an outfit property toggles
                // both configs and refreshes twice.
                OutfitDetailProperty outfitProperty = item.outfitProperty;
                if (outfitProperty != null) {
                    SharedPreferencesUtils preferences = SharedPreferencesUtils.instance;
                    preferences.setOutfitDetailDisplayConfig(OutfitDetailDisplayOrder.toggleVisibility(
                            preferences.getOutfitDetailDisplayConfig(), outfitProperty));
                    activity.refreshAdapterItems();
                    activity.notifyDetailUIChanged(); }

                return;
            }
            case 2: {
                OutfitRandomRulesActivity activity = (OutfitRandomRulesActivity) this.data;
                Combination combination = (Combination) this.host;
                OutfitRandomRulesActivity.Companion launcher = OutfitRandomRulesActivity.Companion;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The id may be null; the intent is then sent without kIdKey and the random
                // outfits screen receives no id.
                Number combinationId = combination.getId();
                Intent intent = new Intent(activity, RandomOutfitsActivity.class);
                if (combinationId != null) {
                    // The extra is stored as an int, so the receiving screen must read it with an
                    // int getter.
                    intent.putExtra("kIdKey", combinationId.intValue());
                }
                activity.startActivity(intent);
                return;
            }
            case 3: {
                PackagesActivity activity = (PackagesActivity) this.data;
                Closet closet = (Closet) this.host;
                PackagesActivity.Companion companion = PackagesActivity.Companion;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The closet id is a primitive int, so unlike kind 2 the extra is always present.
                int closetId = closet.getId();
                Intent intent = new Intent(activity, PackageDetailActivity.class);
                intent.putExtra("kIdKey", closetId);
                activity.startActivity(intent);
                return;
            }
            case 4: {
                ProActivity activity = (ProActivity) this.data;
                ProductSelectionModel productSelection = (ProductSelectionModel) this.host;
                ProActivity.Companion companion = ProActivity.Companion;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Stays false when there is no session or no user, so plan selection then goes
                // ahead.
                boolean recurring = false;
                UserSession session = UserSession.current;
                if (session != null) {
                    User user = session.user;
                    if (user != null) {
                        recurring = user.isRecurring();
                    }
                }
                // A user whose plan recurs cannot change the selection; the tap is ignored and
                // nothing redraws.
                if (recurring == false) {
                    // The selected product's code becomes the activity's chosen plan before
                    // refreshProducts redraws the list.
                    activity.selectedPlan = productSelection.product.getCode();
                    activity.refreshProducts();
                }
                return;
            }
            case 5: {
                Fragment fragment = (SearchTimelineFragment) this.data;
                Diary diary = (Diary) this.host;
                int initialIndex = SearchTimelineFragment.initialIndex;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                DiaryDetailActivity.Companion starter = DiaryDetailActivity.Companion;
                // requireContext throws IllegalStateException if the fragment is no longer
                // attached when the tap arrives.
                Context context = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                starter.start(context, diary.id, true);
                return;
            }
            default: {
                StatsPropertiesActivity activity = (StatsPropertiesActivity) this.data;
                StatsPropertiesActivity.PropertyItem propertyItem = (StatsPropertiesActivity.PropertyItem) this.host;
                StatsPropertiesActivity.Companion launcher = StatsPropertiesActivity.Companion;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Position of the tapped property in the list, or -1 if it is not there.
                Iterator<StatsPropertiesActivity.PropertyItem> iterator = activity.properties.iterator();
                int index = 0;
                while (true) {
                    if (!iterator.hasNext()) {
                        index = -1;
                        break;
                    }
                    // Matches by reference equality on propertyType and stops at the first hit:
                    // for types [A, B, C] and a tapped B, index ends at 1.
                    if (iterator.next().propertyType == propertyItem.propertyType) {
                        break;
                    }
                    index++;
                }
                // selectProperty is called even when no match was found, so it must cope with -1.
                activity.selectProperty(index);
                return;
            }
        }
    }
}

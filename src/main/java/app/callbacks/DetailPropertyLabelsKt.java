/*
 * Turns detail-property and visibility enum constants into display text and color resource ids for
 * the detail settings. Each function is a switch over one enum: the label functions resolve a
 * string resource through GlobalKt.getFormattedString, and visibilityColor returns an R.color id
 * that the caller must still resolve to a color. Several constants share a resource across the
 * item and outfit enums, so Cover, Note, Season, Tag, Idea and WearDate read the same text in both
 * lists. A null argument fails at the switch with a NullPointerException before any case runs.
 */
package app.callbacks;

import kotlin.NoWhenBranchMatchedException;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.models.DetailPropertyVisibility;
import tech.weldator.simplecloset.models.ItemDetailProperty;
import tech.weldator.simplecloset.models.OutfitDetailProperty;
import tech.weldator.simplecloset.utils.GlobalKt;

public final class DetailPropertyLabelsKt {

    /**
     * Maps each of the eight outfit properties to its label; a constant without a case reaches the
     * default and throws NoWhenBranchMatchedException rather than returning null.
     */
    public static final String outfitDetailLabel(OutfitDetailProperty property) {
        switch (property) {
            case Cover -> {
                return GlobalKt.getFormattedString(R.string.picture);
            }
            case Occasion -> {
                return GlobalKt.getFormattedString(R.string.outfit_occasion);
            }
            case Note -> {
                return GlobalKt.getFormattedString(R.string.note);
            }
            case WearDate -> {
                return GlobalKt.getFormattedString(R.string.item_wear_dates);
            }
            case Season -> {
                return GlobalKt.getFormattedString(R.string.item_season);
            }
            case Tag -> {
                return GlobalKt.getFormattedString(R.string.item_tag);
            }
            case Item -> {
                return GlobalKt.getFormattedString(R.string.outfit_item);
            }
            case Idea -> {
                return GlobalKt.getFormattedString(R.string.item_idea);
            }
            default -> throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Same pattern for the sixteen item properties: Cover and Note use the generic picture and
     * note strings, most others use item_ resources, and Outfit is labeled with item_outfit, not
     * outfit_item.
     */
    public static final String itemDetailLabel(ItemDetailProperty property) {
        switch (property) {
            case Cover -> {
                return GlobalKt.getFormattedString(R.string.picture);
            }
            case Name -> {
                return GlobalKt.getFormattedString(R.string.item_name);
            }
            case Category -> {
                return GlobalKt.getFormattedString(R.string.item_category);
            }
            case Color -> {
                return GlobalKt.getFormattedString(R.string.item_color);
            }
            case Season -> {
                return GlobalKt.getFormattedString(R.string.item_season);
            }
            case Location -> {
                return GlobalKt.getFormattedString(R.string.item_location);
            }
            case Brand -> {
                return GlobalKt.getFormattedString(R.string.item_brand);
            }
            case Size -> {
                return GlobalKt.getFormattedString(R.string.item_size);
            }
            case Price -> {
                return GlobalKt.getFormattedString(R.string.item_price);
            }
            case Link -> {
                return GlobalKt.getFormattedString(R.string.item_link);
            }
            case PurchaseDate -> {
                return GlobalKt.getFormattedString(R.string.item_purchase_date);
            }
            case Tag -> {
                return GlobalKt.getFormattedString(R.string.item_tag);
            }
            case Note -> {
                return GlobalKt.getFormattedString(R.string.note);
            }
            case Outfit -> {
                return GlobalKt.getFormattedString(R.string.item_outfit);
            }
            case Idea -> {
                return GlobalKt.getFormattedString(R.string.item_idea);
            }
            case WearDate -> {
                return GlobalKt.getFormattedString(R.string.item_wear_dates);
            }
            default -> throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Gives the text for each of the three visibility settings; AlwaysHide uses the
     * content_detail_setting_hide string.
     */
    public static final String visibilityLabel(DetailPropertyVisibility visibility) {
        switch (visibility) {
            case Show -> {
                return GlobalKt.getFormattedString(R.string.content_detail_setting_show);
            }
            case ShowWithContent -> {
                return GlobalKt.getFormattedString(R.string.content_detail_setting_show_with_content);
            }
            case AlwaysHide -> {
                return GlobalKt.getFormattedString(R.string.content_detail_setting_hide);
            }
            default -> throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Returns a color resource id, not a packed color value: Show maps to primary, ShowWithContent
     * to text3 and AlwaysHide to defaultTextFieldPlaceholder, and the id must go through a
     * resource lookup before painting.
     */
    public static final int visibilityColor(DetailPropertyVisibility visibility) {
        switch (visibility) {
            case Show -> {
                return R.color.primary;
            }
            case ShowWithContent -> {
                return R.color.text3;
            }
            case AlwaysHide -> {
                return R.color.defaultTextFieldPlaceholder;
            }
            default -> throw new NoWhenBranchMatchedException();
        }
    }
}

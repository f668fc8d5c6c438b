package app.closet.support;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.Date;

import app.callbacks.CalendarTimelineIntentExtra;
import app.callbacks.CollageIntentExtra;
import app.callbacks.ComposeIdeaIntentExtra;
import app.callbacks.ComposeItemIntentExtra;
import app.callbacks.ComposeOutfitIntentExtra;
import app.callbacks.ComposeWeatherIntentExtra;
import app.callbacks.ContentPickerIntentExtra;
import app.callbacks.EditOptionIntentExtra;
import app.callbacks.LabelEditingIntentExtra;
import app.callbacks.OptionIntentExtra;
import app.model.ItemFilter;
import app.model.OutfitFilter;
import app.model.PhotoFilter;
import dates.DateUtils;
import media.PickedMedia;
import sorting.ContentListModel;

/**
 * Process-wide static holders that carry values between screens. Every field stays set until
 * something overwrites it. All of them start null except selectedDate.
 */
public final class GlobalCache {
    public static final GlobalCache INSTANCE = null;

    public static OptionIntentExtra optionIntentExtra;
    public static EditOptionIntentExtra editOptionIntentExtra;
    public static ComposeItemIntentExtra composeItemIntentExtra;
    public static ComposeOutfitIntentExtra composeOutfitIntentExtra;
    public static ComposeIdeaIntentExtra composeIdeaIntentExtra;
    public static OutfitFilter outfitFilter;
    public static PhotoFilter photoFilter;
    public static ItemFilter itemFilter;
    public static ContentPickerIntentExtra contentPickerIntentExtra;
    public static CollageIntentExtra collageIntentExtra;
    public static LabelEditingIntentExtra labelEditingIntentExtra;
    public static LruCache<String, Bitmap> bitmapCache;
    public static ContentListModel contentListModel;
    public static PickedMedia pickedMedia;
    public static CalendarTimelineIntentExtra calendarTimelineIntentExtra;
    public static ComposeWeatherIntentExtra composeWeatherIntentExtra;
    public static Date savedDate;
    /**
     * Evaluated once, when the class is first loaded. Until reassigned it holds that moment, not
     * the moment it is read.
     */
    public static Date selectedDate = DateUtils.currentDate();
}

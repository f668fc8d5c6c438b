/*
 * Binds list rows and relays callbacks through one small object that stores a target and an
 * integer kind, and implements four callback interfaces. The constructor fixes both values.
 * accept, c and run each cast the target to one fixed type and ignore kind. apply switches on kind
 * to pick which row model the target is and how to style the given view. The caller must pair each
 * target with the entry point that will really be invoked, since every entry point casts without
 * checking first.
 */
package app.backend;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import viewholder.ViewBinder;

import app.callbacks.ProductSelectionModel;

import io.reactivex.functions.Consumer;

import app.ui.BgRatioModel;
import app.ui.ReportGridSection;

import app.model.ImageSource;

import app.options.ClosetExportItem;
import app.options.XlsxExportPropertyModel;
import app.options.OccasionModel;
import app.options.XlsxExportSortModel;
import app.options.OrderModel;
import app.options.SeasonModel;
import app.options.ClosetModel;
import app.options.ColorModel;
import app.options.SubCategoryModel;
import app.options.CurrencyOptionRowModel;
import app.options.TemperatureUnitModel;
import app.options.FollowDefaultCurrencyOptionModel;

import app.report.ReportGridItem;

import com.cbman.roundimageview.RoundImageView;
import com.flyco.roundview.RoundLinearLayout;
import com.haibin.calendarview.CalendarView;

import java.util.Locale;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.extensions.ViewExtensionsKt;
import tech.weldator.simplecloset.utils.GlobalKt;
import tech.weldator.simplecloset.widget.CanvasBgSettingPopup;
import tech.weldator.simplecloset.widget.CanvasTextSettingPopup;
import tech.weldator.simplecloset.widget.RechargePopup;
import tech.weldator.simplecloset.widget.WeatherMapPopup;

/**
 * Shared callback object: {@code kind} selects the behaviour and {@code target} holds the object it acts on.
 */
public final class ActionDispatcher implements Consumer, ViewBinder.ViewAction, CalendarView.g_2, Runnable {
    /**
     * Read only by apply. Any value other than 6–17, 19 or 21 (for example 0 or 18) falls to the
     * default branch, which treats the target as a ReportGridItem.
     */
    public final int kind;
    /**
     * Shared by all four entry points, each of which casts it to its own expected type. A target
     * of the wrong type fails with ClassCastException at that cast, not at construction.
     */
    public final Object target;

    /**
     * The argument order is target first, then kind, which is the reverse of the field order.
     */
    public ActionDispatcher(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The target must be a Kotlin Function1. The emitted item is passed to it unchanged, and a
     * null target is rejected by checkNotNullParameter before invoke runs.
     */
    @Override
    public final void accept(final Object o) {
        final Function1 function1 = (Function1)this.target;
        Intrinsics.checkNotNullParameter((Object)function1, "$tmp0");
        function1.invoke(o);
    }

    /**
     * The target must be a CanvasTextSettingPopup. When b is true, only the cursor is shown. When
     * b is false, focus is cleared first and then the cursor is hidden. Each branch reads textView
     * again and throws Kotlin's uninitialized-property exception if it is still unset, so the
     * popup must have assigned textView before this callback fires.
     */
    @Override
    public final void c(final boolean b) {
        final CanvasTextSettingPopup canvasTextSettingPopup = (CanvasTextSettingPopup)this.target;
        final CanvasTextSettingPopup.Companion companion = CanvasTextSettingPopup.Companion;
        Intrinsics.checkNotNullParameter((Object)canvasTextSettingPopup, "this$0");
        if (!b) {
            View view;
            if ((view = canvasTextSettingPopup.textView) == null) {
                Intrinsics.throwUninitializedPropertyAccessException("textView");
                throw null;
            }
            // Focus is dropped before the cursor is hidden, so the field also stops taking input
            // rather than only looking inactive.
            view.clearFocus();
            final TextView textView = canvasTextSettingPopup.textView;
            if (textView != null) {
                textView.setCursorVisible(false);
            }
            else {
                Intrinsics.throwUninitializedPropertyAccessException("textView");
                throw null;
            }
        }
        else {
            final TextView textView2 = canvasTextSettingPopup.textView;
            if (textView2 != null) {
                textView2.setCursorVisible(true);
            }
            else {
                Intrinsics.throwUninitializedPropertyAccessException("textView");
                throw null;
            }
        }
    }

    /**
     * Each branch casts both the target and the view to the types its row expects. A kind paired
     * with the wrong view type fails at the view cast.
     */
    @Override
    public final void apply(final View view) {
        switch (this.kind) {
            default: {
                // This is the catch-all for report grid cells. An ImageSource is built from the
                // item's image name and loaded into the round image view.
                final ReportGridItem imageItem = (ReportGridItem)this.target;
                final RoundImageView roundImageView = (RoundImageView)view;
                final int initialValue = ReportGridSection.INITIAL_VALUE;
                final ImageSource imageSource = new ImageSource(imageItem.getImageName(), null, null, null, null, 30);
                Intrinsics.checkNotNullExpressionValue((Object)roundImageView, "it");
                ImageSource.loadInto(imageSource, roundImageView, null, 6);
                return;
            }
            case 21: {
                final ProductSelectionModel productSelectionModel = (ProductSelectionModel)this.target;
                final RoundLinearLayout roundLinearLayout = (RoundLinearLayout)view;
                final RechargePopup.Companion companion = RechargePopup.Companion;
                int n2;
                // A selected product uses the primary color here and primaryLight in the second
                // delegate call. An unselected product uses popupTag for both.
                if (productSelectionModel.selected) {
                    n2 = GlobalKt.getColor(R.color.primary);
                }
                else {
                    n2 = GlobalKt.getColor(R.color.popupTag);
                }
                roundLinearLayout.getDelegate().e(n2);
                int n3;
                if (productSelectionModel.selected) {
                    n3 = GlobalKt.getColor(R.color.primaryLight);
                }
                else {
                    n3 = GlobalKt.getColor(R.color.popupTag);
                }
                roundLinearLayout.getDelegate().a(n3);
                return;
            }
            case 19: {
                final BgRatioModel bgRatioModel = (BgRatioModel)this.target;
                final TextView textView = (TextView)view;
                final CanvasBgSettingPopup.Companion companion2 = CanvasBgSettingPopup.Companion;
                // Both dimensions are compared with the system display metrics from
                // Resources.getSystem(), not with the activity's resources. For example, on a
                // 1080×2400 screen only a model of exactly 1080 by 2400 is labelled with the
                // wallpaper string.
                if (bgRatioModel.width == Resources.getSystem().getDisplayMetrics().widthPixels && bgRatioModel.height == Resources.getSystem().getDisplayMetrics().heightPixels) {
                    textView.setText((CharSequence)GlobalKt.getFormattedString(R.string.wallpaper));
                }
                else {
                    // Any other ratio is shown as the raw pair, so a model of width 3 and height 4
                    // reads "3:4".
                    textView.setText((CharSequence)(bgRatioModel.width + ":" + bgRatioModel.height));
                }
                int n4;
                // Only the text color reflects selection. The label itself does not change.
                if (bgRatioModel.selected) {
                    n4 = R.color.primary;
                }
                else {
                    n4 = R.color.text2;
                }
                textView.setTextColor(GlobalKt.getColor(n4));
                return;
            }
            case 17: {
                final XlsxExportSortModel xlsxExportSortModel = (XlsxExportSortModel)this.target;
                final ImageView imageView = (ImageView)view;
                final boolean b = false;
                // The icon comes from the sort direction in the model's state. A null icon sets
                // the visibility flag to false and leaves whatever image resource the view already
                // had.
                final Integer icon = xlsxExportSortModel.state.dir.icon();
                boolean b2 = b;
                if (icon != null) {
                    b2 = true;
                }
                imageView.setVisibility(dates.DateUtils.toVisibility(b2, true));
                if (icon != null) {
                    imageView.setImageResource((int)icon);
                }
                return;
            }
            case 16: {
                final XlsxExportPropertyModel xlsxExportPropertyModel = (XlsxExportPropertyModel)this.target;
                final ImageView imageView2 = (ImageView)view;
                // When selected, the image view is passed to a_2.o. Otherwise it is hidden. Cases
                // 15, 14, 13, 10, 9 and 7 repeat this pattern for their own models.
                if (xlsxExportPropertyModel.selected) {
                    ai.onnxruntime.a_2.o(imageView2, imageView2, "it", imageView2);
                }
                else {
                    ViewExtensionsKt.hide(imageView2);
                }
                return;
            }
            case 15: {
                final ClosetExportItem closetExportItem = (ClosetExportItem)this.target;
                final ImageView imageView3 = (ImageView)view;
                if (closetExportItem.selected) {
                    ai.onnxruntime.a_2.o(imageView3, imageView3, "it", imageView3);
                }
                else {
                    ViewExtensionsKt.hide(imageView3);
                }
                return;
            }
            case 14: {
                final TemperatureUnitModel temperatureUnitModel = (TemperatureUnitModel)this.target;
                final ImageView imageView4 = (ImageView)view;
                if (temperatureUnitModel.selected) {
                    ai.onnxruntime.a_2.o(imageView4, imageView4, "it", imageView4);
                }
                else {
                    ViewExtensionsKt.hide(imageView4);
                }
                return;
            }
            case 13: {
                final SeasonModel seasonModel = (SeasonModel)this.target;
                final ImageView imageView5 = (ImageView)view;
                if (seasonModel.selected) {
                    ai.onnxruntime.a_2.o(imageView5, imageView5, "it", imageView5);
                }
                else {
                    ViewExtensionsKt.hide(imageView5);
                }
                return;
            }
            case 12: {
                ((TextView)view).setText((CharSequence)((OccasionModel)this.target).occasion.getName());
                return;
            }
            case 11: {
                final CurrencyOptionRowModel currencyOptionRowModel = (CurrencyOptionRowModel)this.target;
                final TextView textView2 = (TextView)view;
                final String s = currencyOptionRowModel.currency.code;
                final Locale root = Locale.ROOT;
                // Locale.ROOT keeps the upper-casing independent of the device locale. Under a
                // Turkish locale, for instance, "i" would otherwise become a dotted capital I.
                final String uppercase = s.toUpperCase(root);
                Intrinsics.checkNotNullExpressionValue((Object)uppercase, "this as java.lang.String).toUpperCase(Locale.ROOT)");
                final String note = currencyOptionRowModel.currency.name;
                String s2 = uppercase;
                if (note != null) {
                    String s3 = null;
                    // An empty name is treated like null. A code of "usd" with the name "US
                    // Dollar" shows "USD(US Dollar)", while "usd" with a null or "" name shows
                    // just "USD".
                    if (note.length() > 0) {
                        s3 = note;
                    }
                    String string = uppercase;
                    if (s3 != null) {
                        final String string2 = uppercase + '(' + s3 + ')';
                        string = uppercase;
                        if (string2 != null) {
                            string = string2;
                        }
                    }
                    s2 = string;
                }
                textView2.setText((CharSequence)s2);
                return;
            }
            case 10: {
                final FollowDefaultCurrencyOptionModel followDefaultCurrencyOptionModel = (FollowDefaultCurrencyOptionModel)this.target;
                final ImageView imageView6 = (ImageView)view;
                if (followDefaultCurrencyOptionModel.selected) {
                    ai.onnxruntime.a_2.o(imageView6, imageView6, "it", imageView6);
                }
                else {
                    ViewExtensionsKt.hide(imageView6);
                }
                return;
            }
            case 9: {
                final OrderModel orderModel = (OrderModel)this.target;
                final ImageView imageView7 = (ImageView)view;
                if (orderModel.selected) {
                    ai.onnxruntime.a_2.o(imageView7, imageView7, "it", imageView7);
                }
                else {
                    ViewExtensionsKt.hide(imageView7);
                }
                return;
            }
            case 8: {
                ((TextView)view).setText((CharSequence)((ColorModel)this.target).color.getDisplayName());
                return;
            }
            case 7: {
                final ClosetModel closetModel = (ClosetModel)this.target;
                final ImageView imageView8 = (ImageView)view;
                if (closetModel.selected) {
                    ai.onnxruntime.a_2.o(imageView8, imageView8, "it", imageView8);
                }
                else {
                    ViewExtensionsKt.hide(imageView8);
                }
                return;
            }
            case 6: {
                final SubCategoryModel subCategoryModel = (SubCategoryModel)this.target;
                final ImageView imageView9 = (ImageView)view;
                // Unlike the selection cases above, this one keeps the view visible and swaps
                // between checked and unchecked icons, so unselected subcategories still show a
                // marker.
                if (subCategoryModel.selected) {
                    Intrinsics.checkNotNullExpressionValue((Object)imageView9, "it");
                    ViewExtensionsKt.setCheckedIcon(imageView9);
                }
                else {
                    Intrinsics.checkNotNullExpressionValue((Object)imageView9, "it");
                    ViewExtensionsKt.setUncheckedIcon(imageView9);
                }
                return;
            }
        }
    }

    /**
     * The target must be a WeatherMapPopup. Running this only refreshes its location label, so
     * posting it again simply repeats the refresh.
     */
    @Override
    public final void run() {
        final WeatherMapPopup weatherMapPopup = (WeatherMapPopup)this.target;
        final WeatherMapPopup.Companion companion = WeatherMapPopup.Companion;
        Intrinsics.checkNotNullParameter((Object)weatherMapPopup, "this$0");
        weatherMapPopup.updateLocationLabel();
    }
}

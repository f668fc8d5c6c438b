/*
 * Routes many unrelated callbacks through one class: each interface method casts the shared target
 * to the type it expects and acts on it. Five methods (addListener, accept, onVisibilityChanged,
 * onNativeComponentAvailable and execute) ignore type, while d, apply and bind switch on it. The
 * constructor's target must therefore match both the interface the instance is later called
 * through and, for the switching methods, the chosen case. bind creates further
 * DispatchingCallback instances for row views, and apply handles them, each with a type that
 * selects the apply case casting to that row's model. A wrong pairing shows up only as a
 * ClassCastException at call time.
 */
package sticker.drawable;

import app.backend.ActionDispatcher;
import app.backend.ViewActions;
import app.collage.CollageImageElement;
import app.dispatch.ActionCallback;
import app.dispatch.CallbackDispatcher;
import app.dispatch.DispatchingAction;
import app.dispatch.StoreResetTask;
import app.dispatch.ViewCallbackHandler;
import app.model.ImageSource;
import app.model2.Diary;
import app.model2.Event;
import app.model2.Item2;
import app.model2.Tag;
import app.model2.Tag2;
import app.options.AlbumItem;
import app.options.AlbumOrderOptions;
import app.options.AppearanceModel;
import app.options.AppearanceOptions;
import app.options.ClickHandler;
import app.options.ClickHandler2;
import app.options.ClosetExportItem;
import app.options.ClosetModel;
import app.options.ColorModel;
import app.options.FlexibilityOption;
import app.options.FollowDefaultCurrencyOptionModel;
import app.options.ImageModeItem;
import app.options.ImageModeOptions;
import app.options.OrderModel;
import app.options.SubCategoryModel;
import app.options.TemperatureFlexibilityModel;
import app.options.WeatherConditionModel;
import app.options.WeatherConditionOption;
import app.options.XlsxExportSortModel;
import app.support.MultiCallbacks;
import app.support.ViewCallbacks;
import app.ui.BgRatioModel;
import app.ui.ContentBinder;
import app.ui.FilterItemModel;
import app.ui.LabelBinder;
import app.ui.LegendItemModel;
import app.ui.PriceFilterSectionView;
import app.ui.SectionBackgroundBinder;
import app.ui.TextSettingViewBinder;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

import clicks.PairClickHandler;

import com.cbman.roundimageview.RoundImageView;
import com.xiaopo.flying.sticker.StickerView;

import crashnative.NativeComponent;
import crashnative.NativeComponentHolder;

import deferred.ListenerSourceProxy;

import events.DeferredListenerSource;
import events.ListenerSource;
import events.SourceListener;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import io.reactivex.functions.Consumer;

import io.realm.a0_2;
import io.realm.d0_2;
import io.realm.internal.OsResults;
import io.realm.s_2;
import io.realm.w_2;

import listadapter.ItemBinder;

import java.util.Date;

import kotlin.NoWhenBranchMatchedException;

import provider.DeferredProvider;
import provider.ValueProvider;

import io.reactivex.ObservableEmitter;

import sync.SyncGuard;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.extensions.ViewExtensionsKt;
import tech.weldator.simplecloset.models.net.Font;
import tech.weldator.simplecloset.models.options.AppearanceMode;
import tech.weldator.simplecloset.models.options.CategoryOptions;
import tech.weldator.simplecloset.models.options.ClosetOptions;
import tech.weldator.simplecloset.models.options.CurrencyOptions;
import tech.weldator.simplecloset.models.options.OptionsClickHandler;
import tech.weldator.simplecloset.net.Net;
import tech.weldator.simplecloset.utils.DBHelper;
import tech.weldator.simplecloset.utils.GlobalKt;
import tech.weldator.simplecloset.utils.ImageManager;
import tech.weldator.simplecloset.utils.XlsxExportImageMode;
import tech.weldator.simplecloset.widget.CanvasBgSettingPopup;
import tech.weldator.simplecloset.widget.CanvasTextSettingPopup;
import tech.weldator.simplecloset.widget.ContentFilterDateRangeSectionView;
import tech.weldator.simplecloset.widget.ContentFilterSectionView;
import tech.weldator.simplecloset.widget.DetailImagePickerView;
import tech.weldator.simplecloset.widget.ReportSectionView;
import tech.weldator.simplecloset.widget.StickerAction;
import tech.weldator.simplecloset.widget.StickerMenuPopup;

import dates.DateUtils;
import formatters.WeatherFormattersKt;

import viewholder.ViewBinder;
import viewholder.ViewHolderBinder;

// One callback object for many call sites; {@code type} selects the behaviour.
public final class DispatchingCallback implements s_2.a_2, SyncGuard.Section, ListenerSource, DeferredProvider.AvailabilityHandler, ViewBinder.ViewAction, me.yokeyword.indexablerv.c_2.b_2, Consumer, KeyboardVisibilityEventListener, ItemBinder {

    /**
     * Selects the branch, and each method reads it on its own: 3 means an Item2 price pass in d,
     * an AlbumItem check in bindView and a currency row in bind.
     */
    public final int type;

    /**
     * Every method casts this before use. The class it must have depends on the method called and,
     * in d, apply and bind, on type: for example, type 6 needs a ClosetModel in apply but an
     * ImageModeOptions in bind.
     */
    public final Object target;

    /**
     * Holds the proxy's lock throughout, so recording in pendingListeners and registering with the
     * source happen as one step for any other code that locks the same proxy. A listener on a
     * DeferredListenerSource is both kept in pendingListeners and passed to the source; any other
     * source only receives it directly.
     */
    @Override
    public void addListener(SourceListener listener) {
        ListenerSourceProxy proxy = (ListenerSourceProxy) target;

        synchronized(proxy) {
            if (proxy.source instanceof DeferredListenerSource) {
                proxy.pendingListeners.add(listener);
            }

            proxy.source.addListener(listener);
        }
    }
    /**
     * Despite the parameter's name, the argument is the error and the field holds the
     * ObservableEmitter. An argument that is not a Throwable fails the cast before onError is
     * reached.
     */
    @Override
    public final void accept(Object target) {
        ObservableEmitter emitter = (ObservableEmitter)this.target;
        Throwable error = (Throwable)target;
        Net net = Net.INSTANCE;
        emitter.onError(error);
    }
    /**
     * Acts only when the flag is false: both price fields, high first and then low, lose focus and
     * hide their cursors, so neither keeps a caret after the keyboard is reported closed. A true
     * value changes nothing.
     */
    @Override
    public final void onVisibilityChanged(boolean hasFocus) {

        PriceFilterSectionView sectionView = (PriceFilterSectionView)target;

        int i = PriceFilterSectionView.DEFAULT_TYPE;

        if (!hasFocus) {
            sectionView.binding.highTextView.clearFocus();
            sectionView.binding.highTextView.setCursorVisible(false);
            sectionView.binding.lowTextView.clearFocus();
            sectionView.binding.lowTextView.setCursorVisible(false);
        }
    }

    /**
     * Runs one database change chosen by type. Only the default branch uses the realm argument;
     * the other branches act on the target alone.
     */
    @Override
    public final void d(s_2 realm) {
        switch (type) {
            case 0: {
                final CollageImageElement element = (CollageImageElement)target;

                int i = StickerView.T;

                // Marks the collage element's source as edited at the moment this runs.
                element.source.setLastEdited(new Date());
                break;
            }
            case 1: {
                final Function0 block = (Function0)target;

                final DBHelper dbHelper = DBHelper.instance;

                // The supplied block is the whole change, and its return value is discarded.
                block.invoke();
                break;
            }
            case 2: {
                final Diary diary = (Diary)target;

                final DBHelper dbHelper = DBHelper.instance;

                // The event is optional, and a diary without one goes straight to its images.
                final Event event = diary.getEvent();

                if (event != null) {
                    // Only a present event is handed to a0_2.v1, and this happens before anything
                    // is done to the diary's images.
                    a0_2.v1(event);
                }

                // Delete the image files before the records that point to them.
                for (final Tag2 image : (w_2<Tag2>) diary.getImages()) {

                    // Each file is found by the name from getName2. This loop reads every entry of
                    // the same list that j() is called on next, so it must stay ahead of that
                    // call.
                    ImageManager.INSTANCE.deleteImageByName(image.getName2());
                }

                diary.getImages().j();

                // The diary itself goes to a0_2.v1 last, after its event and images have been
                // handled.
                a0_2.v1(diary);

                break;
            }
            case 3: {
                final d0_2 results = (d0_2)target;

                final DBHelper dbHelper = DBHelper.instance;

                // Walks the results with their own iterator, one Item2 per step.
                final OsResults.a_2 iterator = results.new a_2();

                while (iterator.hasNext()) {

                    final Item2 item2 = (Item2) iterator.next();

                    final String size = item2.getSizeValue();

                    // Items with no size value keep their current price.
                    if (size == null) {

                        continue;
                    }

                    // Copies the size text into the price as a float, so "42.5" becomes 42.5f.
                    // Text that is not a number, such as "M", makes parseFloat throw
                    // NumberFormatException, which ends the pass and leaves later items unvisited.
                    item2.setPrice(Float.parseFloat(size));
                }

                break;
            }
            default: {

                final Tag tag = (Tag)target;

                final DBHelper dbHelper = DBHelper.instance;

                // The only branch that uses the realm argument, passing it the Tag target.
                realm.T(tag);

                break;
            }
        }
    }
    /**
     * Configures the single view handed in for the model in target. The expected view class varies
     * by case: ImageView for most, TextView for 15, 18 and 19, RoundImageView for 14, and any View
     * for 7.
     */
    @Override
    public final void apply(View view) {

        // Default colour resource that cases 14 and 15 and the default branch fall back on.
        int n = R.color.text1;

        switch (type) {
            case 3: {
                final AlbumItem albumItem = (AlbumItem)target;

                final ImageView imageView = (ImageView)view;

                // Selected rows pass the view to ai.onnxruntime.a_2.o, and unselected rows hide
                // it. Cases 4, 9, 11 and 12 repeat this same shape for their own models.
                if (albumItem.selected) {

                    final ImageView it = imageView;

                    ai.onnxruntime.a_2.o(it, it, "it", it);
                }
                else {
                    ViewExtensionsKt.hide(imageView);
                }

                break;
            }
            case 4: {
                final AppearanceModel appearanceModel = (AppearanceModel)target;

                final ImageView imageView = (ImageView)view;

                if (appearanceModel.selected) {

                    final ImageView it = imageView;

                    ai.onnxruntime.a_2.o(it, it, "it", it);
                }
                else {
                    ViewExtensionsKt.hide(imageView);
                }

                break;
            }
            case 6: {
                final ClosetModel closetModel = (ClosetModel)target;

                final ImageView imageView = (ImageView)view;

                // Visibility follows whether this closet is the default one, via
                // DateUtils.toVisibility; case 10 does the same for export rows.
                imageView.setVisibility(DateUtils.toVisibility(closetModel.closet.isDefault, true));

                break;
            }
            case 7: {
                final ColorModel colorModel = (ColorModel)target;
                final View it = view;

                // Paints the view's background from the colour model's hex value.
                ViewExtensionsKt.setHexBackground(it, 8.0f, colorModel.color.hex);

                break;
            }
            case 8: {
                final OrderModel orderModel = (OrderModel)target;

                final ImageView imageView = (ImageView)view;

                // A direction with no icon yields null. That passes false to toVisibility and
                // skips setImageResource, so the view keeps whatever image it had before.
                final Integer icon = orderModel.sortState.dir.icon();

                imageView.setVisibility(DateUtils.toVisibility(icon != null, true));

                if (icon != null) {

                    imageView.setImageResource((int)icon);
                }

                break;
            }
            case 9: {
                final TemperatureFlexibilityModel temperatureFlexibilityModel = (TemperatureFlexibilityModel)target;

                final ImageView imageView = (ImageView)view;

                if (temperatureFlexibilityModel.selected) {

                    final ImageView it = imageView;

                    ai.onnxruntime.a_2.o(it, it, "it", it);
                }
                else {
                    ViewExtensionsKt.hide(imageView);
                }

                break;
            }
            case 10: {
                final ClosetExportItem closetExportItem = (ClosetExportItem)target;

                final ImageView imageView = (ImageView)view;

                imageView.setVisibility(DateUtils.toVisibility(closetExportItem.closet.isDefault, true));

                break;
            }
            case 11: {
                final ImageModeItem imageModeItem = (ImageModeItem)target;

                final ImageView imageView = (ImageView)view;

                if (imageModeItem.selected) {

                    final ImageView it = imageView;

                    ai.onnxruntime.a_2.o(it, it, "it", it);
                }
                else {
                    ViewExtensionsKt.hide(imageView);
                }

                break;
            }
            case 12: {
                final XlsxExportSortModel xlsxExportSortModel = (XlsxExportSortModel)target;

                final ImageView imageView = (ImageView)view;

                if (xlsxExportSortModel.selected) {

                    final ImageView it = imageView;

                    ai.onnxruntime.a_2.o(it, it, "it", it);
                }
                else {
                    ViewExtensionsKt.hide(imageView);
                }

                break;
            }
            case 14: {

                final CanvasTextSettingPopup.TextFontModel textFontModel = (CanvasTextSettingPopup.TextFontModel)target;

                final RoundImageView it = (RoundImageView)view;

                final CanvasTextSettingPopup.Companion companion = CanvasTextSettingPopup.Companion;

                final Object o = textFontModel.getFont();

                // Only a Font model gets an image, built from the font's image. Anything else sets
                // the drawable to null, so no earlier picture stays on the view.
                if (o instanceof Font) {
                    final ImageSource imageSource = new ImageSource(null, null, null, ((Font) o).getImage(), null, 23);

                    ImageSource.loadInto(imageSource, it, GlobalKt.getColor(n), 2);
                }
                else {
                    it.setImageDrawable(null);
                }

                break;
            }
            case 15: {
                final FilterItemModel filterItemModel = (FilterItemModel)target;

                final TextView textView = (TextView)view;

                final int initialState = ContentFilterDateRangeSectionView.INITIAL_STATE;

                textView.setText(filterItemModel.name);
                // Selected filters use the primary colour; all others fall back to text1.
                textView.setTextColor(GlobalKt.getColor(filterItemModel.selected ? R.color.primary : n));

                int gravity;

                // 8388611 is Gravity.START and 17 is Gravity.CENTER. Items whose color is set
                // align to the start, and the rest centre their label.
                if (filterItemModel.color != null) {

                    gravity = 8388611;
                }
                else {

                    gravity = 17;
                }

                textView.setGravity(gravity);

                break;
            }
            case 17: {

                final ImageSource imageSource = (ImageSource)target;
                final ImageView it = (ImageView)view;
                final int defaultValue = DetailImagePickerView.DEFAULT_VALUE;

                // Loads the image source with no colour, unlike case 14, which passes text1.
                ImageSource.loadInto(imageSource, it, null, 6);

                break;
            }
            case 18: {

                final LegendItemModel legendItemModel = (LegendItemModel)target;

                final TextView textView = (TextView)view;

                final int placeholder = ReportSectionView.placeholder;

                // Shows only the legend title; no other legend field is applied here.
                textView.setText(legendItemModel.title);

                break;
            }
            case 19: {

                final String s = (String)target;

                final TextView textView = (TextView)view;

                final int placeholder = ReportSectionView.placeholder;

                textView.setText(s);

                break;
            }
            // Every type not listed above, including 20 passed from bind, lands here and needs
            // a StickerAction target.
            default: {

                final StickerAction stickerAction = (StickerAction)target;

                final ImageView it = (ImageView)view;

                final StickerMenuPopup.Companion companion = StickerMenuPopup.Companion;

                // Tints the action's icon with the text1 colour.
                ViewExtensionsKt.setTintedDrawable(it, n, stickerAction.icon());

                break;
            }
        }
    }

    @Override
    public final void onNativeComponentAvailable(ValueProvider provider) {
        // Logs at debug level (3) only when that tag allows it, then stores the provider's value
        // in the holder's component. The cast fails if the provider yields anything other than a
        // NativeComponent.
        final NativeComponentHolder holder = (NativeComponentHolder)target;

        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", (Throwable) null);
        }

        holder.component.set((NativeComponent) provider.get());
    }
    /**
     * Wires one list row. target is the owning options screen or popup, and model is the row's
     * data. Each case sets the title or hands title views to binders, attaches per-view actions,
     * and sets a root click handler built from the model and, in most cases, the owner.
     */
    @Override
    public final void bind(Object model, ViewBinder binder) {

        switch (type) {
            case 0: {
                final AppearanceOptions appearanceOptions = (AppearanceOptions)target;

                final AppearanceModel appearanceModel = (AppearanceModel)model;

                // Title text comes from the AppearanceMode that matches the model's stored
                // appearance value.
                final String text = AppearanceMode.Companion.fromValue(appearanceModel.appearance).text();

                final ViewHolderBinder viewHolderBinder = (ViewHolderBinder)binder;

                viewHolderBinder.setText3(R.id.titleLabel, text);
                viewHolderBinder.applyTo(R.id.mainIcon, ai.onnxruntime.providers.c_2.s);
                viewHolderBinder.applyTo(R.id.colorView, ViewActions.APPEARANCE_COLOR_VIEW);
                // Type 4 selects the AppearanceModel branch of apply. The same pairing holds for
                // 6, 9, 11, 12, 14 and 20 below, so renumbering either side breaks the cast there.
                viewHolderBinder.applyTo(com.karumi.dexter.R.id.checkbox, new DispatchingCallback(appearanceModel, 4));
                viewHolderBinder.setOnClickListener2(R.id.root, new OptionsClickHandler(appearanceModel, appearanceOptions, 1));

                break;
            }
            case 1: {

                final CategoryOptions categoryOptions = (CategoryOptions)target;

                final SubCategoryModel subCategoryModel = (SubCategoryModel)model;

                final ViewActions sublistIcon = ViewActions.SUBLIST_ICON;

                final ViewHolderBinder viewHolderBinder = (ViewHolderBinder)binder;

                // Sub-category rows set no title text themselves; titleLabel and subtitleLabel
                // each get a callback built from the model.
                viewHolderBinder.applyTo(R.id.sublistIcon, sublistIcon);
                viewHolderBinder.applyTo(R.id.subtitleLabel, new ActionCallback(categoryOptions, subCategoryModel, 6));
                viewHolderBinder.applyTo(R.id.titleLabel, new MultiCallbacks(subCategoryModel, 7));
                viewHolderBinder.applyTo(com.karumi.dexter.R.id.checkbox, new ActionDispatcher(subCategoryModel, 6));
                viewHolderBinder.setOnClickListener2(R.id.root, new PairClickHandler(categoryOptions, subCategoryModel, 2));

                break;
            }
            case 2: {

                final ClosetOptions closetOptions = (ClosetOptions)target;
                final ClosetModel closetModel = (ClosetModel)model;
                // Closet rows pass the title label to a ViewCallbackHandler built from the model
                // and the options instead of setting text directly.
                final ViewCallbackHandler viewCallbackHandler = new ViewCallbackHandler(closetModel, closetOptions, 9);
                final ViewHolderBinder viewHolderBinder = (ViewHolderBinder)binder;
                viewHolderBinder.applyTo(R.id.titleLabel, viewCallbackHandler);
                viewHolderBinder.applyTo(R.id.mainIcon, new DispatchingCallback(closetModel, 6));
                viewHolderBinder.applyTo(R.id.colorView, ai.onnxruntime.providers.c_2.y);
                viewHolderBinder.applyTo(com.karumi.dexter.R.id.checkbox, new ActionDispatcher(closetModel, 7));
                viewHolderBinder.setOnClickListener2(R.id.root, new PairClickHandler(closetOptions, closetModel, 3));

                break;
            }

            case 3: {
                final CurrencyOptions currencyOptions = (CurrencyOptions)target;
                final FollowDefaultCurrencyOptionModel followDefaultCurrencyOptionModel = (FollowDefaultCurrencyOptionModel)model;
                // The label embeds the currency code DBHelper holds at bind time, so it reflects
                // the default that is set when the row is bound.
                final String formattedString = GlobalKt.getFormattedString(R.string.currency_follow_default, DBHelper.instance.getCurrencyCode2());
                final ViewHolderBinder viewHolderBinder = (ViewHolderBinder)binder;
                viewHolderBinder.setText3(R.id.titleLabel, formattedString);
                viewHolderBinder.applyTo(R.id.mainIcon, ViewActions.CURRENCY_MAIN_ICON);
                viewHolderBinder.applyTo(R.id.colorView, ViewCallbacks.viewHider);
                viewHolderBinder.applyTo(R.id.imageView, ai.onnxruntime.providers.c_2.y);
                viewHolderBinder.applyTo(com.karumi.dexter.R.id.checkbox, new ActionDispatcher(followDefaultCurrencyOptionModel, 10));
                viewHolderBinder.setOnClickListener2(R.id.root, new com.huawei.hms.maps.provider.copyright.OptionsClickListener(currencyOptions, 2));

                break;
            }

            case 4: {

                final FlexibilityOption flexibilityOption = (FlexibilityOption)target;
                final TemperatureFlexibilityModel temperatureFlexibilityModel = (TemperatureFlexibilityModel)model;
                // The title is the flexibility value's own text.
                final String text = temperatureFlexibilityModel.value.text();
                final ViewHolderBinder viewHolderBinder = (ViewHolderBinder)binder;
                viewHolderBinder.setText3(R.id.titleLabel, text);
                viewHolderBinder.applyTo(R.id.mainIcon, ai.onnxruntime.providers.c_2.w);
                viewHolderBinder.applyTo(R.id.colorView, ViewActions.FLEXIBILITY_COLOR_VIEW);
                viewHolderBinder.applyTo(com.karumi.dexter.R.id.checkbox, new DispatchingCallback(temperatureFlexibilityModel, 9));
                viewHolderBinder.setOnClickListener2(R.id.root, new OptionsClickHandler(flexibilityOption, temperatureFlexibilityModel, 4));

                break;
            }
            case 5: {

                final WeatherConditionOption weatherConditionOption = (WeatherConditionOption)target;

                final WeatherConditionModel weatherConditionModel = (WeatherConditionModel)model;

                // Weather rows format the title from the condition, and their check box uses
                // MultiCallbacks rather than a DispatchingCallback.
                final String conditionText = WeatherFormattersKt.conditionText(weatherConditionModel.condition);

                final ViewHolderBinder viewHolderBinder = (ViewHolderBinder)binder;

                viewHolderBinder.setText3(R.id.titleLabel, conditionText);
                viewHolderBinder.applyTo(R.id.mainIcon, ai.onnxruntime.providers.c_2.x);
                viewHolderBinder.applyTo(R.id.imageView, new DispatchingAction(weatherConditionModel, 8));
                viewHolderBinder.applyTo(R.id.colorView, ViewCallbacks.titleSetter);
                viewHolderBinder.applyTo(com.karumi.dexter.R.id.checkbox, new MultiCallbacks(weatherConditionModel, 14));
                viewHolderBinder.setOnClickListener2(R.id.root, new ClickHandler2(weatherConditionOption, weatherConditionModel, 4));

                break;
            }
            case 6: {
                final ImageModeOptions imageModeOptions = (ImageModeOptions)target;
                final ImageModeItem imageModeItem = (ImageModeItem)model;
                final XlsxExportImageMode mode = imageModeItem.mode;

                String s;

                // Only Floating and Embedded have labels. Any other mode throws
                // NoWhenBranchMatchedException, so a new XlsxExportImageMode constant needs its
                // own string case here; a null mode fails at the switch with a
                // NullPointerException.
                switch (mode) {
                    case Floating: {
                        s = GlobalKt.getFormattedString(R.string.xlsx_export_picture_floating);
                        break;
                    }
                    case Embedded: {
                        s = GlobalKt.getFormattedString(R.string.xlsx_export_picture_embedded);
                        break;
                    }
                    default: {
                        throw new NoWhenBranchMatchedException();
                    }
                }

                final ViewHolderBinder viewHolderBinder = (ViewHolderBinder)binder;

                viewHolderBinder.setText3(R.id.titleLabel, s);
                viewHolderBinder.applyTo(R.id.mainIcon, ai.onnxruntime.providers.c_2.z);
                viewHolderBinder.applyTo(R.id.colorView, ViewActions.IMAGE_MODE_COLOR_VIEW);
                viewHolderBinder.applyTo(com.karumi.dexter.R.id.checkbox, new DispatchingCallback(imageModeItem, 11));
                viewHolderBinder.setOnClickListener2(R.id.root, new OptionsClickHandler(imageModeOptions, imageModeItem, 5));

                break;
            }
            case 7: {
                final AlbumOrderOptions albumOrderOptions = (AlbumOrderOptions)target;
                final XlsxExportSortModel xlsxExportSortModel = (XlsxExportSortModel)model;
                // The title comes from the sort key inside the model's state.
                final String text2 = xlsxExportSortModel.state.key.text();
                final ViewHolderBinder viewHolderBinder = (ViewHolderBinder)binder;
                viewHolderBinder.setText3(R.id.titleLabel, text2);
                viewHolderBinder.applyTo(R.id.mainIcon, new ActionDispatcher(xlsxExportSortModel, 17));
                viewHolderBinder.applyTo(R.id.colorView, ViewActions.SORT_COLOR_VIEW);
                viewHolderBinder.applyTo(com.karumi.dexter.R.id.checkbox, new DispatchingCallback(xlsxExportSortModel, 12));
                viewHolderBinder.setOnClickListener2(R.id.root, new OptionsClickHandler(albumOrderOptions, xlsxExportSortModel, 6));

                break;
            }
            case 8: {

                final CanvasBgSettingPopup canvasBgSettingPopup = (CanvasBgSettingPopup)target;

                final BgRatioModel bgRatioModel = (BgRatioModel)model;

                final CanvasBgSettingPopup.Companion companion = CanvasBgSettingPopup.Companion;

                // The ratio view gets a dispatcher built from both the model and the popup, while
                // the label only sees the model.
                final CallbackDispatcher callbackDispatcher = new CallbackDispatcher(bgRatioModel, canvasBgSettingPopup, 6);

                final ViewHolderBinder viewHolderBinder = (ViewHolderBinder)binder;

                viewHolderBinder.applyTo(R.id.ratioView, callbackDispatcher);
                viewHolderBinder.applyTo(R.id.textLabel, new ActionDispatcher(bgRatioModel, 19));
                viewHolderBinder.setOnClickListener2(R.id.root, new PairClickHandler(canvasBgSettingPopup, bgRatioModel, 9));

                break;
            }
            case 9: {

                final CanvasTextSettingPopup canvasTextSettingPopup = (CanvasTextSettingPopup)target;

                final CanvasTextSettingPopup.TextFontModel textFontModel = (CanvasTextSettingPopup.TextFontModel)model;

                final CanvasTextSettingPopup.Companion companion = CanvasTextSettingPopup.Companion;

                // Font rows attach helpers to five views. root and downloadIcon both use
                // TextSettingViewBinder, told apart by 0 and 1.
                final TextSettingViewBinder textSettingViewBinder = new TextSettingViewBinder(textFontModel, 0);

                final ViewHolderBinder viewHolderBinder = (ViewHolderBinder)binder;

                viewHolderBinder.applyTo(R.id.root, textSettingViewBinder);
                viewHolderBinder.applyTo(R.id.textLabel, new DispatchingAction(textFontModel, 12));
                viewHolderBinder.applyTo(R.id.imageView, new DispatchingCallback(textFontModel, 14));
                viewHolderBinder.applyTo(R.id.downloadingView, new MultiCallbacks(textFontModel, 17));
                viewHolderBinder.applyTo(R.id.downloadIcon, new TextSettingViewBinder(textFontModel, 1));
                viewHolderBinder.setOnClickListener2(R.id.root, new PairClickHandler(textFontModel, canvasTextSettingPopup, 10));

                break;
            }
            case 10: {
                final ContentFilterSectionView contentFilterSectionView = (ContentFilterSectionView)target;
                final FilterItemModel filterItemModel = (FilterItemModel)model;
                final int placeholder = ContentFilterSectionView.placeholder;
                // Filter rows set no title text here; the label, content and colour views are each
                // left to a binder built from the model.
                final LabelBinder labelBinder = new LabelBinder(filterItemModel, 2);
                final ViewHolderBinder viewHolderBinder = (ViewHolderBinder)binder;
                viewHolderBinder.applyTo(R.id.textLabel, labelBinder);
                viewHolderBinder.applyTo(R.id.contentView, new ContentBinder(filterItemModel, 2));
                viewHolderBinder.applyTo(R.id.colorView, new SectionBackgroundBinder(filterItemModel, 1));
                viewHolderBinder.setOnClickListener2(R.id.root, new ClickHandler(contentFilterSectionView, filterItemModel, 7));
                break;
            }
            default: {

                // Every remaining type lands here and expects a StickerMenuPopup target with
                // StickerAction models.
                final StickerMenuPopup stickerMenuPopup = (StickerMenuPopup)target;

                final StickerAction stickerAction = (StickerAction)model;

                final StickerMenuPopup.Companion companion = StickerMenuPopup.Companion;

                final DispatchingAction dispatchingAction = new DispatchingAction(stickerAction, 17);

                final ViewHolderBinder viewHolderBinder = (ViewHolderBinder)binder;

                viewHolderBinder.applyTo(R.id.textLabel, dispatchingAction);
                viewHolderBinder.applyTo(R.id.imageView, new DispatchingCallback(stickerAction, 20));
                viewHolderBinder.setOnClickListener2(R.id.root, new OptionsClickHandler(stickerMenuPopup, stickerAction, 9));

                break;
            }
        }
    }

    /**
     * Stores both values unchanged. Callers in bind pass the model first and the case number
     * second, as in new DispatchingCallback(closetModel, 6).
     */
    public DispatchingCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Resets the store of the StoreResetTask held in target and always returns null.
     */
    @Override
    public final Object execute() {

        final Object o = this.target;

        ((StoreResetTask)o).store.reset();

        return null;
    }
}

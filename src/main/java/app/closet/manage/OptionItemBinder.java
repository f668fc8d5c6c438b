/*
 * Binds every kind of option row in the app's lists, with one class covering thirteen row layouts
 * chosen by an integer type given at construction. Each case casts the owner to the screen or
 * delegate that holds the list and casts the item to its row model. It then hands each child view
 * a small callback object and wires the root's click to a handler that gets the owner and, in most
 * cases, the item. Owner and type must agree, or a ClassCastException is thrown when the first row
 * is bound.
 */
package app.closet.manage;

import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.roundview.RoundLinearLayout;

import app.backend.ActionDispatcher;
import app.backend.Listeners;
import app.callbacks.ProductSelectionModel;
import app.dispatch.CallbackDispatcher;
import app.dispatch.PairedViewCallback;
import app.dispatch.ValueCallback;
import app.dispatch.ViewCallbackHandler;
import app.listeners.RowClickListener;
import app.model2.OccasionBinder;
import app.options.ClickHandler;
import app.options.ClosetExportItem;
import app.options.ClosetExportOptions;
import app.options.CurrencyOptionRowModel;
import app.options.CurrencyRowItemBinder;
import app.options.ExportPropertyOptions;
import app.options.LocationItem;
import app.options.OptionRowClickHandler;
import app.options.SeasonItemBinder;
import app.options.SeasonModel;
import app.options.SeasonTemperatureOptions;
import app.options.TagOccasionPicker;
import app.options.XlsxExportPropertyModel;
import app.support.MultiCallbacks;
import app.support.ViewCallbacks;
import dates.DateUtils;
import app.ui.BottomToolBar;
import app.ui.BottomToolItemTypeWrapper;
import app.widgets.ColorViewCallback;
import app.ui.FilterActionModel;
import app.ui.OrderItemsView;
import app.ui.SortOptionItem;
import sticker.drawable.DispatchingCallback;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.models.manageOptions.ManageOptionsDelegate;
import tech.weldator.simplecloset.models.options.CurrencyOptions;
import tech.weldator.simplecloset.models.options.OptionsClickHandler;
import tech.weldator.simplecloset.utils.GlobalKt;
import tech.weldator.simplecloset.widget.ContentFilterSectionView;
import tech.weldator.simplecloset.widget.DateLongClickListener;
import tech.weldator.simplecloset.widget.DetailCoverView;
import tech.weldator.simplecloset.widget.DetailWearDatesView;
import tech.weldator.simplecloset.widget.RechargePopup;
import tech.weldator.simplecloset.widget.ReportSectionView;
import listadapter.ItemBinder;
import viewholder.ViewBinder;

/**
 * Holds no state beyond type and owner, so one instance can serve every row of its list; all
 * per-row data comes from the obj passed to bind.
 */
public final class OptionItemBinder implements ItemBinder {
    // Selects which row layout this binder fills.
    public final int type;
    public final Object owner;

    public OptionItemBinder(Object obj, int i) {
        this.type = i;
        this.owner = obj;
    }

    /**
     * obj is the row's data item and viewBinder the row's holder; both are cast per case, and
     * every case returns right after wiring its views.
     */
    @Override
    public final void bind(Object obj, ViewBinder viewBinder) {
        switch (this.type) {
            // Manage-options row: each optional part decides for itself whether to show, because
            // OptionTextBinder type 0 and OptionImageBinder type 0 hide their views unless the
            // target is a ColorTag or an OccasionBinder.
            case 0: {
                ManageOptionsDelegate manageOptionsDelegate = (ManageOptionsDelegate) this.owner;
                ManageOptionModel manageOptionModel = (ManageOptionModel) obj;
                vi.a_2 viewHolderBinder = (vi.a_2) viewBinder;
                RoundLinearLayout roundLinearLayout = (RoundLinearLayout) viewHolderBinder.b(R.id.root);
                // OccasionBinder rows are 56dp tall and every other target is 50dp. The height is
                // converted to pixels before it is set on the layout params.
                roundLinearLayout.getLayoutParams().height = DateUtils.dpToPx(manageOptionModel.target instanceof OccasionBinder ? 56 : 50);
                // The corner style comes from the model; rows built by the change listeners with
                // mask 12 get RoundCornerType.None.
                manageOptionModel.cornerType.configRoundLinearLayout(roundLinearLayout);
                viewHolderBinder.d(R.id.colorView, new OptionTextBinder(manageOptionModel, 0));
                viewHolderBinder.d(R.id.mainIcon, new MultiCallbacks(manageOptionModel, 6));
                viewHolderBinder.d(R.id.coverView, new OptionImageBinder(manageOptionModel, 0));
                ((TextView) viewHolderBinder.b(R.id.titleLabel)).setText(manageOptionModel.name);
                viewHolderBinder.d(R.id.descLabel, new OptionTextBinder(manageOptionModel, 1));
                // The action button and the root click both receive the model together with the
                // delegate, unlike the display-only callbacks above, which get the model alone.
                viewHolderBinder.d(R.id.actionButton, new CallbackDispatcher(manageOptionModel, manageOptionsDelegate, 5));
                viewHolderBinder.d(R.id.arrowIcon, new OptionImageBinder(manageOptionModel, 1));
                viewHolderBinder.a(R.id.root, new RowClickListener(manageOptionModel, manageOptionsDelegate, 1));
                return;
            }
            // Currency row: the flag and the checkbox share CurrencyRowItemBinder, with type 0 for
            // the flag and 1 for the checkbox.
            case 1: {
                CurrencyOptions currencyOptions = (CurrencyOptions) this.owner;
                CurrencyOptionRowModel currencyOptionRowModel = (CurrencyOptionRowModel) obj;
                vi.a_2 viewHolderBinder2 = (vi.a_2) viewBinder;
                viewHolderBinder2.d(R.id.flagView, new CurrencyRowItemBinder(currencyOptionRowModel, 0));
                viewHolderBinder2.d(R.id.nameLabel, new MultiCallbacks(currencyOptionRowModel, 9));
                viewHolderBinder2.d(R.id.codeLabel, new ActionDispatcher(currencyOptionRowModel, 11));
                viewHolderBinder2.d(R.id.rateLabel, new ValueCallback(currencyOptionRowModel, 6));
                // As in cases 2 to 5, the checkbox id is taken from com.karumi.dexter.R, not from
                // the app's R.
                viewHolderBinder2.d(com.karumi.dexter.R.id.checkbox, new CurrencyRowItemBinder(currencyOptionRowModel, 1));
                viewHolderBinder2.a(R.id.root, new OptionsClickHandler(currencyOptions, currencyOptionRowModel, 3));
                return;
            }
            // Location row: the title is the location's name, and the main icon and color view get
            // the shared static callbacks MAIN_ICON_CLICK and tipsSetter, so no object is created
            // for them per row.
            case 2: {
                TagOccasionPicker tagOccasionPicker = (TagOccasionPicker) this.owner;
                LocationItem locationItem = (LocationItem) obj;
                String b = locationItem.location.getName();
                vi.a_2 viewHolderBinder3 = (vi.a_2) viewBinder;
                viewHolderBinder3.c(R.id.titleLabel, b);
                viewHolderBinder3.d(R.id.mainIcon, Listeners.MAIN_ICON_CLICK);
                viewHolderBinder3.d(R.id.colorView, ViewCallbacks.tipsSetter);
                viewHolderBinder3.d(com.karumi.dexter.R.id.checkbox, new MultiCallbacks(locationItem, 12));
                viewHolderBinder3.a(R.id.root, new OptionRowClickHandler(tagOccasionPicker, locationItem, 2));
                return;
            }
            // Season row: the title goes through SeasonItemBinder type 1, and the color view, as
            // in the two export cases below, uses the single shared callback c_2.y.
            case 3: {
                SeasonTemperatureOptions seasonTemperatureOptions = (SeasonTemperatureOptions) this.owner;
                SeasonModel seasonModel = (SeasonModel) obj;
                SeasonItemBinder seasonItemBinder = new SeasonItemBinder(seasonModel, 1);
                vi.a_2 viewHolderBinder4 = (vi.a_2) viewBinder;
                viewHolderBinder4.d(R.id.titleLabel, seasonItemBinder);
                viewHolderBinder4.d(R.id.mainIcon, ViewCallbacks.imageRetainer);
                viewHolderBinder4.d(R.id.colorView, ai.onnxruntime.providers.c_2.y);
                viewHolderBinder4.d(com.karumi.dexter.R.id.checkbox, new ActionDispatcher(seasonModel, 13));
                viewHolderBinder4.a(R.id.root, new RowClickListener(seasonModel, seasonTemperatureOptions, 5));
                return;
            }
            // Closet export row: it has the same shape as the season row, but the title uses
            // ValueCallback type 10 and RowClickListener takes the options screen before the item,
            // the reverse of the season case.
            case 4: {
                ClosetExportOptions closetExportOptions = (ClosetExportOptions) this.owner;
                ClosetExportItem closetExportItem = (ClosetExportItem) obj;
                ValueCallback valueCallback = new ValueCallback(closetExportItem, 10);
                vi.a_2 viewHolderBinder5 = (vi.a_2) viewBinder;
                viewHolderBinder5.d(R.id.titleLabel, valueCallback);
                viewHolderBinder5.d(R.id.mainIcon, new DispatchingCallback(closetExportItem, 10));
                viewHolderBinder5.d(R.id.colorView, ai.onnxruntime.providers.c_2.y);
                viewHolderBinder5.d(com.karumi.dexter.R.id.checkbox, new ActionDispatcher(closetExportItem, 15));
                viewHolderBinder5.a(R.id.root, new RowClickListener(closetExportOptions, closetExportItem, 7));
                return;
            }
            // Export property row: the title callback needs the owner as well as the model, and
            // the main icon gets the shared badgeHider.
            case 5: {
                ExportPropertyOptions exportPropertyOptions = (ExportPropertyOptions) this.owner;
                XlsxExportPropertyModel xlsxExportPropertyModel = (XlsxExportPropertyModel) obj;
                ViewCallbackHandler viewCallbackHandler = new ViewCallbackHandler(exportPropertyOptions, xlsxExportPropertyModel, 10);
                vi.a_2 viewHolderBinder6 = (vi.a_2) viewBinder;
                viewHolderBinder6.d(R.id.titleLabel, viewCallbackHandler);
                viewHolderBinder6.d(R.id.mainIcon, ViewCallbacks.badgeHider);
                viewHolderBinder6.d(R.id.colorView, ai.onnxruntime.providers.c_2.y);
                viewHolderBinder6.d(com.karumi.dexter.R.id.checkbox, new ActionDispatcher(xlsxExportPropertyModel, 16));
                viewHolderBinder6.a(R.id.root, new RowClickListener(exportPropertyOptions, xlsxExportPropertyModel, 8));
                return;
            }
            // Bottom toolbar tool: i2 is a color resource id, for example R.color.textDisabled
            // when enabled is false. The label gets the resolved color, while ColorViewCallback
            // receives the raw id together with the wrapper.
            case 6: {
                BottomToolBar bottomToolBar = (BottomToolBar) this.owner;
                BottomToolItemTypeWrapper bottomToolItemTypeWrapper = (BottomToolItemTypeWrapper) obj;
                int i = 0;
                int i2 = bottomToolItemTypeWrapper.enabled ? R.color.text1 : R.color.textDisabled;
                vi.a_2 viewHolderBinder7 = (vi.a_2) viewBinder;
                TextView textView = (TextView) viewHolderBinder7.b(R.id.titleLabel);
                textView.setText(bottomToolItemTypeWrapper.type.text());
                textView.setTextColor(GlobalKt.getColor(i2));
                viewHolderBinder7.d(R.id.imageView, new ColorViewCallback(i2, bottomToolItemTypeWrapper));
                // A disabled tool takes no tap.
                viewHolderBinder7.b(R.id.root).setEnabled(bottomToolItemTypeWrapper.enabled);
                viewHolderBinder7.a(R.id.root, new OptionsClickHandler(bottomToolBar, bottomToolItemTypeWrapper, 7));
                return;
            }
            // Filter action row: only the title and the root click are bound, with the title going
            // through ValueCallback type 14.
            case 7: {
                ContentFilterSectionView contentFilterSectionView = (ContentFilterSectionView) this.owner;
                FilterActionModel filterActionModel = (FilterActionModel) obj;
                int i3 = 0;
                ValueCallback valueCallback = new ValueCallback(filterActionModel, 14);
                vi.a_2 viewHolderBinder8 = (vi.a_2) viewBinder;
                viewHolderBinder8.d(R.id.titleLabel, valueCallback);
                viewHolderBinder8.a(R.id.root, new ClickHandler(contentFilterSectionView, filterActionModel, 6));
                return;
            }
            // Cover add row: the image is always the button_compose_add drawable, the root gets
            // the shared weatherHider, and the click listener is given only the DetailCoverView.
            case 8: {
                DetailCoverView detailCoverView = (DetailCoverView) this.owner;
                Integer num = (Integer) obj;
                int i4 = 0;
                ViewCallbacks viewCallbacks = ViewCallbacks.weatherHider;
                vi.a_2 viewHolderBinder9 = (vi.a_2) viewBinder;
                viewHolderBinder9.d(R.id.root, viewCallbacks);
                ((ImageView) viewHolderBinder9.b(R.id.imageView)).setImageResource(R.drawable.button_compose_add);
                viewHolderBinder9.a(R.id.root, new com.huawei.hms.maps.provider.copyright.CopyrightClickListener(detailCoverView, 5));
                return;
            }
            // Wear date row: the item is the date text itself. A long press goes to
            // DateLongClickListener with that text and the view, while the plain tap handler gets
            // only the view.
            case 9: {
                DetailWearDatesView detailWearDatesView = (DetailWearDatesView) this.owner;
                String str = (String) obj;
                int i5 = 0;
                vi.a_2 viewHolderBinder10 = (vi.a_2) viewBinder;
                viewHolderBinder10.c(R.id.textLabel, str);
                DateLongClickListener dateLongClickListener = new DateLongClickListener(str, detailWearDatesView);
                viewHolderBinder10.b(R.id.root).setOnLongClickListener(dateLongClickListener);
                viewHolderBinder10.a(R.id.root, new com.huawei.hms.maps.provider.copyright.ClickDispatcherAlt(detailWearDatesView, 3));
                return;
            }
            // Sort option row: the content view's callback takes both the OrderItemsView and the
            // option, and the root click handler takes the same pair.
            case 10: {
                OrderItemsView orderItemsView = (OrderItemsView) this.owner;
                SortOptionItem sortOptionItem = (SortOptionItem) obj;
                int i6 = OrderItemsView.DEFAULT_VALUE;
                ValueCallback valueCallback2 = new ValueCallback(sortOptionItem, 15);
                vi.a_2 viewHolderBinder11 = (vi.a_2) viewBinder;
                viewHolderBinder11.d(R.id.textLabel, valueCallback2);
                viewHolderBinder11.d(R.id.contentView, new PairedViewCallback(orderItemsView, sortOptionItem, 9));
                viewHolderBinder11.a(R.id.root, new OptionsClickHandler(orderItemsView, sortOptionItem, 8));
                return;
            }
            // Recharge product row: the name color is resolved first, primary when selected and
            // text1 otherwise. ColorViewCallback then gets the model with that color value, the
            // reverse argument order of the toolbar case.
            case 11: {
                RechargePopup rechargePopup = (RechargePopup) this.owner;
                ProductSelectionModel productSelectionModel = (ProductSelectionModel) obj;
                RechargePopup.Companion companion = RechargePopup.Companion;
                int color = GlobalKt.getColor(productSelectionModel.selected ? R.color.primary : R.color.text1);
                ColorViewCallback colorViewCallback = new ColorViewCallback(productSelectionModel, color);
                vi.a_2 viewHolderBinder12 = (vi.a_2) viewBinder;
                viewHolderBinder12.d(R.id.nameLabel, colorViewCallback);
                viewHolderBinder12.d(R.id.descLabel, new MultiCallbacks(productSelectionModel, 19));
                viewHolderBinder12.d(R.id.bgView, new ActionDispatcher(productSelectionModel, 21));
                viewHolderBinder12.a(R.id.root, new RowClickListener(rechargePopup, productSelectionModel, 12));
                return;
            }
            // Every type outside 0 to 11, negative ones included, lands here and binds a String
            // item under a ReportSectionView owner. The title goes through DispatchingCallback
            // type 19, and the tap handler gets only the view.
            default: {
                ReportSectionView reportSectionView = (ReportSectionView) this.owner;
                String str2 = (String) obj;
                int i7 = ReportSectionView.placeholder;
                DispatchingCallback dispatchingCallback = new DispatchingCallback(str2, 19);
                vi.a_2 viewHolderBinder13 = (vi.a_2) viewBinder;
                viewHolderBinder13.d(R.id.titleLabel, dispatchingCallback);
                viewHolderBinder13.a(R.id.root, new com.huawei.hms.maps.provider.copyright.ClickDispatcher(reportSectionView, 4));
                return;
            }
        }
    }
}

/*
 * Binds the views of one row for many option lists with a single binder type. Kind picks the
 * branch, owner is the popup, options object or section view that holds the list, and the row
 * model arrives as the first argument. Each branch casts both values to its own types and sets the
 * title or label. For most lists it also applies callbacks to the icon, colour view and checkbox
 * and attaches a click listener that carries the owner and model to the matching handler. Several
 * branches create ClickHandler or SelectionClickHandler with their own kind numbers, so the kinds
 * on both sides must stay paired.
 */
package app.options;

import android.widget.ImageView;

import java.util.Collection;

import app.backend.ActionDispatcher;
import app.backend.ViewActions;
import listadapter.ItemBinder;
import sticker.drawable.DispatchingCallback;
import dispatch.CallbackAdapter;
import app.dispatch.CallbackDispatcher;
import optionviews.OptionIconActions;
import optionviews.OptionViewActions;
import report.ReportItem;
import app.support.MultiCallbacks;
import app.support.ViewCallbacks;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.models.options.AppLockIntervalOptions;
import tech.weldator.simplecloset.models.options.CategoryOptions;
import tech.weldator.simplecloset.models.options.ColorOptions;
import tech.weldator.simplecloset.models.options.OptionsClickHandler;
import tech.weldator.simplecloset.utils.GlobalKt;
import tech.weldator.simplecloset.widget.CanvasBgSettingPopup;
import tech.weldator.simplecloset.widget.CanvasTextSettingPopup;
import tech.weldator.simplecloset.widget.ContentFilterDatesSectionView;
import app.ui.BgColorModel;
import app.ui.BgPatternModel;
import ui.ColorItemAction;
import app.ui.ContentBinder;
import app.ui.FilterItemModel;
import app.ui.LabelBinder;
import app.ui.ReportListSection;
import app.ui.SectionBackgroundBinder;
import dates.DateUtils;
import viewcallbacks.ViewCallback;
import viewholder.ViewBinder;
import viewholder.ViewHolderBinder;

/** Binds one row of an option list; kind selects which list the owner belongs to. */
public final class OptionItemBinder implements ItemBinder {
    /**
     * Selects the branch. Values 0 to 9 have their own case, and any other value binds a report
     * row.
     */
    public final int kind;
    /**
     * Holds the container for the rows. Its runtime type must match what the kind's branch casts
     * to, or binding throws ClassCastException.
     */
    public final Object owner;

    public OptionItemBinder(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void bind(Object obj, ViewBinder viewBinder) {
        int kind = this.kind;
        Object target = this.owner;
        // The binder is cast to ViewHolderBinder before the switch, so every branch relies on that
        // implementation.
        ViewHolderBinder binder = (ViewHolderBinder) viewBinder;
        switch (kind){
            case 8:
                // Binds a colour swatch in the text settings popup. The checkmark shows only for
                // the selected colour, and a click goes to SelectionClickHandler kind 6, which
                // receives the model before the popup.
                CanvasTextSettingPopup popup = (CanvasTextSettingPopup) target;
                BgColorModel colorModel = (BgColorModel) obj;

                ColorItemAction colorItemAction = new ColorItemAction(colorModel, 1);
                binder.applyTo(R.id.root, colorItemAction);

                ((ImageView) binder.findView(R.id.checkmark)).setVisibility(DateUtils.toVisibility(colorModel.selected, true));

                binder.setOnClickListener(R.id.root, new SelectionClickHandler(colorModel, popup, 6));
                return;
            case 7:
                CanvasBgSettingPopup popup3 = (CanvasBgSettingPopup) target;
                BgPatternModel patternModel = (BgPatternModel) obj;

                // Binds a pattern tile in the background popup. Its click goes to ClickHandler
                // kind 4, which writes the pattern and colour onto the canvas background.
                ViewCallback viewCallback1 = new ViewCallback(popup3, patternModel, 6);
                binder.applyTo(R.id.imageView, viewCallback1);

                CallbackAdapter callbackAdapter = new CallbackAdapter(patternModel, 11);
                binder.applyTo(R.id.checkmark, callbackAdapter);

                binder.setOnClickListener(R.id.root, new ClickHandler(popup3, patternModel, 4));
                return;
            case 6:
                ItemSeasonOptions options8 = (ItemSeasonOptions) target;
                WeekStartModel weekStartModel = (WeekStartModel) obj;

                // Only a start of 0 gets the Sunday label; any other value, such as 1, gets the
                // Monday label.
                String string = weekStartModel.start == 0 ? GlobalKt.getFormattedString(R.string.calendar_setting_week_start_sunday) : GlobalKt.getFormattedString(R.string.calendar_setting_week_start_monday);
                binder.setText(R.id.titleLabel, string);
                binder.applyTo(R.id.mainIcon, OptionIconActions.weekStartMainIcon);
                binder.applyTo(R.id.colorView, OptionViewActions.weekStartColorView);
                CallbackAdapter callbackAdapter8 = new CallbackAdapter(weekStartModel, 9);
                binder.applyTo(com.karumi.dexter.R.id.checkbox, callbackAdapter8);
                // ClickHandler kind 3 persists this start value and closes the options.
                binder.setOnClickListener(R.id.root, new ClickHandler(options8, weekStartModel, 3));
                return;
            case 5:
                ItemSeasonOptions owner5 = (ItemSeasonOptions) target;
                SeasonModel seasonModel = (SeasonModel) obj;
                // The title comes from the season's own text. The click goes to ClickHandler kind
                // 2, which toggles the season in the owner's selected set.
                binder.setText(R.id.titleLabel, seasonModel.season.text());
                binder.applyTo(R.id.mainIcon, OptionIconActions.seasonMainIcon);
                binder.applyTo(R.id.colorView, OptionViewActions.seasonColorView);
                binder.applyTo(com.karumi.dexter.R.id.checkbox, new SeasonItemBinder(seasonModel, 0));
                binder.setOnClickListener(R.id.root, new ClickHandler(owner5, seasonModel, 2));
                return;
            case 4:
                TagOccasionPicker tagOccasionPicker = (TagOccasionPicker) target;
                OccasionModel occasionModel = (OccasionModel) obj;
                // Binds an occasion row. The title and checkbox are set through callbacks built on
                // the model, and the colour view gets a shared callback. The click goes to
                // SelectionClickHandler kind 3.
                ActionDispatcher titleAction = new ActionDispatcher(occasionModel, 12);
                binder.applyTo(R.id.titleLabel, titleAction);

                binder.applyTo(R.id.mainIcon, ViewActions.occasionMainIcon);
                binder.applyTo(R.id.colorView, ViewCallbacks.textHider);
                MultiCallbacks multiCallbacks = new MultiCallbacks(occasionModel, 13);
                binder.applyTo(com.karumi.dexter.R.id.checkbox, multiCallbacks);

                SelectionClickHandler onClickListener2 = new SelectionClickHandler(tagOccasionPicker, occasionModel, 3);
                binder.setOnClickListener(R.id.root, onClickListener2);
                return;
            case 3:
                ColorModel colorModel2 = (ColorModel) obj;
                ColorOptions colorOptions = (ColorOptions) target;

                // Binds a colour row. Unlike the occasion row, the colour view gets a callback
                // built on this model, and the click goes to SelectionClickHandler kind 1.
                ActionDispatcher action3 = new ActionDispatcher(colorModel2, 8);
                binder.applyTo(R.id.titleLabel, action3);

                binder.applyTo(R.id.mainIcon, ViewActions.colorMainIcon);

                DispatchingCallback dispatchingCallback = new DispatchingCallback(colorModel2, 7);
                binder.applyTo(R.id.colorView, dispatchingCallback);

                MultiCallbacks multiCallbacks2 = new MultiCallbacks(colorModel2, 8);
                binder.applyTo(com.karumi.dexter.R.id.checkbox, multiCallbacks2);

                SelectionClickHandler onClickListener22 = new SelectionClickHandler(colorOptions, colorModel2, 1);
                binder.setOnClickListener(R.id.root, onClickListener22);
                return;
            case 2:
                CategoryModel categoryModel = (CategoryModel) obj;
                CategoryOptions categoryOptions = (CategoryOptions) target;

                // In upgradeMode the row uses shared subtitle and sublist callbacks and a single
                // OptionsClickHandler kind 2 on the whole row. The other path builds these per row
                // and gives the checkbox its own listener.
                if (categoryOptions.upgradeMode) {
                    String title2 = categoryModel.category.getTitle();
                    binder.setText(R.id.titleLabel, title2);

                    binder.applyTo(R.id.subtitleLabel, OptionViewActions.categorySubtitle);
                    binder.applyTo(R.id.sublistIcon, ViewActions.categorySublistIcon);

                    CategoryItemBinder categoryItemBinder = new CategoryItemBinder(categoryModel, 0);
                    binder.applyTo(com.karumi.dexter.R.id.checkbox, categoryItemBinder);

                    OptionsClickHandler onClickListener3 = new OptionsClickHandler(categoryOptions, categoryModel, 2);
                    binder.setOnClickListener(R.id.root, onClickListener3);
                    return;
                }
                else {
                    // A null subcategory collection counts as 0, which hides the sublist icon. For
                    // example, 3 subcategories show the icon and pass 3 to the row's click
                    // listener.
                    Collection<?> subcategories = categoryModel.category.getSubcategoryItems();
                    int count = 0;

                    if (subcategories != null) {
                        count = subcategories.size();
                    }

                    String title3 = categoryModel.category.getTitle();
                    binder.setText(R.id.titleLabel, title3);

                    ViewCallback viewCallback2 = new ViewCallback(categoryOptions, categoryModel, 4);
                    binder.applyTo(R.id.subtitleLabel, viewCallback2);

                    ((ImageView) binder.findView(R.id.sublistIcon)).setVisibility(DateUtils.toVisibility(count > 0, true));

                    CategoryItemBinder categoryItemBinder2 = new CategoryItemBinder(categoryModel, 1);
                    binder.applyTo(com.karumi.dexter.R.id.checkbox, categoryItemBinder2);

                    CategoryClickListener categoryClickListener = new CategoryClickListener(count, categoryOptions, categoryModel, binder);
                    binder.setOnClickListener(R.id.root, categoryClickListener);

                    // The checkbox gets its own listener, SelectionClickHandler kind 0, separate
                    // from the CategoryClickListener on the row root.
                    SelectionClickHandler onClickListener4 = new SelectionClickHandler(categoryOptions, categoryModel, 0);
                    binder.setOnClickListener(com.karumi.dexter.R.id.checkbox, onClickListener4);
                    return;
                }
            case 1:
                AppLockIntervalItem intervalItem = (AppLockIntervalItem) obj;
                AppLockIntervalOptions options = (AppLockIntervalOptions) target;

                // The title is the interval's seconds formatted by the shared intervalFormatter.
                // The click goes to ClickHandler kind 0, which persists that value.
                String formatInterval = AppLockIntervalOptions.intervalFormatter.formatInterval(intervalItem.intervalSeconds);
                binder.setText(R.id.titleLabel, formatInterval);

                binder.applyTo(R.id.mainIcon, OptionIconActions.appLockMainIcon);
                binder.applyTo(R.id.colorView, OptionViewActions.appLockColorView);

                CallbackAdapter callbackAdapter3 = new CallbackAdapter(intervalItem, 5);
                binder.applyTo(com.karumi.dexter.R.id.checkbox, callbackAdapter3);

                ClickHandler onClickListener5 = new ClickHandler(options, intervalItem, 0);
                binder.setOnClickListener(R.id.root, onClickListener5);
                return;
            case 0:
                AlbumOrderOptions albumOptions = (AlbumOrderOptions) target;
                AlbumItem albumItem = (AlbumItem) obj;

                // Binds an album row whose title is the album name. The click goes to
                // OptionsClickHandler kind 0 with the AlbumOrderOptions owner.
                String albumName = albumItem.album.getName();
                binder.setText(R.id.titleLabel, albumName);

                binder.applyTo(R.id.mainIcon, OptionViewActions.albumMainIcon);
                binder.applyTo(R.id.colorView, ViewActions.albumColorView);

                DispatchingCallback albumCheckboxCallback = new DispatchingCallback(albumItem, 3);
                binder.applyTo(com.karumi.dexter.R.id.checkbox, albumCheckboxCallback);

                OptionsClickHandler albumClickHandler = new OptionsClickHandler(albumOptions, albumItem, 0);
                binder.setOnClickListener(R.id.root, albumClickHandler);
                return;
            case 9:
                FilterItemModel filterItemModel = (FilterItemModel) obj;
                ContentFilterDatesSectionView sectionView = (ContentFilterDatesSectionView) target;

                // Binds a date filter preset. The label, content and background come from
                // callbacks on the item. The click goes to ClickHandler kind 5, which turns the
                // item's target into a date range.
                LabelBinder labelAction = new LabelBinder(filterItemModel, 1);
                binder.applyTo(R.id.textLabel, labelAction);

                ContentBinder contentAction = new ContentBinder(filterItemModel, 1);
                binder.applyTo(R.id.contentView, contentAction);

                SectionBackgroundBinder sectionBackgroundBinder = new SectionBackgroundBinder(filterItemModel, 0);
                binder.applyTo(R.id.colorView, sectionBackgroundBinder);

                ClickHandler onClickListener6 = new ClickHandler(sectionView, filterItemModel, 5);
                binder.setOnClickListener(R.id.root, onClickListener6);
                return;
            default:
                // Any kind not listed binds a report row. The title, bar and legend each get a
                // callback on the report item, and the title and bar callbacks also get the
                // section. No click listener is set here.
                ReportListSection reportListSection = (ReportListSection) target;
                ReportItem reportItem = (ReportItem) obj;

                CallbackDispatcher callbackDispatcher = new CallbackDispatcher(reportItem, reportListSection, 9);
                binder.applyTo(R.id.titleLabel, callbackDispatcher);

                ViewCallback viewCallback = new ViewCallback(reportListSection, reportItem, 7);
                binder.applyTo(R.id.barView, viewCallback);

                CallbackAdapter callbackAdapter6 = new CallbackAdapter(reportItem, 16);
                binder.applyTo(R.id.legendLabel, callbackAdapter6);
                return;
        }
    }
}

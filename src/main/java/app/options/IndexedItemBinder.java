/*
 * Each bind call picks a branch by type, casts target to that branch's owner class and the item to
 * its row model, then fills child views by id through the ViewHolderBinder. It attaches actions
 * and click listeners built from the model, and every branch passes the owner to at least one of
 * them. Types 0 to 7 have their own branch, and every other value falls to the report legend
 * branch.
 */
package app.options;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.utils.GlobalKt;
import tech.weldator.simplecloset.widget.CanvasBgSettingPopup;
import tech.weldator.simplecloset.widget.ContentFilterDateRangeSectionView;
import tech.weldator.simplecloset.widget.DetailCoverView;
import tech.weldator.simplecloset.widget.DetailImagePickerView;
import tech.weldator.simplecloset.widget.ReportSectionView;
import listadapter.ItemBinder;
import app.backend.ActionDispatcher;
import app.backend.ViewActions;
import app.dispatch.ActionCallback;
import app.dispatch.CallbackDispatcher;
import app.dispatch.ClickCallback;
import com.huawei.hms.maps.provider.copyright.CopyrightClickListener;
import app.model.ImageSource;
import app.support.MultiCallbacks;
import app.support.ViewCallbacks;
import app.ui.BgColorModel;
import app.ui.CanvasStyleApplier;
import app.ui.FilterItemModel;
import app.ui.LegendItemModel;
import dates.DateUtils;
import listener.ItemClickListener;
import sticker.drawable.DispatchingCallback;
import viewholder.ViewBinder;
import viewholder.ViewHolderBinder;
import kotlin.jvm.internal.Intrinsics;

/** Binds a row of one of several lists; the type picks which list the row belongs to. */
public final class IndexedItemBinder implements ItemBinder {
    /**
     * Picks the branch in bind, and with it the class that target and every bound item must
     * have.
     */
    public final int type;
    /**
     * Cast only inside bind, so a target of the wrong class is accepted here and fails with
     * ClassCastException at the first bind; a null target passes the cast and is stopped by the
     * checkNotNullParameter call in each branch.
     */
    public final Object target;

    /**
     * Arguments arrive owner first and type second, the reverse of the field order.
     */
    public IndexedItemBinder(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    /**
     * viewBinder must be a ViewHolderBinder in every branch, since each one casts it before use.
     */
    @Override
    public final void bind(final Object o, final ViewBinder viewBinder) {
        switch (type) {
            case 0: {
                SortOrderOption option = (SortOrderOption) this.target;
                OrderModel model = (OrderModel) o;
                Intrinsics.checkNotNullParameter(option, "this$0");
                String title = model.sortState.key.text();
                ViewHolderBinder holder = (ViewHolderBinder) viewBinder;
                holder.setText(R.id.titleLabel, title);
                holder.applyTo(R.id.mainIcon, new DispatchingCallback(model, 8));
                holder.applyTo(R.id.colorView, ViewActions.SORT_COLOR_VIEW);
                holder.applyTo(com.karumi.dexter.R.id.checkbox, new ActionDispatcher(model, 9));
                // A tap anywhere on the row goes to an ItemClickListener that holds both the
                // option and this row's model.
                holder.setOnClickListener(R.id.root, new ItemClickListener(option, model, 4));
                break;
            }
            case 1: {
                LayoutOptions options = (LayoutOptions) this.target;
                LayoutItem layoutItem = (LayoutItem) o;
                Intrinsics.checkNotNullParameter(options, "this$0");
                String title = layoutItem.layout.text();
                ViewHolderBinder holder = (ViewHolderBinder) viewBinder;
                holder.setText(R.id.titleLabel, title);
                holder.applyTo(R.id.mainIcon, ViewCallbacks.iconSetter);
                holder.applyTo(R.id.imageView, new MultiCallbacks(layoutItem, 11));
                holder.applyTo(R.id.colorView, ViewActions.LAYOUT_COLOR_VIEW);
                holder.applyTo(com.karumi.dexter.R.id.checkbox, new ClickCallback(layoutItem, 7));
                holder.setOnClickListener(R.id.root, new ClickHandler(options, layoutItem, 1));
                break;
            }
            case 2: {
                TagGroupOption option = (TagGroupOption) this.target;
                GroupModel groupModel = (GroupModel) o;
                Intrinsics.checkNotNullParameter(option, "this$0");
                String title = groupModel.group.getNameValue();
                ViewHolderBinder holder = (ViewHolderBinder) viewBinder;
                holder.setText(R.id.titleLabel, title);
                // This branch sets no root click listener; its only action is the ActionCallback
                // on the tags view, which receives both the group model and the option.
                holder.applyTo(R.id.tagsView, new ActionCallback(groupModel, option, 7));
                break;
            }
            case 3: {
                SeasonTemperatureOptions options = (SeasonTemperatureOptions) this.target;
                TemperatureUnitModel unit = (TemperatureUnitModel) o;
                Intrinsics.checkNotNullParameter(options, "this$0");
                // Value 0 selects the Celsius label and every other value the Fahrenheit one, so
                // an unexpected value such as 2 still shows Fahrenheit.
                String title = (unit.value == 0 ? GlobalKt.getFormattedString(R.string.calendar_setting_temperature_Celsius) : GlobalKt.getFormattedString(R.string.calendar_setting_temperature_Fahrenheit));
                ViewHolderBinder holder = (ViewHolderBinder) viewBinder;
                holder.setText(R.id.titleLabel, title);
                holder.applyTo(R.id.mainIcon, ViewCallbacks.imageResetter);
                holder.applyTo(R.id.colorView, ViewActions.TEMPERATURE_UNIT_COLOR_VIEW);
                holder.applyTo(com.karumi.dexter.R.id.checkbox, new ActionDispatcher(unit, 14));
                holder.setOnClickListener(R.id.root, new ItemClickListener(options, unit, 6));
                break;
            }
            case 4: {
                CanvasBgSettingPopup popup = (CanvasBgSettingPopup) this.target;
                BgColorModel colorModel = (BgColorModel) o;
                CanvasBgSettingPopup.Companion companion = CanvasBgSettingPopup.Companion;
                Intrinsics.checkNotNullParameter(popup, "this$0");
                CanvasStyleApplier applier = new CanvasStyleApplier(colorModel, 0);
                ViewHolderBinder holder = (ViewHolderBinder) viewBinder;
                // Besides styling the root, each bind resets the checkmark's visibility from
                // selected, so a reused row view never keeps the previous model's state; the
                // checkmark view must be an ImageView.
                holder.applyTo(R.id.root, applier);
                ((ImageView) holder.findView(R.id.checkmark)).setVisibility(DateUtils.toVisibility(colorModel.selected, true));
                holder.setOnClickListener(R.id.root, new ModelClickHandler(colorModel, popup, 5));
                break;
            }
            case 5: {
                ContentFilterDateRangeSectionView sectionView = (ContentFilterDateRangeSectionView) this.target;
                FilterItemModel filterItem = (FilterItemModel) o;
                int initialState = ContentFilterDateRangeSectionView.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(sectionView, "this$0");
                DispatchingCallback callback = new DispatchingCallback(filterItem, 15);
                ViewHolderBinder holder = (ViewHolderBinder) viewBinder;
                holder.applyTo(R.id.textLabel, callback);
                holder.applyTo(R.id.contentView, new app.ui.ContentBinder(filterItem, 0));
                holder.applyTo(R.id.colorView, new app.ui.SectionBackgroundBinder(filterItem, 0));
                // As in the sort and temperature branches, the root tap goes to an
                // ItemClickListener built from the owner and the row model.
                holder.setOnClickListener(R.id.root, new ItemClickListener(sectionView, filterItem, 11));
                break;
            }
            case 6: {
                DetailCoverView coverView = (DetailCoverView) this.target;
                ImageSource imageSource = (ImageSource) o;
                int noId = DetailCoverView.NO_ID;
                Intrinsics.checkNotNullParameter(coverView, "this$0");
                ViewHolderBinder holder = (ViewHolderBinder) viewBinder;
                ConstraintLayout root = (ConstraintLayout) holder.findView(R.id.root);
                // Forces the root into a square: the width becomes 100 dp in pixels and the height
                // then copies it, so setting the height first would copy the previous width.
                root.getLayoutParams().width = DateUtils.dpToPx(100);
                root.getLayoutParams().height = root.getLayoutParams().width;
                holder.applyTo(R.id.imageView, new ActionCallback(imageSource, coverView, 8));
                // The two CallbackDispatcher uses pass their arguments in different orders: owner
                // then image here, image then owner in the picker branch.
                holder.applyTo(R.id.deleteButton, new CallbackDispatcher(coverView, imageSource, 7));
                break;
            }
            case 7: {
                DetailImagePickerView pickerView = (DetailImagePickerView) this.target;
                ImageSource imageSource = (ImageSource) o;
                int defaultValue = 0;
                Intrinsics.checkNotNullParameter(pickerView, "this$0");
                DispatchingCallback callback = new DispatchingCallback(imageSource, 17);
                ViewHolderBinder holder = (ViewHolderBinder) viewBinder;
                holder.applyTo(R.id.imageView, callback);
                holder.applyTo(R.id.checkIcon, new CallbackDispatcher(imageSource, pickerView, 8));
                // Root taps go to a ModelClickHandler with the image first and the picker second,
                // the same model-then-owner order as the background color branch.
                holder.setOnClickListener(R.id.root, new ModelClickHandler(imageSource, pickerView, 7));
                break;
            }
            default: {
                // Any type above 7 or below 0 lands here.
                ReportSectionView sectionView = (ReportSectionView) this.target;
                LegendItemModel legendItem = (LegendItemModel) o;
                int placeholder = ReportSectionView.placeholder;
                Intrinsics.checkNotNullParameter(sectionView, "this$0");
                DispatchingCallback callback = new DispatchingCallback(legendItem, 18);
                ViewHolderBinder holder = (ViewHolderBinder) viewBinder;
                holder.applyTo(R.id.titleLabel, callback);
                holder.applyTo(R.id.colorView, new MultiCallbacks(legendItem, 21));
                // The listener receives only the section view, so its arguments do not say which
                // legend row was tapped.
                holder.setOnClickListener(R.id.root, new CopyrightClickListener(sectionView, 7));
                break;
            }
        }
    }
}

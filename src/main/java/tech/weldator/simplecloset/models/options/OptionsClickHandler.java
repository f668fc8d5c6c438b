/*
 * Serves as the single click listener for nine kinds of option rows and menus. The kind, set at
 * construction, picks a branch and decides how owner and target are cast, so a mismatched pair
 * throws ClassCastException on the first click. Kinds 0 to 6 close their adapter's popup. Six of
 * them pass the chosen value, wrapped by ViewFinder.wrap, to an optional onConfirm callback. The
 * appearance, flexibility and image-mode branches also store the choice through
 * SharedPreferencesUtils. Kinds 7 and 8 and the sticker default close no popup.
 */
package tech.weldator.simplecloset.models.options;

import app.ui.BottomToolBar;
import app.ui.BottomToolItemTypeWrapper;
import app.ui.OrderItemsView;
import app.ui.SortOptionItem;

import android.view.View;

import viewutil.ViewFinder;

import kotlin.Unit;

import app.options.AlbumItem;
import app.options.AlbumOrderOptions;
import app.options.AppearanceModel;
import app.options.AppearanceOptions;
import app.options.CategoryModel;
import app.options.CurrencyOptionRowModel;
import app.options.FlexibilityOption;
import app.options.ImageModeItem;
import app.options.ImageModeOptions;
import app.options.TemperatureFlexibilityModel;
import app.options.XlsxExportSortModel;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.utils.GlobalKt;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;
import tech.weldator.simplecloset.utils.XlsxExportImageMode;
import tech.weldator.simplecloset.widget.StickerAction;
import tech.weldator.simplecloset.widget.StickerMenuPopup;

import actions.ActionRunnable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import java.util.Objects;

/** Click listener shared by several option rows and menus; {@code kind}
 * selects which owner/target pair is handled. */
public final class OptionsClickHandler implements View.OnClickListener {
  /**
   * 0 album order, 1 appearance, 2 category, 3 currency, 4 temperature flexibility, 5 image mode,
   * 6 export sort, 7 bottom tool, 8 sort option; any other value takes the sticker branch.
   */
  public final int kind;
  /**
   * Roles differ by kind: for kind 1 the owner is the row model and the target is the adapter,
   * while every other kind casts the owner as the adapter, view or popup and the target as the
   * row.
   */
  public final Object owner;
  public final Object target;

  public OptionsClickHandler(Object owner, Object target, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.target = target;
  }

  @Override public final void onClick(View v) {
    switch (kind) {
      case 0: {
        AlbumOrderOptions adapter = (AlbumOrderOptions) owner;
        AlbumItem row = (AlbumItem) target;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        adapter.dismissPopup();
        // onConfirm is optional; when it is null the popup still closes and nothing else happens.
        Function1 onConfirm = adapter.onConfirm;
        if (onConfirm != null) onConfirm.invoke(ViewFinder.wrap(row.album));
        break;
      }
      // APPEARANCE
      case 1: {
        AppearanceModel item = (AppearanceModel) owner;
        AppearanceOptions adapter = (AppearanceOptions) target;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        SharedPreferencesUtils preferences = SharedPreferencesUtils.INSTANCE;
        // The appearance is stored first, then the popup closes, then an AppearanceSelectAction
        // for the adapter and item is queued through runSoon instead of being called inline.
        preferences.setAppearance(item.appearance);
        adapter.dismissPopup();
        GlobalKt.runSoon(new AppearanceSelectAction(adapter, item));
        break;
      }
      // CATEGORY
      case 2: {
        CategoryOptions adapter = (CategoryOptions) owner;
        CategoryModel row = (CategoryModel) target;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        adapter.dismissPopup();
        // The row is matched by its display name against the localized upgrade_sub_category text;
        // only that row calls upgradeCallback, and every other row goes to onConfirm.
        if (Objects.equals(row.category.getName(), GlobalKt.getFormattedString(R.string.upgrade_sub_category))) {
          Function0<Unit> upgradeCallback = adapter.upgradeCallback;
          if (upgradeCallback != null) upgradeCallback.invoke();
        } else {
          Function1 onConfirm = adapter.onConfirm;
          if (onConfirm != null) onConfirm.invoke(ViewFinder.wrap(row.category));
        }
        break;
      }
      // CURRENCY
      case 3: {
        CurrencyOptions adapter = (CurrencyOptions) owner;
        CurrencyOptionRowModel row = (CurrencyOptionRowModel) target;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        adapter.dismissPopup();
        Function1 onConfirm = adapter.onConfirm;
        if (onConfirm != null) onConfirm.invoke(ViewFinder.wrap(row.currency));
        break;
      }
      // FLEX (temperature flexibility)
      case 4: {
        FlexibilityOption adapter = (FlexibilityOption) owner;
        TemperatureFlexibilityModel item = (TemperatureFlexibilityModel) target;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        adapter.dismissPopup();
        SharedPreferencesUtils preferences = SharedPreferencesUtils.INSTANCE;
        // Only the int from getValue() is stored, while onConfirm receives the whole value object.
        int value = item.value.getValue();
        preferences.setTemperatureFlexibility(value);
        Function1 onConfirm = adapter.onConfirm;
        if (onConfirm != null) onConfirm.invoke(ViewFinder.wrap(item.value));
        break;
      }
      // IMAGE MODE
      case 5: {
        ImageModeOptions adapter = (ImageModeOptions) owner;
        ImageModeItem row = (ImageModeItem) target;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        XlsxExportImageMode mode = row.mode;
        // The adapter's selected mode is set before onConfirm runs, so getSelectedMode() below
        // returns the mode just chosen; the preference stores the mode's getPreferenceValue() int.
        adapter.setSelectedMode(mode);
        Intrinsics.checkNotNullParameter(mode, "mode");
        SharedPreferencesUtils preferences = SharedPreferencesUtils.INSTANCE;
        int preferenceValue = mode.getPreferenceValue();
        preferences.setXlsxExportImageMode(preferenceValue);
        adapter.dismissPopup();
        Function1 onConfirm = adapter.onConfirm;
        if (onConfirm != null) onConfirm.invoke(ViewFinder.wrap(adapter.getSelectedMode()));
        break;
      }
      case 6: {
        // Export sort rows also use AlbumOrderOptions as their owner, but they pass row.state
        // instead of an album.
        AlbumOrderOptions adapter = (AlbumOrderOptions) owner;
        XlsxExportSortModel row = (XlsxExportSortModel) target;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        adapter.dismissPopup();
        Function1 onConfirm = adapter.onConfirm;
        if (onConfirm != null) onConfirm.invoke(ViewFinder.wrap(row.state));
        break;
      }
      // BOTTOM TOOL
      case 7: {
        BottomToolBar adapter = (BottomToolBar) owner;
        BottomToolItemTypeWrapper item = (BottomToolItemTypeWrapper) target;
        int INITIAL_VALUE2 = 0; // BottomToolBar has no companion constant
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        // Bottom tool taps only forward the item's type to the callback when one is set; no popup
        // is involved.
        Function1 cb = adapter.getOnSelectItemCallback();
        if (cb != null) cb.invoke(item.type);
        break;
      }
      // SORT OPTION ITEM (order items view)
      case 8: {
        OrderItemsView adapter = (OrderItemsView) owner;
        SortOptionItem item = (SortOptionItem) target;
        int DEFAULT_VALUE = OrderItemsView.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        // The delegate sorts by the tapped item's key.
        adapter.getDelegate().sortBy(item.getKey());
        break;
      }
      // STICKER
      default: {
        StickerMenuPopup popup = (StickerMenuPopup) owner;
        StickerAction item = (StickerAction) target;
        Intrinsics.checkNotNullParameter(popup, "this$0");
        popup.q = new ActionRunnable(popup, item, 1);
        popup.j();
        break;
      }
    }
  }
}

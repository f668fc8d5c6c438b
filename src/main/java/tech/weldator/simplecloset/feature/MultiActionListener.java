/*
 * Acts as one object for many small callbacks, each instance bound to a target object. The apply
 * method, a ViewBinder view action, uses the action code to fill or style a list-row view from a
 * model cast from the target. Codes without their own case, such as 4, 6 or 13, fall to the
 * web-platform branch. The other interface methods ignore the code and each casts the target to
 * one fixed type: an image viewer page change, an RxJava error consumer, a keyboard visibility
 * listener and the main screen's toolbar menu.
 */
package tech.weldator.simplecloset.feature;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.flyco.roundview.RoundLinearLayout;
import com.lxj.xpopup.core.ImageViewerPopupView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.callbacks.AutoCutoutSettingModel;
import app.callbacks.BodySizeModel;
import app.callbacks.CategoryModel;
import app.callbacks.ColorModel;
import app.callbacks.DefaultCurrencySettingModel;
import app.callbacks.DetailListSettingItem;
import app.callbacks.DetailPropertyLabelsKt;
import app.callbacks.DetailPropertySettingItem;
import app.callbacks.ProductSelectionModel;
import app.callbacks.SettingItemModel;
import app.callbacks.TimelineModel;
import common.ContentItem;

import kotlin.jvm.internal.Intrinsics;

import app.databinding.HomePageBinding;

import app.model2.Closet;

import io.reactivex.functions.Consumer;

import viewutil.ViewFinder;

import models.CellItem;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import app.model.OutfitFilter;
import app.model.PhotoFilter;

import functions.ValueConsumer;

import app.closet.support.GlobalCache;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.enums.ContentType;
import tech.weldator.simplecloset.enums.RoundCornerType;
import tech.weldator.simplecloset.extensions.FormatExtensionsKt;
import tech.weldator.simplecloset.extensions.ViewExtensionsKt;
import tech.weldator.simplecloset.models.net.ProReview;
import tech.weldator.simplecloset.models.net.WebExtractorPlatform;
import tech.weldator.simplecloset.utils.GlobalKt;
import tech.weldator.simplecloset.utils.PopupMenuAction;
import tech.weldator.simplecloset.utils.PopupMenuHelper;
import tech.weldator.simplecloset.utils.Router;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;

import dates.DateUtils;

import viewholder.ViewBinder;

import www.linwg.org.lib.LCardView;

public final class MultiActionListener implements ViewBinder.ViewAction, ValueConsumer, KeyboardVisibilityEventListener, ac.d_2, Toolbar.OnMenuItemClickListener, Consumer {
	public final Object target;
	/**
	 * Used only by apply; the other callbacks here ignore it, but the target must still match the
	 * type each one casts to.
	 */
	public final int action;

	public MultiActionListener(Object obj, int i) {
		this.action = i;
		this.target = obj;
	}

	@Override
	public final void apply(View view) {
		switch (this.action) {
			// 0
			case 0:
				AutoCutoutSettingModel autoCutoutSettingModel = (AutoCutoutSettingModel) this.target;
				int autoCutoutFlag = AutoCutoutSettingActivity.DEFAULT_FLAG;
				// Shows or hides the separator according to the model's showSeparator flag.
				view.setVisibility(DateUtils.toVisibility(autoCutoutSettingModel.showSeparator, true));
				return;
			// 1
			case 1:
				BodySizeModel bodySizeModel = (BodySizeModel) this.target;
				RoundLinearLayout bodySizeLayout = (RoundLinearLayout) view;
				BodySizeActivity.Companion bodySizeCompanion = BodySizeActivity.Companion;
				RoundCornerType bodySizeCornerType = bodySizeModel.cornerType;
				Intrinsics.checkNotNullExpressionValue(bodySizeLayout, "it");
				// Codes 1 and 17 hand the row's RoundLinearLayout to the model's RoundCornerType
				// to configure, for body-size rows and settings rows respectively.
				bodySizeCornerType.configRoundLinearLayout(bodySizeLayout);
				return;
			// 2
			case 2:
				CellItem cellItem = (CellItem) this.target;
				TextView cellTextView = (TextView) view;
				CalendarSettingActivity.Companion calendarSettingCompanion = CalendarSettingActivity.Companion;
				cellTextView.setText(cellItem.getText());
				return;
			// 3
			case 3:
				TimelineModel timelineModel = (TimelineModel) this.target;
				TextView textView = (TextView) view;
				CalendarTimelineActivity.Launcher companion = CalendarTimelineActivity.Launcher;
				// The weather's display maximum and minimum temperatures are combined into one
				// range string by formatTemperatureRange.
				textView.setText(FormatExtensionsKt.formatTemperatureRange(timelineModel.weather.getDisplayMaxTemp(), timelineModel.weather.getDisplayMinTemp()));
				return;
			// 5
			case 5:
				ComposeItemFragment composeItemFragment = (ComposeItemFragment) this.target;
				ImageView composeImageView = (ImageView) view;
				ComposeItemFragment.Companion factory = ComposeItemFragment.Companion;
				Intrinsics.checkNotNullParameter(composeItemFragment, "this$0");
				// Rather than filling in content, code 5 attaches a click action to the image:
				// AutoCutoutTipCloseAction for this fragment.
				ViewExtensionsKt.setOnClickAction(composeImageView, new AutoCutoutTipCloseAction(composeItemFragment));
				return;
			// 7
			case 7:
				ContentItem toggleItem = (ContentItem) this.target;
				ImageView toggleImageView = (ImageView) view;
				ContentListSettingActivity.Starter contentListCompanion = ContentListSettingActivity.Starter;
				// A selected item shows the toggle image; an unselected one hides it.
				if (toggleItem.getSelected()) {
					ai.onnxruntime.a_2.o(toggleImageView, toggleImageView, "it", toggleImageView);
				} else {
					ViewExtensionsKt.hide(toggleImageView);
				}
				return;
			// 8
			case 8:
				CategoryModel categoryModel = (CategoryModel) this.target;
				LCardView cardView = (LCardView) view;
				ContentPickerActivity.Companion pickerLauncher = ContentPickerActivity.Companion;
				// Selected categories get the primaryLight card color, and all others get the
				// frontTag color.
				if (categoryModel.selected) {
					cardView.setCardBackgroundColor(GlobalKt.getColor(R.color.primaryLight));
					return;
				} else {
					cardView.setCardBackgroundColor(GlobalKt.getColor(R.color.frontTag));
					return;
				}
			// 9
			case 9:
				ColorModel colorModel = (ColorModel) this.target;
				ContentPickerActivity.Companion launcher = ContentPickerActivity.Companion;
				Intrinsics.checkNotNullExpressionValue(view, "it");
				// The corner radius is half the layout-params height, which makes the swatch a
				// circle or pill: a 40 px tall view gets radius 20. It reads the declared height,
				// not the measured one, so it needs a fixed size; wrap_content (-2) would yield
				// -1.
				ViewExtensionsKt.setHexBackground(view, ((float) view.getLayoutParams().height) / 2.0f, colorModel.color.hex);
				return;
			// 10
			case 10:
				DefaultCurrencySettingModel currencyModel = (DefaultCurrencySettingModel) this.target;
				TextView currencyTextView = (TextView) view;
				CurrencySettingActivity.Companion currencyCompanion = CurrencySettingActivity.Companion;
				currencyTextView.setText(currencyModel.code);
				return;

			// 11
			case 11:
				DetailListSettingItem detailListSettingItem = (DetailListSettingItem) this.target;
				TextView detailListTextView = (TextView) view;
				DetailListSettingActivity.Companion detailListCompanion = DetailListSettingActivity.Companion;
				detailListTextView.setText(detailListSettingItem.text);
				return;

			// 12
			case 12:
				DetailPropertySettingItem detailPropertySettingItem = (DetailPropertySettingItem) this.target;
				TextView propertyTextView = (TextView) view;
				int detailPropertyFlag = DetailPropertySettingActivity.DEFAULT_FLAG;
				// 0 is View.VISIBLE, so the label is always shown here; both its text and its
				// color come from the item's visibility setting through DetailPropertyLabelsKt.
				propertyTextView.setVisibility(0);
				propertyTextView.setText(DetailPropertyLabelsKt.visibilityLabel(detailPropertySettingItem.visibility));
				propertyTextView.setTextColor(GlobalKt.getColor(DetailPropertyLabelsKt.visibilityColor(detailPropertySettingItem.visibility)));
				return;
			case 14:
				Closet closet = (Closet) this.target;
				TextView closetTextView = (TextView) view;
				PackagesActivity.Companion packagesCompanion = PackagesActivity.Companion;
				closetTextView.setText(closet.getNameValue());
				return;
			case 15:
				ProductSelectionModel productSelectionModel = (ProductSelectionModel) this.target;
				TextView productTextView = (TextView) view;
				ProActivity.Companion proCompanion = ProActivity.Companion;
				productTextView.setText(productSelectionModel.product.getName());
				return;
			case 16:
				ProReview proReview = (ProReview) this.target;
				TextView reviewTextView = (TextView) view;
				ProActivity.Companion reviewCompanion = ProActivity.Companion;
				reviewTextView.setText(proReview.getTitle());
				return;
			// 17
			case 17:
				SettingItemModel settingItemModel = (SettingItemModel) this.target;
				RoundLinearLayout settingLayout = (RoundLinearLayout) view;
				int settingFlag = SettingFragment.DEFAULT_FLAG;
				RoundCornerType settingCornerType = settingItemModel.cornerType;
				Intrinsics.checkNotNullExpressionValue(settingLayout, "it");
				settingCornerType.configRoundLinearLayout(settingLayout);
				return;

			default:
				// Reached by any code without its own case, and each such code must pass a
				// WebExtractorPlatform target.
				WebExtractorPlatform webExtractorPlatform = (WebExtractorPlatform) this.target;
				TextView platformTextView = (TextView) view;
				WebImportActivity.Companion webImportCompanion = WebImportActivity.Companion;
				platformTextView.setText(webExtractorPlatform.getName());
				return;
		}
	}

	@Override
	public final void a(ImageViewerPopupView baseImageViewerPopupView, int i) {
		ComposeItemActivity composeItemActivity = (ComposeItemActivity) this.target;
		ComposeItemActivity.Companion starter = ComposeItemActivity.Companion;
		Intrinsics.checkNotNullParameter(composeItemActivity, "this$0");
		Intrinsics.checkNotNullParameter(baseImageViewerPopupView, "$noName_0");
		// Keeps the compose screen's current page in step with the index the image viewer reports;
		// true is passed through as the second setCurrentItem argument.
		composeItemActivity.setCurrentItem(i, true);
	}

	@Override
	public final void accept(Object obj) {
		UpdateEmailActivity updateEmailActivity = (UpdateEmailActivity) this.target;
		// The error itself is not inspected; any failure simply resets the new-code button.
		Throwable th = (Throwable) obj;
		UpdateEmailActivity.Companion companion = UpdateEmailActivity.Companion;
		Intrinsics.checkNotNullParameter(updateEmailActivity, "this$0");
		updateEmailActivity.resetNewCodeButton();
	}

	@Override
	public final void onVisibilityChanged(boolean z) {
		ComposeOutfitActivity composeOutfitActivity = (ComposeOutfitActivity) this.target;
		ComposeOutfitActivity.Companion companion = ComposeOutfitActivity.Companion;
		Intrinsics.checkNotNullParameter(composeOutfitActivity, "this$0");
		// When the keyboard hides, focus is cleared from whatever view held it, if any.
		if (!z) {
			View currentFocus = composeOutfitActivity.getCurrentFocus();
			if (currentFocus != null) {
				currentFocus.clearFocus();
			}
		}
		// The binding must exist, or the uninitialized-property exception is thrown. The bottom
		// container is shown only for a single outfit with the keyboard hidden, so a single outfit
		// with the keyboard up hides it, and a screen that is not a single outfit never shows it.
		databinding.ActivityComposeOutfitBinding homePageBinding = composeOutfitActivity.binding;
		if (homePageBinding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}
		((LinearLayout) homePageBinding.bottomContainer).setVisibility(DateUtils.toVisibility(composeOutfitActivity.isSingleOutfit() && !z, true));
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		MainActivity mainActivity = (MainActivity) this.target;
		int initialTab = MainActivity.DEFAULT_FLAG;
		Intrinsics.checkNotNullParameter(mainActivity, "this$0");
		int id = item.getItemId();
		ContentType contentType;
		if (id == R.id.all) {
			// All maps the current tab to a list screen: tab 0 shows items through Router, tab 1
			// opens outfits, tab 3 opens ideas, and tab 2 or any other value does nothing.
			int currentTab = mainActivity.getCurrentTab();
			if (currentTab != 0) {
				if (currentTab == 1) {
					OutfitFilter outfitFilter = new OutfitFilter();
					Collection settingSeasons2 = SharedPreferencesUtils.instance.getSettingSeasons2();
					// The saved seasons seed the outfit filter only when at least one is set; an
					// empty collection leaves setSeasons uncalled.
					if (!settingSeasons2.isEmpty()) {
						outfitFilter.setSeasons(new ArrayList(settingSeasons2));
					}
					GlobalCache globalCache = GlobalCache.INSTANCE;
					// The filter goes into the shared GlobalCache slot before OutfitsActivity
					// starts, instead of travelling in the Intent; ideas get a new PhotoFilter the
					// same way.
					GlobalCache.brandStore = outfitFilter;
					OutfitsActivity.Companion companion = OutfitsActivity.Companion;
					mainActivity.startActivity(new Intent(mainActivity, OutfitsActivity.class));
				} else if (currentTab == 3) {
					PhotoFilter photoFilter = new PhotoFilter();
					GlobalCache globalCache2 = GlobalCache.INSTANCE;
					GlobalCache.tagStore = photoFilter;
					mainActivity.startActivity(new Intent(mainActivity, IdeasActivity.class));
				}
			} else {
				Router.INSTANCE.showItems(mainActivity, null);
			}
		} else if (id == R.id.more) {
			View view2 = mainActivity.toolbar;
			if (view2 == null) {
				Intrinsics.throwUninitializedPropertyAccessException("toolbar");
				throw null;
			}
			View findViewById = view2.findViewById(R.id.more);
			Intrinsics.checkNotNullExpressionValue(findViewById, "toolbar.findViewById(R.id.more)");
			int currentTab2 = mainActivity.getCurrentTab();
			// The third menu entry follows the tab: 0 gives ManageCategory, 1 gives
			// ManageOccasion, and any other tab gives ManageAlbum, so tab 3 shows ManageAlbum.
			// UISetting is also passed in the set argument.
			PopupMenuAction popupMenuAction2 = currentTab2 != 0 ? currentTab2 != 1 ? PopupMenuAction.ManageAlbum : PopupMenuAction.ManageOccasion : PopupMenuAction.ManageCategory;
			PopupMenuAction[] popupMenuActionArr = new PopupMenuAction[3];
			popupMenuActionArr[0] = PopupMenuAction.UISwitch;
			popupMenuActionArr[1] = PopupMenuAction.UISetting;
			popupMenuActionArr[2] = popupMenuAction2;
			List asList = ViewFinder.asList(popupMenuActionArr);
			PopupMenuHelper.INSTANCE.showPopupMenu(asList, ViewFinder.setOf(PopupMenuAction.UISetting), findViewById, new MainActivityHomeMoreMenu(mainActivity));
		} else if (id == R.id.search) {
			// Search starts on the tab's content type: tab 1 gives Outfit, tab 3 gives Idea, and
			// tab 0, 2 or anything else gives Item. The type's value goes in the contentType
			// extra.
			int currentTab3 = mainActivity.getCurrentTab();
			if (currentTab3 != 0) {
				contentType = currentTab3 != 1 ? currentTab3 != 3 ? ContentType.Item :
					ContentType.Idea : ContentType.Outfit;
			} else {
				contentType = ContentType.Item;
			}
			Intrinsics.checkNotNullParameter(contentType, "initialContentType");
			Intent intent = new Intent(mainActivity, SearchActivity.class);
			intent.putExtra("contentType", contentType.getValue());
			mainActivity.startActivity(intent);
		}
		// Every menu id, including unrecognized ones, is reported as handled.
		return true;
	}
}

/*
 * Handles taps on rows across several option lists and popups with one listener type. Kind picks
 * the branch, owner is the list, popup or section view the row lives in, and target is the row's
 * model. Most branches first write the chosen value to SharedPreferencesUtils or to the owner's
 * state. They then refresh or dismiss the owner and call its callback when one is set.
 * OptionItemBinder creates these with kinds 0, 2, 3, 4 and 5, so each kind number must mean the
 * same pairing on both sides.
 */
package app.options;

import android.view.View;

import app.collage.CollageCanvasBackground;
import com.xiaopo.flying.sticker.StickerView;

import dates.DateRange;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import viewutil.ViewFinder;
import tech.weldator.simplecloset.enums.ContentType;
import tech.weldator.simplecloset.models.options.AppLockIntervalOptions;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;
import tech.weldator.simplecloset.widget.CanvasBgSettingPopup;
import tech.weldator.simplecloset.widget.ContentFilterDatesSectionView;
import tech.weldator.simplecloset.widget.ContentFilterSectionView;
import app.ui.BgPatternModel;
import app.ui.FilterActionModel;
import app.ui.FilterItemModel;
import app.ui.OptionGroup;
import dates.DateUtils;

/** Click handler for option rows; kind selects which list the click came from. */
public final class ClickHandler implements View.OnClickListener {

    /**
     * Selects the branch. Values 0 to 6 have their own case, and any other value falls to the
     * filter-item default branch.
     */
    public final int kind;
    /**
     * Holds the container the row belongs to. Each branch casts it to the type it expects, so an
     * owner that doesn't match the kind throws ClassCastException.
     */
    public final Object owner;
    /**
     * Holds the row's model, which each branch casts the same way as owner.
     */
    public final Object target;

    public ClickHandler(Object owner, Object target, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object target = this.owner;
        switch (kind) {
            // This branch passes the action model itself, not its target, to the section's
            // delegate, and no refresh or callback follows.
            case 6:
                ContentFilterSectionView sectionView = (ContentFilterSectionView) target;
                FilterActionModel action = (FilterActionModel) this.target;

                OptionGroup optionGroup2 = sectionView.getDelegate();
                optionGroup2.select(action);
                return;
            case 5:
                ContentFilterDatesSectionView sectionView2 = (ContentFilterDatesSectionView) target;

                FilterItemModel filterItemModel = (FilterItemModel) this.target;

                // Turns the preset stored as an Integer in the item's target into a concrete start
                // and end date. A target that is not an Integer throws ClassCastException.
                DateRange rangeDates = DateUtils.dateRangeFor((Integer) filterItemModel.target);
                sectionView2.setStartDate(rangeDates.start);
                sectionView2.setEndDate(rangeDates.end);

                // The view is refreshed before the callback runs, and the callback reads the dates
                // back from the view, so it receives the values just set.
                sectionView2.refresh();

                Function2 function2 = sectionView2.getFilterChangedCallback();

                if (function2 != null) {
                    function2.invoke(sectionView2.getStartDate(), sectionView2.getEndDate());
                }
                return;
            case 4:
                CanvasBgSettingPopup canvasBgSettingPopup = (CanvasBgSettingPopup) target;
                BgPatternModel bgPatternModel = (BgPatternModel) this.target;

                StickerView stickerView = canvasBgSettingPopup.getStickerView();

                String hex = bgPatternModel.hex;

                String pattern = bgPatternModel.pattern;

                // The background object is changed in place here and then handed back to the
                // sticker view below.
                CollageCanvasBackground collageCanvasBackground = stickerView.F;
                collageCanvasBackground.pattern = pattern;

                // A pattern clears any image but leaves the gradient in place. When both a pattern
                // and a colour are given, both are stored.
                if (pattern != null) {
                    collageCanvasBackground.image = null;
                }

                collageCanvasBackground.color = hex;

                // A solid color replaces both image and gradient backgrounds
                if (hex != null) {
                    collageCanvasBackground.image = null;
                    collageCanvasBackground.gradient = null;
                }

                stickerView.r(collageCanvasBackground);

                canvasBgSettingPopup.refreshPatterns();
                canvasBgSettingPopup.refreshColors();
                return;
            case 3:

                BaseOptions options3 = (ItemSeasonOptions) target;

                WeekStartModel weekStartModel = (WeekStartModel) this.target;

                // The popup closes first. The week start is then persisted and reported through
                // onConfirm, which is skipped when it is null.
                options3.dismissPopup();
                SharedPreferencesUtils instance = SharedPreferencesUtils.instance;
                int start = weekStartModel.start;

                instance.setCalendarWeekStart(start);

                Function1 function1 = options3.onConfirm;

                if (function1 != null) {
                    function1.invoke(ViewFinder.wrap(weekStartModel.start));
                }
                return;

            case 2:
                ItemSeasonOptions options2 = (ItemSeasonOptions) target;
                SeasonModel seasonModel = (SeasonModel) this.target;

                // Toggles membership: a season already chosen is removed, and any other season is
                // added, so two taps restore the set. The refresh call then redraws the rows to
                // match.
                if (options2.selectedItems.contains(seasonModel.season)) {
                    options2.selectedItems.remove(seasonModel.season);
                } else {
                    options2.selectedItems.add(seasonModel.season);
                }

                options2.refresh();
                return;
            case 1:
                LayoutOptions options1 = (LayoutOptions) target;
                LayoutItem layoutModel = (LayoutItem) this.target;

                ContentType contentType1 = options1.getContentType();

                // Each content type stores its layout under its own setting. Any other type stores
                // nothing, but the popup still closes and onConfirm still fires.
                switch (contentType1) {
                    case Item:
                        SharedPreferencesUtils instance2 = SharedPreferencesUtils.instance;
                        int layout = layoutModel.layout.getValue();

                        instance2.setItemContentListLayout(layout);
                        break;
                    case Outfit:
                        SharedPreferencesUtils instance3 = SharedPreferencesUtils.instance;
                        int layout2 = layoutModel.layout.getValue();

                        instance3.setOutfitContentListLayout(layout2);
                        break;
                    case Idea:
                        SharedPreferencesUtils instance4 = SharedPreferencesUtils.instance;
                        int layout3 = layoutModel.layout.getValue();

                        instance4.setIdeaContentListLayout(layout3);
                        break;
                    default:
                        break;
                }

                options1.dismissPopup();
                Function1 function11 = options1.onConfirm;

                if (function11 != null) {
                    function11.invoke(ViewFinder.wrap(layoutModel.layout));
                }
                return;

            case 0:
                BaseOptions appLockIntervalOptions = (AppLockIntervalOptions) target;
                AppLockIntervalItem intervalItem = (AppLockIntervalItem) this.target;

                // Uses the same order as the week-start branch: dismiss the popup, persist the
                // seconds, then report them.
                appLockIntervalOptions.dismissPopup();
                SharedPreferencesUtils instance5 = SharedPreferencesUtils.instance;
                long intervalSeconds = intervalItem.intervalSeconds;

                instance5.setAppLockIntervalSeconds(intervalSeconds);

                Function1 function12 = appLockIntervalOptions.onConfirm;

                if (function12 != null) {
                    function12.invoke(ViewFinder.wrap(intervalItem.intervalSeconds));
                }
                return;
            default:
                // Any kind not listed above lands here. It selects the item's target rather than
                // the item, then refreshes the items and fires the no-argument callback.
                ContentFilterSectionView sectionView3 = (ContentFilterSectionView) target;
                FilterItemModel filterItemModel2 = (FilterItemModel) this.target;

                sectionView3.getDelegate().select(filterItemModel2.target);
                sectionView3.refreshItems();

                Function0<Unit> function0 = sectionView3.getFilterChangedCallback();

                if (function0 != null) {
                    function0.invoke();
                }
                return;
        }
    }
}

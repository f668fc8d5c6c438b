/*
 * Dispatches many unrelated callbacks through one object: the constructor stores a target and an
 * int code, and each interface method switches on that code to decide which class target must be,
 * casts it and acts on it. d edits model objects held by compose, random-outfit and packing
 * screens. bind fills the child views and click listeners of one list cell for fifteen different
 * screen classes. styleView sizes or labels a single view, and accept reacts to an error on the
 * email-update screen. The two final fields are the only fields, so every call on one instance
 * takes the same branch of whichever method is called.
 */
package app.callbacks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Objects;

import app.model.IdeaDetailRenderSection;
import app.model2.Closet;
import app.model2.Combination;
import app.model2.Diary;
import app.model2.Event;
import app.model2.Outfit;
import app.model2.Outfit2;
import app.model2.Tag2;
import listadapter.ItemBinder;
import viewholder.ViewBinder;
import viewholder.ViewHolderBinder;
import functions.ValueConsumer;
import setters.ViewSetter;
import app.support.ViewCallbacks;
import viewstyle.ViewStyler;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.enums.ContentListLayout;
import tech.weldator.simplecloset.feature.ActivityClickListener2;
import tech.weldator.simplecloset.feature.CalendarTimelineActivity;
import tech.weldator.simplecloset.feature.ClickActionListener;
import tech.weldator.simplecloset.feature.CollageActivity;
import tech.weldator.simplecloset.feature.CollageToolItemType;
import tech.weldator.simplecloset.feature.ComposeIdeaFragment;
import tech.weldator.simplecloset.feature.ComposeItemFragment;
import tech.weldator.simplecloset.feature.ComposeOutfitFragment;
import tech.weldator.simplecloset.feature.ContentImageBinder;
import tech.weldator.simplecloset.feature.ContentListFragment;
import tech.weldator.simplecloset.feature.ContentListSettingActivity;
import tech.weldator.simplecloset.feature.ContentPickerActivity;
import tech.weldator.simplecloset.feature.DetailListSettingActivity;
import tech.weldator.simplecloset.feature.DetailPropertySettingActivity;
import tech.weldator.simplecloset.feature.DispatchingListener;
import tech.weldator.simplecloset.feature.ListenerDispatcher;
import tech.weldator.simplecloset.feature.MoreSettingActivity;
import tech.weldator.simplecloset.feature.MultiActionClickListener;
import tech.weldator.simplecloset.feature.MultiActionClickListener2;
import tech.weldator.simplecloset.feature.MultiActionListener;
import tech.weldator.simplecloset.feature.OptionsSettingActivity;
import tech.weldator.simplecloset.feature.PackingActivity;
import tech.weldator.simplecloset.feature.ProActivity;
import tech.weldator.simplecloset.feature.RandomOutfitsActivity;
import tech.weldator.simplecloset.feature.RandomOutfitsBinder;
import tech.weldator.simplecloset.feature.SettingFragment;
import tech.weldator.simplecloset.feature.StatsPropertiesActivity;
import tech.weldator.simplecloset.feature.StatsPropertyValuesFragment;
import tech.weldator.simplecloset.feature.UpdateEmailActivity;
import tech.weldator.simplecloset.feature.ViewUpdater;
import tech.weldator.simplecloset.utils.GlobalKt;

/**
 * One handler object stands in for many callbacks. The pair (type, target) picks the behaviour,
 * and each interface method reads type on its own. The same number means different things in
 * different methods: type 1 is a ComposeIdeaFragment in d but a CollageActivity in bind. Any
 * type a switch does not list falls into that switch's default branch. If target is not the class
 * that branch casts to, it fails with ClassCastException.
 */
public final class CallbackHandler implements io.realm.s_2.a_2, ViewStyler, ItemBinder, ValueConsumer {
    /**
     * The object each branch casts and acts on. Its class must match the branch that type selects
     * in the method actually called. For accept it must be an UpdateEmailActivity whatever type
     * holds.
     */
    public final Object target;
    /**
     * Read separately by d, bind and styleView, while accept ignores it. The same value can be
     * valid in one method and fall to another method's default branch: type 5 makes bind expect a
     * ContentListSettingActivity but makes d cast target to Closet.
     */
    public final int type;

    /**
     * Stores both values without checking them against each other, so a mismatched pair is only
     * noticed when a method casts target.
     */
    public CallbackHandler(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    /**
     * Performs one fixed edit chosen by type. Case 0 hands each event of a list to
     * io.realm.a0_2.v1, case 1 sets the idea's user, case 2 syncs an outfit's occasions, case 3
     * hands the rule to io.realm.a0_2.v1, and the default empties a closet's active items.
     */
    @Override
    public final void d(io.realm.s_2 realm) {
        switch (this.type) {
            case 0:
                // The cast to ArrayList<Event> is unchecked, so a list holding other types fails
                // only when an element is read as Event. requireNonNull throws on the first null
                // element, after the earlier elements were already passed to v1.
                for (Event event : (ArrayList<Event>) this.target) {
                    Objects.requireNonNull(event);
                    io.realm.a0_2.v1(event);
                }
                break;
            case 1:
                ComposeIdeaFragment composeIdeaFragment = (ComposeIdeaFragment) this.target;
                // Rejects a null target before any field is read; the same check follows the cast
                // in every later branch of d and bind.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(composeIdeaFragment, "this$0");
                Outfit outfit = composeIdeaFragment.getIdea();
                // A fragment with no idea yet is left unchanged; otherwise the idea's user becomes
                // the fragment's album.
                if (outfit != null) {
                    outfit.setUser(composeIdeaFragment.getMAlbum());
                }
                break;
            case 2:
                ComposeOutfitFragment composeOutfitFragment = (ComposeOutfitFragment) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(composeOutfitFragment, "this$0");
                Outfit2 outfit2 = composeOutfitFragment.outfit;
                // Clearing before addAll makes the outfit's occasions match the fragment's list
                // instead of old entries plus new ones. With a null outfit nothing changes.
                if (outfit2 != null) {
                    outfit2.getOccasions().clear();
                    outfit2.getOccasions().addAll(composeOutfitFragment.occasions);
                    break;
                }
                break;
            case 3:
                RandomOutfitsActivity randomOutfitsActivity = (RandomOutfitsActivity) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(randomOutfitsActivity, "this$0");
                Combination combination = randomOutfitsActivity.rule;
                // An unset rule counts as an error: throwUninitializedPropertyAccessException
                // always throws, so throw null is never reached and only closes the branch for
                // Java's reachability checks.
                if (combination != null) {
                    io.realm.a0_2.v1(combination);
                    break;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("rule");
                    throw null;
                }
            default:
                // Any type outside 0 to 3, such as 4 or -1, lands here. Only the closet's
                // active-item list is emptied; the closet object itself stays.
                Closet closet = (Closet) this.target;
                PackingActivity.Companion companion = PackingActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(closet, "$target");
                closet.getActiveItems().clear();
                break;
        }
    }

    /**
     * Fills one list cell: obj is the row's model and viewBinder must be a ViewHolderBinder. Each
     * branch casts both, binds child views by id through applyTo with binder objects built from
     * the model (sometimes also from target) plus an int code, and registers click listeners.
     * Every listener set here is given target, which is how a tap in a cell reaches its screen;
     * cases 2 and 3 set no listener at all.
     */
    @Override
    public final void bind(Object obj, ViewBinder viewBinder) {
        // 1 selects the bold typeface for the current property
        int typefaceStyle = 0;
        switch (this.type) {
            case 0: {
                CalendarTimelineActivity calendarTimelineActivity = (CalendarTimelineActivity) this.target;
                Diary diary = (Diary) obj;
                CalendarTimelineActivity.Launcher launcher = CalendarTimelineActivity.Launcher;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(calendarTimelineActivity, "this$0");
                String str;
                // The image key is the name of the diary's first item, read as a Tag2. An empty
                // items list or a null first entry leaves str null, and that null is still passed
                // to ViewSetter; a first item of another type fails the cast.
                if (!diary.items.isEmpty()) {
                    Tag2 tag2 = (Tag2) diary.items.get(0);
                    if (tag2 != null) {
                        str = tag2.name;
                    } else {
                        str = null;
                    }
                } else {
                    str = null;
                }
                String content = diary.content;
                ViewHolderBinder holder = (ViewHolderBinder) viewBinder;
                holder.applyTo(R.id.imageView, new ViewSetter(str, 6));
                holder.applyTo(R.id.contentLabel, new TextViewBinder(content, 0));
                holder.applyTo(R.id.root, ViewCallbacks.calendarCellSizer);
                holder.applyTo(R.id.countLabel, new CountBadgeBinder(diary, 0));
                // The listener holds both the activity and this diary, so a tap can act on this
                // exact entry.
                holder.setOnClickListener2(R.id.root, new MultiActionClickListener2(calendarTimelineActivity, diary, 0));
                break;
            }
            case 1: {
                CollageActivity collageActivity = (CollageActivity) this.target;
                CollageToolItemType collageToolItemType = (CollageToolItemType) obj;
                CollageActivity.Launcher launcher2 = CollageActivity.Launcher;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(collageActivity, "this$0");
                ViewHolderBinder holder = (ViewHolderBinder) viewBinder;
                // One CollageToolItemType drives the title, the image and the tap, so each tool
                // cell is described by that value plus the activity.
                holder.applyTo(R.id.titleLabel, new ViewSetter(collageToolItemType, 8));
                holder.applyTo(R.id.imageView, new DispatchingListener(collageToolItemType, 9));
                holder.setOnClickListener2(R.id.root, new MultiActionClickListener(collageToolItemType, collageActivity, 1));
                break;
            }
            case 2: {
                ComposeIdeaFragment composeIdeaFragment = (ComposeIdeaFragment) this.target;
                IdeaDetailRenderSection ideaDetailRenderSection = (IdeaDetailRenderSection) obj;
                ComposeIdeaFragment.Companion factory = ComposeIdeaFragment.Companion;
                // The section model and the fragment are bound together into one container, whose
                // id is taken from com.karumi.dexter.R rather than the app's R.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(composeIdeaFragment, "this$0");
                ((ViewHolderBinder) viewBinder).applyTo(com.karumi.dexter.R.id.container, new ViewUpdater(ideaDetailRenderSection, composeIdeaFragment, 3));
                break;
            }
            case 3: {
                ComposeItemFragment composeItemFragment = (ComposeItemFragment) this.target;
                Integer num = (Integer) obj;
                ComposeItemFragment.Companion factory2 = ComposeItemFragment.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(composeItemFragment, "this$0");
                ((ViewHolderBinder) viewBinder).applyTo(com.karumi.dexter.R.id.container, new ViewSetter(composeItemFragment, 11));
                break;
            }
            case 4: {
                ContentListFragment contentListFragment = (ContentListFragment) this.target;
                ContentItemModel contentItemModel = (ContentItemModel) obj;
                int defaultValue = ContentListFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contentListFragment, "this$0");
                // The layout is read once per bind and passed as a plain boolean to the three
                // image binders, so every image view in a cell agrees. Cells bound before a layout
                // change keep the old value until they are bound again.
                boolean waterfall = contentListFragment.getDelegate().getLayout() == ContentListLayout.Waterfall;
                ViewHolderBinder holder = (ViewHolderBinder) viewBinder;
                holder.applyTo(R.id.imageContainer, new com.huawei.hms.maps.provider.copyright.g_2(waterfall, contentListFragment, contentItemModel));
                holder.applyTo(R.id.imageView, new ContentImageBinder(waterfall, contentListFragment, contentItemModel));
                holder.applyTo(R.id.wImageView, new ZipUploadHandler(waterfall, contentItemModel));
                holder.applyTo(R.id.titleLabel, new ContentListBinder(contentItemModel, 0));
                holder.applyTo(R.id.subtitleLabel, new ViewSetter(contentItemModel, 14));
                holder.applyTo(R.id.thirdTitleLabel, new DispatchingListener(contentItemModel, 14));
                ((ImageView) holder.findView(R.id.checkIcon)).setVisibility(dates.DateUtils.toVisibility(contentItemModel.selected, true));
                holder.applyTo(R.id.gridContainer, new ContentListBinder(contentItemModel, 1));
                holder.applyTo(R.id.root, new ViewSetter(contentListFragment, 15));
                // Unlike every other branch, the root's listener is also given the holder itself,
                // along with the fragment and the model.
                holder.setOnClickListener2(R.id.root, new ContentListClickListener(contentListFragment, contentItemModel, holder));
                break;
            }
            case 5: {
                ContentListSettingActivity contentListSettingActivity = (ContentListSettingActivity) this.target;
                common.ContentItem settingItem = (common.ContentItem) obj;
                ContentListSettingActivity.Starter starter = ContentListSettingActivity.Starter;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contentListSettingActivity, "this$0");
                ViewHolderBinder holder = (ViewHolderBinder) viewBinder;
                holder.applyTo(R.id.root, new ViewSetter(settingItem, 16));
                holder.applyTo(R.id.titleLabel, new DispatchingListener(settingItem, 15));
                holder.applyTo(com.karumi.dexter.R.id.checkbox, new MultiActionListener(settingItem, 7));
                holder.setOnClickListener2(R.id.root, new ActionClickListener(settingItem, contentListSettingActivity, 2));
                break;
            }
            case 6: {
                ContentPickerActivity contentPickerActivity = (ContentPickerActivity) this.target;
                ColorModel colorModel = (ColorModel) obj;
                ContentPickerActivity.Companion launcher3 = ContentPickerActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contentPickerActivity, "this$0");
                ViewHolderBinder holder = (ViewHolderBinder) viewBinder;
                holder.applyTo(R.id.borderView, new DispatchingListener(colorModel, 17));
                holder.applyTo(R.id.colorView, new MultiActionListener(colorModel, 9));
                holder.applyTo(R.id.root, ai.onnxruntime.providers.a_2.n);
                // The whole cell is the tap target, and its listener carries the picker activity
                // and this color.
                holder.setOnClickListener2(R.id.root, new MultiActionClickListener2(contentPickerActivity, colorModel, 2));
                break;
            }
            case 7: {
                DetailListSettingActivity detailListSettingActivity = (DetailListSettingActivity) this.target;
                DetailListSettingItem detailListSettingItem = (DetailListSettingItem) obj;
                DetailListSettingActivity.Companion launcher4 = DetailListSettingActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(detailListSettingActivity, "this$0");
                ViewHolderBinder holder = (ViewHolderBinder) viewBinder;
                holder.applyTo(R.id.root, new DispatchingListener(detailListSettingItem, 21));
                holder.applyTo(R.id.textLabel, new MultiActionListener(detailListSettingItem, 11));
                holder.applyTo(R.id.visibilityLabel, new ListenerDispatcher(detailListSettingItem, 8));
                holder.applyTo(R.id.arrowIcon, new ViewSetter(detailListSettingItem, 21));
                // There are two tap targets: the root and the visibility label each get their own
                // listener, and both listeners hold this item and the activity.
                holder.setOnClickListener2(R.id.root, new ActionClickListener2(detailListSettingItem, detailListSettingActivity, 0));
                holder.setOnClickListener2(R.id.visibilityLabel, new MultiActionClickListener(detailListSettingItem, detailListSettingActivity, 3));
                break;
            }
            case 8: {
                DetailPropertySettingActivity detailPropertySettingActivity = (DetailPropertySettingActivity) this.target;
                DetailPropertySettingItem detailPropertySettingItem = (DetailPropertySettingItem) obj;
                int defaultIndex = DetailPropertySettingActivity.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(detailPropertySettingActivity, "this$0");
                ViewHolderBinder holder = (ViewHolderBinder) viewBinder;
                holder.applyTo(R.id.root, new ViewSetter(detailPropertySettingItem, 22));
                holder.applyTo(R.id.textLabel, new DispatchingListener(detailPropertySettingItem, 22));
                holder.applyTo(R.id.visibilityLabel, new MultiActionListener(detailPropertySettingItem, 12));
                holder.applyTo(R.id.arrowIcon, ai.onnxruntime.providers.a_2.r);
                // The root listener gets only the activity and a code, not this item, while the
                // visibility label's listener gets both.
                holder.setOnClickListener2(R.id.root, new ActivityClickListener2(detailPropertySettingActivity, 3));
                holder.setOnClickListener2(R.id.visibilityLabel, new ActionClickListener2(detailPropertySettingItem, detailPropertySettingActivity, 1));
                break;
            }
            case 9: {
                MoreSettingActivity moreSettingActivity = (MoreSettingActivity) this.target;
                MoreSettingModel moreSettingModel = (MoreSettingModel) obj;
                MoreSettingActivity.Companion companion = MoreSettingActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(moreSettingActivity, "this$0");
                ViewHolderBinder holder = (ViewHolderBinder) viewBinder;
                holder.applyTo(R.id.titleLabel, new ViewSetter(moreSettingModel, 24));
                holder.applyTo(R.id.root, new DispatchingListener(moreSettingModel, 24));
                holder.setOnClickListener2(R.id.root, new MultiActionClickListener(moreSettingActivity, moreSettingModel, 4));
                break;
            }
            case 10: {
                OptionsSettingActivity optionsSettingActivity = (OptionsSettingActivity) this.target;
                OptionSettingModel optionSettingModel = (OptionSettingModel) obj;
                OptionsSettingActivity.Companion companion2 = OptionsSettingActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(optionsSettingActivity, "this$0");
                ViewHolderBinder holder = (ViewHolderBinder) viewBinder;
                holder.applyTo(R.id.titleLabel, new ViewSetter(optionSettingModel, 25));
                holder.applyTo(R.id.root, new DispatchingListener(optionSettingModel, 25));
                holder.setOnClickListener2(R.id.root, new MultiActionClickListener(optionsSettingActivity, optionSettingModel, 5));
                break;
            }
            case 11: {
                ProActivity proActivity = (ProActivity) this.target;
                ProductSelectionModel productSelectionModel = (ProductSelectionModel) obj;
                ProActivity.Companion companion3 = ProActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(proActivity, "this$0");
                ViewHolderBinder holder = (ViewHolderBinder) viewBinder;
                holder.applyTo(R.id.nameLabel, new ProButtonBinder(productSelectionModel, 0));
                holder.applyTo(R.id.priceLabel, new DispatchingListener(productSelectionModel, 26));
                holder.applyTo(R.id.descLabel, new MultiActionListener(productSelectionModel, 15));
                holder.applyTo(R.id.bgView, new ListenerDispatcher(productSelectionModel, 14));
                holder.applyTo(R.id.subscribedLabel, new ProButtonBinder(productSelectionModel, 1));
                // The name and subscribed labels both use ProButtonBinder, told apart by codes 0
                // and 1. A tap on the root carries the activity and this product.
                holder.setOnClickListener2(R.id.root, new ActionClickListener2(proActivity, productSelectionModel, 4));
                break;
            }
            case 12: {
                RandomOutfitsActivity randomOutfitsActivity = (RandomOutfitsActivity) this.target;
                RandomItemsModel randomItemsModel = (RandomItemsModel) obj;
                int defaultFlag = RandomOutfitsActivity.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(randomOutfitsActivity, "this$0");
                ViewHolderBinder holder = (ViewHolderBinder) viewBinder;
                // The nested recyclerView is bound from the activity and this model, and only
                // actionView, not the root, reacts to taps.
                holder.applyTo(R.id.recyclerView, new RandomOutfitsBinder(randomOutfitsActivity, randomItemsModel, 4));
                holder.setOnClickListener2(R.id.actionView, new MultiActionClickListener(randomOutfitsActivity, randomItemsModel, 6));
                break;
            }
            case 13: {
                SettingFragment settingFragment = (SettingFragment) this.target;
                SettingProModel settingProModel = (SettingProModel) obj;
                int defaultFlag = SettingFragment.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingFragment, "this$0");
                ViewHolderBinder holder = (ViewHolderBinder) viewBinder;
                holder.applyTo(R.id.proButton, new SettingProBinder(settingProModel, 1));
                holder.applyTo(R.id.proLabel, new DispatchingListener(settingProModel, 29));
                holder.applyTo(R.id.iconView, ViewCallbacks.proIconSetter);
                // There are two tap targets, proButton and roundedView, each with its own listener
                // class holding the fragment.
                holder.setOnClickListener2(R.id.proButton, new ClickActionListener(settingFragment, 8));
                holder.setOnClickListener2(R.id.roundedView, new SettingClickListener(settingFragment, 1));
                break;
            }
            // Any type from 14 up, or any negative type, lands here. A row whose propertyType
            // equals the activity's current one gets style 1 and color text1; every other row
            // keeps 0 and text3. For rows A and B with A current, A is bold in text1 and B is
            // plain in text3.
            default: {
                StatsPropertiesActivity statsPropertiesActivity = (StatsPropertiesActivity) this.target;
                StatsPropertiesActivity.PropertyItem propertyItem = (StatsPropertiesActivity.PropertyItem) obj;
                StatsPropertiesActivity.Companion launcher5 = StatsPropertiesActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(statsPropertiesActivity, "this$0");
                if (propertyItem.propertyType == statsPropertiesActivity.propertyType) {
                    typefaceStyle = 1;
                }
                ViewHolderBinder holder = (ViewHolderBinder) viewBinder;
                TextView textLabel = (TextView) holder.findView(R.id.textLabel);
                textLabel.setText(propertyItem.title);
                // Color and style are set on every bind, the plain case included, so a cell reused
                // from a bold row does not keep its bold look.
                textLabel.setTextColor(GlobalKt.getColor(typefaceStyle != 0 ? R.color.text1 : R.color.text3));
                textLabel.setTypeface(null, typefaceStyle);
                holder.setOnClickListener2(R.id.root, new ActionClickListener2(statsPropertiesActivity, propertyItem, 6));
                break;
            }
        }
    }

    /**
     * Styles one view from target alone, and view is cast per branch. Type 0 expects a
     * LinearLayout and a SettingSeparatorModel; every other type expects a TextView and a
     * StatsValueModel.
     */
    @Override
    public final void styleView(View view) {
        switch (this.type) {
            case 0:
                SettingSeparatorModel settingSeparatorModel = (SettingSeparatorModel) this.target;
                View layoutView = (LinearLayout) view;
                int defaultFlag = SettingFragment.DEFAULT_FLAG;
                // The existing LayoutParams are edited and then set again so the new height takes
                // effect. The view must already have LayoutParams, as a view inflated into a
                // parent does. The height is the model's value passed through DateUtils.toPx.
                ViewGroup.LayoutParams layoutParams = layoutView.getLayoutParams();
                layoutParams.height = dates.DateUtils.toPx(settingSeparatorModel.height);
                layoutView.setLayoutParams(layoutParams);
                layoutView.setBackgroundColor(GlobalKt.getColor(R.color.appBg));
                break;
            default:
                StatsValueModel statsValueModel = (StatsValueModel) this.target;
                TextView textView = (TextView) view;
                StatsPropertyValuesFragment.Companion factory2 = StatsPropertyValuesFragment.Companion;
                // Only the text is set; any other styling stays as the view already has it.
                textView.setText(statsValueModel.title);
                break;
        }
    }

    /**
     * Ignores type, so target must be an UpdateEmailActivity for every instance used here. Any
     * Throwable leads to the same reset of the old-code button. An obj that is not a Throwable
     * fails the cast before the reset happens.
     */
    @Override
    public final void accept(Object obj) {
        UpdateEmailActivity updateEmailActivity = (UpdateEmailActivity) this.target;
        Throwable error = (Throwable) obj;
        UpdateEmailActivity.Companion companion = UpdateEmailActivity.Companion;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(updateEmailActivity, "this$0");
        updateEmailActivity.resetOldCodeButton();
    }
}

/*
 * Routes a click to one of several actions chosen by the kind number fixed at construction, and
 * casts owner and extra to whatever types that kind expects. Kinds 0 to 3 each have their own
 * case, and every other value falls to the web import action. A kind must therefore come with
 * matching owner and extra objects, or the casts throw ClassCastException. Screens opened from
 * here get their input either through Intent extras or through static GlobalCache fields, which
 * are filled before startActivity is called.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import io.realm.RealmQuery;
import io.realm.a0_2;

import java.util.ArrayList;

import app.closet.support.GlobalCache;
import app.model2.Diary;
import app.model2.Event;
import app.model2.Item2;
import app.model2.Outfit2;
import app.model2.Subcategory;
import app.util.ToastUtil;
import common.ContentItem;
import viewutil.ViewFinder;
import appstate.ActivityHolder;
import appstate.MessageEvent;
import org.greenrobot.eventbus.EventBus;
import kotlin.jvm.internal.Intrinsics;
import sorting.ContentListModel;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.core.MessageType;
import tech.weldator.simplecloset.enums.ContentListLayout;
import tech.weldator.simplecloset.enums.ContentType;
import tech.weldator.simplecloset.feature.AddRandomRuleActivity;
import tech.weldator.simplecloset.feature.CalendarTimelineActivity;
import tech.weldator.simplecloset.feature.ComposeItemActivity;
import tech.weldator.simplecloset.feature.ComposeItemMode;
import tech.weldator.simplecloset.feature.ComposeOutfitActivity;
import tech.weldator.simplecloset.feature.ComposeOutfitMode;
import tech.weldator.simplecloset.feature.ContentListSettingActivity;
import tech.weldator.simplecloset.feature.ContentListSettingHelper;
import tech.weldator.simplecloset.feature.DiaryDetailActivity;
import tech.weldator.simplecloset.feature.StatsGridActivity;
import tech.weldator.simplecloset.feature.StatsPropertiesActivity;
import tech.weldator.simplecloset.feature.StatsPropertyType;
import tech.weldator.simplecloset.feature.StatsPropertyValuesFragment;
import tech.weldator.simplecloset.feature.WebImportActivity;
import tech.weldator.simplecloset.models.net.WebExtractorPlatform;
import tech.weldator.simplecloset.utils.GlobalKt;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;

/**
 * The three fields are final, so an instance's action and its targets can't change after
 * construction.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object extra;

    public ActionClickListener(Object owner, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            // Removes the tapped subcategory from the activity's selected categories and redraws
            // them. A subcategory that isn't in the selection leaves it unchanged, and the view is
            // still redrawn.
            case 0: {
                AddRandomRuleActivity addRandomRuleActivity = (AddRandomRuleActivity) owner;
                app.model2.Item subcategory = (app.model2.Item) extra;
                addRandomRuleActivity.selectedCategories.remove(subcategory);
                addRandomRuleActivity.updateCategoriesView();
                return;
            }
            case 1: {
                Event event = (Event) owner;
                Context context = (Context) extra;
                // Opens the event's linked object in the screen for its type. A null link, or any
                // type other than the three checked, matches no branch and the click does nothing.
                a0_2 linkedItem = event.getLinkedItem();
                if (linkedItem instanceof Item2) {
                    ArrayList items = ViewFinder.arrayListOf(new Item2[]{(Item2) linkedItem});
                    ComposeItemIntentExtra itemExtra = new ComposeItemIntentExtra(ComposeItemMode.Single);
                    itemExtra.items = items;
                    itemExtra.position = 0;
                    itemExtra.onItemChanged = null;
                    // The item compose screen takes its input from GlobalCache.cardStore, so the
                    // cache is set before startActivity. The list holds just this one item, hence
                    // position 0.
                    GlobalCache.cardStore = itemExtra;
                    context.startActivity(new Intent(context, ComposeItemActivity.class));
                } else if (linkedItem instanceof Outfit2) {
                    ArrayList outfits = ViewFinder.arrayListOf(new Outfit2[]{(Outfit2) linkedItem});
                    ComposeOutfitIntentExtra outfitExtra = new ComposeOutfitIntentExtra(ComposeOutfitMode.Single);
                    outfitExtra.outfits = outfits;
                    outfitExtra.index = 0;
                    // Outfits are passed through GlobalCache.accountStore instead, and index 0
                    // points at the single outfit in the list.
                    GlobalCache.accountStore = outfitExtra;
                    context.startActivity(new Intent(context, ComposeOutfitActivity.class));
                } else if (linkedItem instanceof Diary) {
                    int diaryId = ((Diary) linkedItem).id;
                    Intent intent = new Intent(context, DiaryDetailActivity.class);
                    // Diaries are passed by id in the Intent rather than through the cache.
                    intent.putExtra("id", diaryId);
                    intent.putExtra("order", true);
                    context.startActivity(intent);
                }
                return;
            }
            case 2: {
                // Toggles one property in the content list settings. A selected property is
                // removed, and an unselected one is added subject to the current layout's limit.
                ContentItem option = (ContentItem) owner;
                ContentListSettingActivity settingActivity = (ContentListSettingActivity) extra;
                if (option.getSelected()) {
                    settingActivity.selectedProperties.remove(option.getProperty());
                } else {
                    ContentType contentType = settingActivity.getContentType();
                    int layoutValue;
                    // The layout preference is read per content type: items and outfits each have
                    // their own, and every other type uses the default one.
                    switch (contentType) {
                        case Item:
                            layoutValue = SharedPreferencesUtils.instance.getItemContentListLayout2();
                            break;
                        case Outfit:
                            layoutValue = SharedPreferencesUtils.instance.getOutfitContentListLayout2();
                            break;
                        default:
                            layoutValue = SharedPreferencesUtils.instance.getDefaultContentListLayout2();
                            break;
                    }

                    if (ContentListLayout.Companion.fromValue(layoutValue) == ContentListLayout.List) {
                        settingActivity.selectedProperties.add(option.getProperty());
                    } else {
                        // Layouts other than the list show at most two properties
                        if (settingActivity.selectedProperties.size() >= 2) {
                            String hint = GlobalKt.getFormattedString(R.string.content_list_property_max_count_hint);
                            // An empty hint string, or no current activity, also ends the click
                            // silently, again with nothing saved.
                            if (hint.length() == 0) {
                                return;
                            }
                            Activity currentActivity = ActivityHolder.currentActivity;
                            if (currentActivity == null) {
                                return;
                            }
                            ToastUtil.show(hint, 17, 0, currentActivity);
                            return;
                        }
                        settingActivity.selectedProperties.add(option.getProperty());
                    }
                }

                // Reached only after the selection has changed. The adapter is refreshed, the new
                // selection is saved for this content type, and a ContentListUIChanged event
                // carrying the type's value is posted on the default EventBus.
                settingActivity.updateAdapter();
                ContentListSettingHelper.INSTANCE.saveProperties(settingActivity.getContentType(), settingActivity.selectedProperties);
                EventBus eventBus = EventBus.getDefault();
                MessageEvent messageEvent = new MessageEvent(MessageType.ContentListUIChanged);
                messageEvent.setValue(settingActivity.getContentType().getValue());
                eventBus.post(messageEvent);
                return;
            }
            case 3: {
                // A Category property whose target is a Subcategory, and whose query returns more
                // than zero from e(), opens the properties screen for that category id. Every
                // other value opens the stats grid.
                StatsPropertyValuesFragment fragment = (StatsPropertyValuesFragment) owner;
                StatsValueModel valueModel = (StatsValueModel) extra;
                StatsPropertyType propertyType = fragment.propertyType;
                // propertyType has to be set before any click. While it is still null, this throws
                // UninitializedPropertyAccessException.
                if (propertyType == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("propertyType");
                    throw null;
                }
                if (propertyType == StatsPropertyType.Category && valueModel.target instanceof Subcategory
                        && ((RealmQuery) valueModel.query).e() > 0L) {
                    StatsPropertiesActivity.Companion launcher = StatsPropertiesActivity.Companion;
                    FragmentActivity activity = fragment.requireActivity();
                    launcher.start(activity, fragment.getContentType(), ((Subcategory) valueModel.target).getCategoryId());
                } else {
                    // The grid screen's ContentListModel is stored in GlobalCache.syncStore here,
                    // before the activity starts.
                    GlobalCache.syncStore = new ContentListModel(fragment.getContentType(), valueModel);
                    Context context = fragment.requireActivity();
                    context.startActivity(new Intent(context, StatsGridActivity.class));
                }
                return;
            }
            default: {
                // Any kind outside 0 to 3 lands here. The platform's URL is written into the input
                // field and pendingImport is raised before the entered URL is loaded, so the flag
                // is already true when loading begins.
                WebImportActivity webImportActivity = (WebImportActivity) owner;
                WebExtractorPlatform platform = (WebExtractorPlatform) extra;
                ((EditText) webImportActivity.getBinding().textView).setText(platform.getUrl());
                webImportActivity.pendingImport = true;
                webImportActivity.loadEnteredUrl();
                return;
            }
        }
    }
}

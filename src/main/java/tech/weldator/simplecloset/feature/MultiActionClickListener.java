package tech.weldator.simplecloset.feature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.xiaopo.flying.sticker.StickerView;

import androidx.fragment.app.FragmentActivity;

import tech.weldator.simplecloset.databinding.ActivitySearchBinding;

import appstate.ActivityHolder;

import app.collage.CollageElement;
import app.collage.CollageTextElement;
import app.collage.CollageTextElement2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.callbacks.CategoryModel;
import app.callbacks.ContentPickerIntentExtra;
import app.callbacks.DetailListSettingItem;
import app.callbacks.MoreSettingModel;
import app.callbacks.OptionIntentExtra;
import app.callbacks.OptionSettingModel;
import app.callbacks.RandomItemsModel;
import app.callbacks.SettingItemModel;

import kotlin.NoWhenBranchMatchedException;

import app.model.IdeaDetailDisplayConfig;
import app.model.IdeaDetailPropertySetting;
import app.model.IdeaDetailSectionSetting;

import app.options.AppearanceOptions;
import app.options.BaseOptions;
import app.options.LanguageOptions;
import app.options.SeasonTemperatureOptions;

import app.model2.Item2;
import app.model2.Item;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.core.App;
import tech.weldator.simplecloset.core.base.BaseActivity;
import tech.weldator.simplecloset.enums.ContentType;
import tech.weldator.simplecloset.enums.CustomType;
import tech.weldator.simplecloset.enums.PictureRequestCode;
import tech.weldator.simplecloset.enums.TagGroupType;
import tech.weldator.simplecloset.extensions.ViewExtensionsKt;
import tech.weldator.simplecloset.models.DetailPropertyVisibility;
import tech.weldator.simplecloset.models.IdeaDetailProperty;
import tech.weldator.simplecloset.models.IdeaDetailSectionType;
import tech.weldator.simplecloset.models.ItemDetailDisplayOrder;
import tech.weldator.simplecloset.models.ItemDetailProperty;
import tech.weldator.simplecloset.models.OutfitDetailDisplayOrder;
import tech.weldator.simplecloset.models.OutfitDetailProperty;
import tech.weldator.simplecloset.models.net.BasicSettings;
import tech.weldator.simplecloset.models.net.User;
import tech.weldator.simplecloset.models.options.AppLanguage;
import tech.weldator.simplecloset.utils.AddContentHelper;
import tech.weldator.simplecloset.utils.GlobalKt;
import tech.weldator.simplecloset.utils.PopupMenuHelper;
import tech.weldator.simplecloset.utils.Router;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;
import tech.weldator.simplecloset.utils.UpdateHelper;
import tech.weldator.simplecloset.widget.CanvasBgSettingPopup;
import tech.weldator.simplecloset.widget.ProPopupType;

import app.closet.support.GlobalCache;
import app.closet.support.PremiumGate;

import session.UserSession;
import com.blankj.utilcode.util.Utils;
import kotlin.collections.CollectionsKt;

/**
 * One listener shared by several screens; actionId picks the branch, and owner and payload are
 * cast to that branch's types, so a mismatched pair throws ClassCastException on click. Ids 0 to 7
 * have their own branches; any other id is handled as a settings row.
 */
public final class MultiActionClickListener implements View.OnClickListener {
    public final int actionId;
    public final Object owner;
    public final Object payload;

    public MultiActionClickListener(Object owner, Object payload, int actionId) {
        this.actionId = actionId;
        this.owner = owner;
        this.payload = payload;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Stays 0 on every path except the settings row for the external app, where it becomes 1
        // only when the installed app is reported enabled.
        int defaultFlag = 0;
        switch (actionId) {
            case 0:
                AddRandomRuleActivity addRandomRuleActivity = (AddRandomRuleActivity) owner;
                Item content = (Item) payload;
                AddRandomRuleActivity.Companion companion = AddRandomRuleActivity.Companion;
                // Removal goes by equals; if the category is not in the selection nothing is
                // removed, but the view is still redrawn.
                addRandomRuleActivity.selectedCategories.remove(content);
                addRandomRuleActivity.updateCategoriesView();
                return;
            case 1:
                CollageToolItemType type = (CollageToolItemType) owner;
                CollageActivity collageActivity = (CollageActivity) payload;
                CollageActivity.Launcher launcher = CollageActivity.Launcher;
                // A null tool type maps to -1, which matches no branch below, so the click does
                // nothing.
                int i = type == null ? -1 : type.ordinal() + 1;
                if (i != 1) {
                    if (i != 2) {
                        if (i != 3) {
                            if (i != 4) {
                                if (i == 5) {
                                    GlobalCache globalCache = GlobalCache.INSTANCE;
                                    ContentType type2 = ContentType.ImageResource;
                                    CollageResourcePickHandler result = new CollageResourcePickHandler(collageActivity);
                                    // The picker gets its arguments from GlobalCache rather than
                                    // from intent extras, so the store must be filled before
                                    // startActivity. A second launch before the picker reads it
                                    // replaces the first request.
                                    GlobalCache.imageStore = new ContentPickerIntentExtra(type2, false, null, null, result, null, null, 110);
                                    collageActivity.startActivity(new Intent(collageActivity, ContentPickerActivity.class));
                                    return;
                                }
                                return;
                            }
                            CollageTextElement2.Companion companion3 = CollageTextElement2.Companion;
                            // Text sizes all derive from the sticker view width times display
                            // density. Example: width 1000, density 2 gives maxWidth 2000,
                            // contentWidth 1800, padding 2000 * 0.1 / 4 = 50, fontSize 1800 / 11 ≈
                            // 163.6, lineSpacing ≈ 32.7. A view that has not been laid out yet has
                            // width 0, which makes every size 0.
                            int width = collageActivity.getStickerView().getWidth();
                            CollageTextElement2 textStyle = new CollageTextElement2();
                            textStyle.setLineNumber(1);
                            textStyle.setMaxWidth(width * Resources.getSystem().getDisplayMetrics().density);
                            textStyle.setContentWidth(textStyle.getMaxWidth() * 0.9f);
                            textStyle.setPadding(textStyle.getMaxWidth() * 0.1f / 4);
                            textStyle.setFontSize(textStyle.getContentWidth() / 11.0f);
                            textStyle.lineSpacing = textStyle.getFontSize() * 0.2f;
                            CollageTextElement sticker = new CollageTextElement(textStyle);
                            StickerView stickerView = collageActivity.getStickerView();
                            CollageActivityKt.c(stickerView, n5.e_2.j(new CollageElement[]{sticker}));
                            // Called after the sticker has been added to the view.
                            collageActivity.goTextEditing();
                            return;
                        } else {
                            ActivityHolder activityHolder = ActivityHolder.INSTANCE;
                            // With no current activity the click does nothing.
                            Activity activity = ActivityHolder.currentActivity;
                            if (activity != null) {
                                AddContentHelper.INSTANCE.showImagePicker(activity, 16, PictureRequestCode.CollagePicture);
                                return;
                            }
                            return;
                        }
                    } else {
                        GlobalCache globalCache2 = GlobalCache.INSTANCE;
                        ContentType type3 = ContentType.Item;
                        CollageItemPickHandler result2 = new CollageItemPickHandler(collageActivity);
                        GlobalCache.imageStore = new ContentPickerIntentExtra(type3, false, null, null, result2, null, null, 110);
                        collageActivity.startActivity(new Intent(collageActivity, ContentPickerActivity.class));
                        return;
                    }
                } else {
                    // The bounds are read before the popup is built, because the popup takes them
                    // as a constructor argument.
                    Rect rect = ViewExtensionsKt.getWindowBounds(collageActivity.getStickerView());
                    CanvasBgSettingPopup.Companion companion5 = CanvasBgSettingPopup.Companion;
                    StickerView stickerView2 = collageActivity.getStickerView();
                    CollageBgRectProvider submitCallback = new CollageBgRectProvider(collageActivity);
                    CollageBgStickerAttacher closeFunc = new CollageBgStickerAttacher(collageActivity);
                    CanvasBgSettingPopup popup = new CanvasBgSettingPopup(collageActivity, stickerView2, rect, submitCallback, closeFunc);
                    XPopup.Builder xPopup = new XPopup.Builder(collageActivity);
                    yb.c_2 popupBuilderConfig = xPopup.a;
                    popupBuilderConfig.x = true;
                    xPopup.e(true);
                    Boolean bool = Boolean.FALSE;
                    popupBuilderConfig.c = bool;
                    int color = GlobalKt.getColor(R.color.appFront);
                    popupBuilderConfig.l = color;
                    xPopup.d(!GlobalKt.isDarkMode());
                    yb.c_2 popupBuilderConfig2 = xPopup.a;
                    popupBuilderConfig2.a = bool;
                    popupBuilderConfig2.e = PopupAnimation.NoAnimation;
                    xPopup.a(popup);
                    popup.y();
                    // Stored so the activity can reach the open background popup later.
                    collageActivity.setBgSettingPopup(popup);
                    return;
                }
            case 2:
                ContentPickerActivity contentPickerActivity = (ContentPickerActivity) owner;
                CategoryModel content2 = (CategoryModel) payload;
                ContentPickerActivity.Companion launcher2 = ContentPickerActivity.Companion;
                contentPickerActivity.toggleFilterSelection(content2.category);
                return;
            case 3:
                DetailListSettingItem settingItem = (DetailListSettingItem) owner;
                DetailListSettingActivity detailListSettingActivity = (DetailListSettingActivity) payload;
                DetailListSettingActivity.Companion launcher3 = DetailListSettingActivity.Companion;
                ItemDetailProperty itemDetailProperty = settingItem.itemProperty;
                if (itemDetailProperty != null) {
                    // Cover is never toggled, so tapping a Cover row changes nothing. The item,
                    // outfit and idea properties are checked separately, so an item that carries
                    // more than one has each of them toggled and triggers a refresh for each.
                    if (!(itemDetailProperty != ItemDetailProperty.Cover)) {
                        itemDetailProperty = null;
                    }
                    if (itemDetailProperty != null) {
                        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.instance;
                        sharedPreferencesUtils.setItemDetailDisplayConfig(ItemDetailDisplayOrder.toggleVisibility(sharedPreferencesUtils.getItemDetailDisplayConfig(), itemDetailProperty));
                        detailListSettingActivity.refreshItems();
                        detailListSettingActivity.postDetailUIChanged();
                    }
                }
                OutfitDetailProperty outfitDetailProperty = settingItem.outfitProperty;
                if (outfitDetailProperty != null) {
                    if (!(outfitDetailProperty != OutfitDetailProperty.Cover)) {
                        outfitDetailProperty = null;
                    }
                    if (outfitDetailProperty != null) {
                        SharedPreferencesUtils sharedPreferencesUtils2 = SharedPreferencesUtils.instance;
                        sharedPreferencesUtils2.setOutfitDetailDisplayConfig(OutfitDetailDisplayOrder.toggleVisibility(sharedPreferencesUtils2.getOutfitDetailDisplayConfig(), outfitDetailProperty));
                        detailListSettingActivity.refreshItems();
                        detailListSettingActivity.postDetailUIChanged();
                    }
                }
                IdeaDetailProperty ideaDetailProperty = settingItem.ideaProperty;
                if (ideaDetailProperty != null) {
                    // Same Cover exclusion for idea properties.
                    IdeaDetailProperty ideaDetailProperty2 = ideaDetailProperty != IdeaDetailProperty.Cover ? ideaDetailProperty : null;
                    if (ideaDetailProperty2 != null) {
                        SharedPreferencesUtils sharedPreferencesUtils3 = SharedPreferencesUtils.instance;
                        IdeaDetailDisplayConfig config = sharedPreferencesUtils3.getIdeaDetailDisplayConfig();
                        if (ideaDetailProperty2 != IdeaDetailProperty.Cover) {
                            // The config is rebuilt into new section and property objects rather
                            // than being edited in place. Section order and property order are
                            // kept, and only the matching property gets a new visibility.
                            ArrayList sections = new ArrayList(CollectionsKt.collectionSizeOrDefault(config.sections, 10));
                            Iterator it = config.sections.iterator();
                            boolean changed = false;
                            while (it.hasNext()) {
                                IdeaDetailSectionSetting section = (IdeaDetailSectionSetting) it.next();
                                ArrayList properties = new ArrayList(CollectionsKt.collectionSizeOrDefault(section.properties, 10));
                                for (IdeaDetailPropertySetting property : section.properties) {
                                    if (property.property == ideaDetailProperty2) {
                                        // Cycle the tapped property's visibility: Show -> ShowWithContent -> AlwaysHide -> Show.
                                        DetailPropertyVisibility visibility;
                                        switch (property.visibility) {
                                            case Show:
                                                visibility = DetailPropertyVisibility.ShowWithContent;
                                                break;
                                            case ShowWithContent:
                                                visibility = DetailPropertyVisibility.AlwaysHide;
                                                break;
                                            case AlwaysHide:
                                                visibility = DetailPropertyVisibility.Show;
                                                break;
                                            default:
                                                // Any visibility other than the three handled values
                                                // throws here.
                                                throw new NoWhenBranchMatchedException();
                                        }
                                        IdeaDetailProperty property2 = property.property;
                                        property = new IdeaDetailPropertySetting(property2, visibility);
                                        changed = true;
                                    }
                                    properties.add(property);
                                }
                                IdeaDetailSectionType type4 = section.type;
                                sections.add(new IdeaDetailSectionSetting(type4, properties));
                            }
                            if (changed) {
                                // The version is carried over; the config is replaced only when at
                                // least one property matched.
                                config = new IdeaDetailDisplayConfig(config.version, sections);
                            }
                        }
                        // Saved and refreshed even when no property matched, in which case the
                        // unchanged config is written back.
                        sharedPreferencesUtils3.setIdeaDetailDisplayConfig(config);
                        detailListSettingActivity.refreshItems();
                        detailListSettingActivity.postDetailUIChanged();
                    }
                }
                return;
            case 4:
                MoreSettingActivity moreSettingActivity = (MoreSettingActivity) owner;
                MoreSettingModel content3 = (MoreSettingModel) payload;
                MoreSettingActivity.Companion companion6 = MoreSettingActivity.Companion;
                AutomaticItemSettingType settingType = content3.type;
                Intent intent = new Intent(moreSettingActivity, AutoCutoutSettingActivity.class);
                // The enum travels by name(), so the receiving screen has to map it back by name;
                // renaming a constant changes the extra.
                intent.putExtra("settingType", settingType.name());
                moreSettingActivity.startActivity(intent);
                return;
            case 5:
                OptionsSettingActivity optionsSettingActivity = (OptionsSettingActivity) owner;
                OptionSettingModel item = (OptionSettingModel) payload;
                OptionsSettingActivity.Companion companion7 = OptionsSettingActivity.Companion;
                CustomType optionType = item.type;
                io.realm.a0_2 optionParent = (io.realm.a0_2) item.parent;
                TagGroupType optionGroupType = item.groupType;
                GlobalCache globalCache3 = GlobalCache.INSTANCE;
                // Same GlobalCache handoff as the picker: the extra must be set before the
                // activity starts.
                GlobalCache.optionIntentExtra = new OptionIntentExtra(optionType, optionParent, optionGroupType, 0);
                optionsSettingActivity.startActivity(new Intent(optionsSettingActivity, ManageOptionsActivity.class));
                return;
            case 6:
                RandomOutfitsActivity randomOutfitsActivity = (RandomOutfitsActivity) owner;
                RandomItemsModel content4 = (RandomItemsModel) payload;
                int i2 = RandomOutfitsActivity.DEFAULT_FLAG;
                List<Item2> items = content4.items;
                // The collage opens only when gateFeature returns false; otherwise the click ends
                // here.
                if (!PremiumGate.INSTANCE.gateFeature(randomOutfitsActivity, ProPopupType.Outfit)) {
                    Router.INSTANCE.showCollageActivity(randomOutfitsActivity, items, new CreateOutfitCallback(randomOutfitsActivity, items));
                    return;
                }
                return;
            case 7:
                SearchActivity searchActivity = (SearchActivity) owner;
                String query = (String) payload;
                SearchActivity.Companion companion8 = SearchActivity.Companion;
                ActivitySearchBinding searchPageBinding = searchActivity.binding;
                // The payload must be a non-null String, because query.length() below dereferences
                // it.
                searchPageBinding.searchField.setText(query);
                ActivitySearchBinding searchPageBinding2 = searchActivity.binding;
                // The cursor is placed at the end, and this happens after setText so the index is
                // within the new text.
                searchPageBinding2.searchField.setSelection(query.length());
                searchActivity.addToHistory(query);
                searchActivity.hideKeyboard();
                return;
            default:
                SettingFragment settingFragment = (SettingFragment) owner;
                SettingItemModel item2 = (SettingItemModel) payload;
                int i3 = SettingFragment.DEFAULT_FLAG;
                // Settings rows are keyed by their icon, or by their text when they have no icon.
                Object tag = item2.icon;
                if (tag == null) {
                    tag = item2.text;
                }
                // Icon rows are matched by boxed resource id through Objects.equals. Rows without
                // an icon fall through to the string comparisons at the end.
                if (Objects.equals(tag, Integer.valueOf((int) R.drawable.icon_setting_season))) {
                    SeasonTemperatureOptions options = new SeasonTemperatureOptions(0);
                    FragmentActivity requireActivity = settingFragment.requireActivity();
                    BaseOptions.showWithDefaults(options, requireActivity, false, new SettingFragment$didSelectItem$1(settingFragment));
                } else if (Objects.equals(tag, Integer.valueOf((int) R.drawable.icon_setting_backup))) {
                    UserSession userSession = UserSession.current;
                    boolean hasPremium;
                    // Without a session the result is false; a session whose user is null counts
                    // as premium.
                    if (userSession != null) {
                        User user = userSession.user;
                        hasPremium = user != null ? user.hasPremium() : true;
                    } else {
                        hasPremium = false;
                    }
                    if (hasPremium) {
                        Context requireActivity2 = settingFragment.requireActivity();
                        BackupActivity.Companion companion9 = BackupActivity.Companion;
                        Intent intent2 = new Intent(requireActivity2, BackupActivity.class);
                        requireActivity2.startActivity(intent2);
                    } else {
                        Context requireActivity3 = settingFragment.requireActivity();
                        ProActivity.Companion companion10 = ProActivity.Companion;
                        Intent intent3 = new Intent(requireActivity3, ProActivity.class);
                        requireActivity3.startActivity(intent3);
                    }
                } else if (Objects.equals(tag, Integer.valueOf((int) R.drawable.icon_setting_trash))) {
                    TrashActivity.Companion companion11 = TrashActivity.Companion;
                    Context requireActivity4 = settingFragment.requireActivity();
                    Intent intent4 = new Intent(requireActivity4, TrashActivity.class);
                    requireActivity4.startActivity(intent4);
                } else if (Objects.equals(tag, Integer.valueOf((int) R.drawable.icon_setting_package))) {
                    PackagesActivity.Companion companion13 = PackagesActivity.Companion;
                    Context requireActivity5 = settingFragment.requireActivity();
                    Intent intent5 = new Intent(requireActivity5, PackagesActivity.class);
                    requireActivity5.startActivity(intent5);
                } else if (Objects.equals(tag, Integer.valueOf((int) R.drawable.icon_setting_export))) {
                    XlsxItemExportActivity.Companion companion15 = XlsxItemExportActivity.Companion;
                    Context requireActivity6 = settingFragment.requireActivity();
                    Intent intent6 = new Intent(requireActivity6, XlsxItemExportActivity.class);
                    requireActivity6.startActivity(intent6);
                } else if (Objects.equals(tag, Integer.valueOf((int) R.drawable.icon_setting_closet))) {
                    Context closetContext = settingFragment.requireActivity();
                    CustomType closetType = CustomType.Closet;
                    TagGroupType closetGroupType = TagGroupType.Undefined;
                    GlobalCache globalCache4 = GlobalCache.INSTANCE;
                    GlobalCache.optionIntentExtra = new OptionIntentExtra(closetType, null, closetGroupType, 0);
                    ManageOptionsActivity.Companion manageOptionsCompanion = ManageOptionsActivity.Companion;
                    closetContext.startActivity(new Intent(closetContext, ManageOptionsActivity.class));
                } else if (Objects.equals(tag, Integer.valueOf((int) R.drawable.icon_setting_help))) {
                    Router router = Router.INSTANCE;
                    FragmentActivity requireActivity7 = settingFragment.requireActivity();
                    App.Companion companion17 = App.Companion;
                    BasicSettings basicSettings = App.Companion.getBasicSettings();
                    String helpUrl;
                    // Falls back to a fixed address when the basic settings are not loaded or
                    // carry no docs URL.
                    if (basicSettings == null || (helpUrl = basicSettings.getUserGuideUrl()) == null) {
                        helpUrl = "https://app.example/docs";
                    }
                    router.openUrl(requireActivity7, helpUrl);
                } else if (Objects.equals(tag, Integer.valueOf((int) R.drawable.icon_setting_feedback))) {
                    // getActivity() returns null when the fragment is detached, and that value
                    // goes straight to showBottomList.
                    FragmentActivity activity6 = settingFragment.getActivity();
                    String formattedString = GlobalKt.getFormattedString(R.string.setting_feedback);
                    String[] strArr = {GlobalKt.getFormattedString(R.string.copy_email), GlobalKt.getFormattedString(R.string.copy_wechat)};
                    SettingFragment$gotoFeedback$1 listener = new SettingFragment$gotoFeedback$1(settingFragment);
                    String message = GlobalKt.getFormattedString(R.string.feedback_contact, "feedback@app.example", settingFragment.getAppName());
                    PopupMenuHelper.INSTANCE.showBottomList(activity6, formattedString, strArr, null, 1, message, listener);
                } else if (Objects.equals(tag, Integer.valueOf((int) R.drawable.icon_setting_option))) {
                    OptionsSettingActivity.Companion companion18 = OptionsSettingActivity.Companion;
                    Context requireActivity8 = settingFragment.requireActivity();
                    Intent intent7 = new Intent(requireActivity8, OptionsSettingActivity.class);
                    requireActivity8.startActivity(intent7);
                } else if (Objects.equals(tag, Integer.valueOf((int) R.drawable.icon_setting_currency))) {
                    CurrencySettingActivity.Companion companion20 = CurrencySettingActivity.Companion;
                    Context requireActivity9 = settingFragment.requireActivity();
                    Intent intent8 = new Intent(requireActivity9, CurrencySettingActivity.class);
                    requireActivity9.startActivity(intent8);
                } else if (Objects.equals(tag, Integer.valueOf((int) R.drawable.icon_setting_bodysize))) {
                    BodySizeActivity.Companion companion22 = BodySizeActivity.Companion;
                    Context requireActivity10 = settingFragment.requireActivity();
                    Intent intent9 = new Intent(requireActivity10, BodySizeActivity.class);
                    requireActivity10.startActivity(intent9);
                } else if (Objects.equals(tag, Integer.valueOf((int) R.drawable.icon_setting_wechat))) {
                    settingFragment.copyAppNameToClipboard();
                } else if (Objects.equals(tag, Integer.valueOf((int) R.drawable.icon_setting_weibo))) {
                    // The lookup runs only when this check returns false. A missing package or a
                    // disabled app leaves the flag at 0, and then the web page opens instead of
                    // the app link.
                    if (!com.blankj.utilcode.util.o_2.b("com.sina.weibo")) {
                        PackageManager packageManager = Utils.getApp().getPackageManager();
                        try {
                            defaultFlag = packageManager.getApplicationInfo("com.sina.weibo", 0).enabled ? 1 : 0;
                        } catch (PackageManager.NameNotFoundException unused) {
                        }
                    }
                    if (defaultFlag != 0) {
                        Intent intent10 = new Intent();
                        intent10.setAction("android.intent.action.VIEW");
                        intent10.addCategory("android.intent.category.DEFAULT");
                        intent10.setData(Uri.parse("sinaweibo://userinfo?uid=1234567890"));
                        settingFragment.requireActivity().startActivity(intent10);
                    } else {
                        Router router2 = Router.INSTANCE;
                        FragmentActivity requireActivity11 = settingFragment.requireActivity();
                        router2.openUrl(requireActivity11, "https://www.weibo.com/u/1234567890");
                    }
                } else if (Objects.equals(tag, Integer.valueOf((int) R.drawable.icon_setting_module))) {
                    ModuleSettingActivity.Companion companion24 = ModuleSettingActivity.Companion;
                    Context requireActivity12 = settingFragment.requireActivity();
                    Intent intent11 = new Intent(requireActivity12, ModuleSettingActivity.class);
                    requireActivity12.startActivity(intent11);
                } else if (Objects.equals(tag, Integer.valueOf((int) R.drawable.icon_setting_alarm))) {
                    ReminderActivity.Companion companion26 = ReminderActivity.Companion;
                    Context requireActivity13 = settingFragment.requireActivity();
                    Intent intent12 = new Intent(requireActivity13, ReminderActivity.class);
                    requireActivity13.startActivity(intent12);
                } else {
                    // The stored language code is matched against each AppLanguage in declaration
                    // order, and the first match wins. If nothing matches, FollowSystem is used. A
                    // missing key reads as null, which matches only a value whose stored code is
                    // null. The tag variable is reused to hold the chosen language.
                    if (Objects.equals(tag, Integer.valueOf((int) R.drawable.icon_setting_language))) {
                        Context requireContext = settingFragment.requireContext();
                        SharedPreferences sharedPreferences = requireContext.getSharedPreferences("tech.weldator.simplecloset.settings", 0);
                        String string = sharedPreferences.getString("language", null);
                        AppLanguage[] values = AppLanguage.values();
                        int length = values.length;
                        int i4 = 0;
                        while (true) {
                            if (i4 >= length) {
                                tag = AppLanguage.FollowSystem;
                                break;
                            }
                            AppLanguage appLanguage = values[i4];
                            if (Objects.equals(appLanguage.getStoredCode(), string)) {
                                tag = appLanguage;
                                break;
                            }
                            i4++;
                        }
                        LanguageOptions options2 = new LanguageOptions((AppLanguage) tag);
                        FragmentActivity requireActivity14 = settingFragment.requireActivity();
                        options2.onConfirm = new SettingFragment$didSelectItem$2(settingFragment);
                        options2.showPopup(requireActivity14);
                    } else if (Objects.equals(tag, Integer.valueOf((int) R.drawable.icon_setting_appearance))) {
                        AppearanceOptions options3 = new AppearanceOptions();
                        FragmentActivity requireActivity15 = settingFragment.requireActivity();
                        options3.onConfirm = new SettingFragment$didSelectItem$3(settingFragment);
                        options3.showPopup(requireActivity15);
                    } else if (Objects.equals(tag, Integer.valueOf((int) R.drawable.icon_setting_lock))) {
                        PasscodeSettingActivity.Companion companion28 = PasscodeSettingActivity.Companion;
                        Context requireActivity16 = settingFragment.requireActivity();
                        Intent intent13 = new Intent(requireActivity16, PasscodeSettingActivity.class);
                        requireActivity16.startActivity(intent13);
                    } else if (Objects.equals(tag, Integer.valueOf((int) R.drawable.icon_setting_more))) {
                        MoreSettingActivity.Companion companion29 = MoreSettingActivity.Companion;
                        Context requireActivity17 = settingFragment.requireActivity();
                        Intent intent14 = new Intent(requireActivity17, MoreSettingActivity.class);
                        requireActivity17.startActivity(intent14);
                    } else if (Objects.equals(tag, GlobalKt.getFormattedString(R.string.privacy_terms))) {
                        Router router3 = Router.INSTANCE;
                        FragmentActivity requireActivity18 = settingFragment.requireActivity();
                        router3.openUrl(requireActivity18, "https://app.example/terms/privacy");
                    } else if (Objects.equals(tag, GlobalKt.getFormattedString(R.string.setting_version))) {
                        UpdateHelper updateHelper = UpdateHelper.INSTANCE;
                        FragmentActivity requireActivity19 = settingFragment.requireActivity();
                        // The hosting activity must be a BaseActivity, or this cast throws.
                        updateHelper.checkUpdate((BaseActivity) requireActivity19, true);
                    } else if (Objects.equals(tag, GlobalKt.getFormattedString(R.string.setting_icp))) {
                        Context context = settingFragment.requireActivity();
                        Uri uri = Uri.parse("https://beian.miit.gov.cn");
                        Intent intent15 = new Intent("android.intent.action.VIEW", uri);
                        // Opens only when some activity can handle the view intent; otherwise the
                        // click does nothing.
                        if (intent15.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent15);
                        }
                    }
                }
                // A tag that matches no row does nothing.
                return;
        }
    }
}

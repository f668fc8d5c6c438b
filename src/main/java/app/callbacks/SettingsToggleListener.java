/*
 * Switch listener shared by three settings screens and chosen by kind. Kind 0 toggles showing the
 * sort property in content lists, kind 1 toggles multiple columns on the home list, and any other
 * kind turns the app-lock passcode on or off. The two list branches save the flag per content type
 * and then post an event. The passcode branch saves nothing itself. It opens the passcode entry
 * screen, but when a non-premium user tries to enable the passcode, it sends them to the Pro
 * screen instead.
 */
package app.callbacks;

import android.content.Intent;
import android.widget.CompoundButton;

import tech.weldator.simplecloset.core.MessageType;
import tech.weldator.simplecloset.core.base.BaseActivity;
import tech.weldator.simplecloset.enums.ContentType;
import tech.weldator.simplecloset.feature.ContentListSettingActivity;
import tech.weldator.simplecloset.feature.HomeSettingActivity;
import tech.weldator.simplecloset.feature.PasscodeEntryActivity;
import tech.weldator.simplecloset.feature.PasscodeSettingActivity;
import tech.weldator.simplecloset.feature.ProActivity;
import tech.weldator.simplecloset.models.AppLockPasscodeMode;
import tech.weldator.simplecloset.models.net.User;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;
import appstate.MessageEvent;
import session.UserSession;
import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;

public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Must match the activity's class, because each branch casts activity and a wrong pairing
     * throws ClassCastException.
     */
    public final int kind;
    public final BaseActivity activity;

    public SettingsToggleListener(BaseActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.kind) {
            case 0:
                ContentListSettingActivity contentListActivity = (ContentListSettingActivity) this.activity;
                ContentListSettingActivity.Starter starter = ContentListSettingActivity.Starter;
                Intrinsics.checkNotNullParameter(contentListActivity, "this$0");
                switch (contentListActivity.getContentType()) {
                    case Item:
                        SharedPreferencesUtils.instance.setItemContentListShowSortProperty(z);
                        break;
                    case Outfit:
                        SharedPreferencesUtils.instance.setOutfitContentListShowSortProperty(z);
                        break;
                    case Idea:
                        SharedPreferencesUtils.instance.setIdeaContentListShowSortProperty(z);
                        break;
                    default:
                        // Content types other than Item, Outfit and Idea store nothing, but the
                        // event is posted anyway.
                        break;
                }
                EventBus eventBus = EventBus.getDefault();
                MessageEvent messageEvent = new MessageEvent(MessageType.ContentListUIChanged);
                // Subscribers get the content type's value to tell which list changed.
                messageEvent.setValue(contentListActivity.getContentType().getValue());
                eventBus.post(messageEvent);
                break;
            case 1:
                HomeSettingActivity homeActivity = (HomeSettingActivity) this.activity;
                HomeSettingActivity.Companion launcher = HomeSettingActivity.Companion;
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                switch (homeActivity.getContentType()) {
                    case Item:
                        SharedPreferencesUtils.instance.setItemHomeListMultipleColumns(z);
                        break;
                    case Outfit:
                        SharedPreferencesUtils.instance.setOutfitHomeListMultipleColumns(z);
                        break;
                    case Idea:
                        SharedPreferencesUtils.instance.setIdeaHomeListMultipleColumns(z);
                        break;
                    default:
                        break;
                }
                EventBus homeEventBus = EventBus.getDefault();
                // Unlike the content-list branch, this posts HomeUIChanged.
                MessageEvent homeEvent = new MessageEvent(MessageType.HomeUIChanged);
                homeEvent.setValue(homeActivity.getContentType().getValue());
                homeEventBus.post(homeEvent);
                break;
            default:
                PasscodeSettingActivity passcodeActivity = (PasscodeSettingActivity) this.activity;
                PasscodeSettingActivity.Companion companion = PasscodeSettingActivity.Companion;
                Intrinsics.checkNotNullParameter(passcodeActivity, "this$0");
                // While suppressListener is true the change is ignored entirely: no premium check
                // and no screen opened.
                if (!passcodeActivity.suppressListener) {
                    if (z) {
                        // Enabling the passcode needs a session whose user is premium (or has no user loaded)
                        UserSession session = UserSession.current;
                        boolean isPro;
                        if (session != null) {
                            User user = session.user;
                            isPro = user == null || user.hasPremium();
                        } else {
                            // No session at all counts as not premium.
                            isPro = false;
                        }
                        if (!isPro) {
                            // The UI is refreshed before leaving for the Pro screen. The return
                            // then skips the passcode entry screen, so the passcode is not
                            // enabled.
                            passcodeActivity.refreshUi();
                            passcodeActivity.startActivity(new Intent(passcodeActivity, ProActivity.class));
                            return;
                        }
                    }
                    AppLockPasscodeMode mode;
                    // Turning the switch off skips the premium check and goes straight to the
                    // entry screen in Disable mode.
                    if (z) {
                        mode = AppLockPasscodeMode.Enable;
                    } else {
                        mode = AppLockPasscodeMode.Disable;
                    }
                    Intrinsics.checkNotNullParameter(mode, "mode");
                    // The mode travels as its enum name under the "mode" key, for the entry screen
                    // to read back.
                    Intent putExtra = new Intent(passcodeActivity, PasscodeEntryActivity.class).putExtra("mode", mode.name());
                    Intrinsics.checkNotNullExpressionValue(putExtra, "Intent(activity, Passcod…xtra(MODE_KEY, mode.name)");
                    // The outcome arrives in this activity's onActivityResult under request code
                    // 3101.
                    passcodeActivity.startActivityForResult(putExtra, 3101);
                }
                break;
        }
    }
}

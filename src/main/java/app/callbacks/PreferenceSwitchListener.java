/*
 * Handles a settings switch by storing its new checked state in SharedPreferencesUtils.instance,
 * then updating the owning screen or notifying other screens through EventBus. Kind picks the
 * screen the activity is cast to: 0 auto backup, 1 home list content fill, 2 biometric app lock,
 * and any other value the reminder. The cast is unchecked, so the activity must match its kind.
 */
package app.callbacks;

import android.widget.CompoundButton;

import tech.weldator.simplecloset.core.MessageType;
import tech.weldator.simplecloset.core.base.BaseActivity;
import tech.weldator.simplecloset.enums.ContentType;
import tech.weldator.simplecloset.feature.AutoBackupActivity;
import tech.weldator.simplecloset.feature.HomeSettingActivity;
import tech.weldator.simplecloset.feature.PasscodeSettingActivity;
import tech.weldator.simplecloset.feature.ReminderActivity;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;
import appstate.MessageEvent;
import app.databinding.LinearCellBinding;
import app.closet.support.NotificationHelper;
import app.closet.support.ReminderHelper;
import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;

public final class PreferenceSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final BaseActivity activity;

    public PreferenceSwitchListener(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0:
                AutoBackupActivity this$0 = (AutoBackupActivity) activity;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                AutoBackupActivity.Companion companion = AutoBackupActivity.Companion;
                SharedPreferencesUtils.instance.setAutoBackup(isChecked);
                this$0.updateBackupVisibility();
                return;
            case 1:
                HomeSettingActivity this$02 = (HomeSettingActivity) activity;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                HomeSettingActivity.Companion launcher = HomeSettingActivity.Companion;
                ContentType contentType = this$02.getContentType();
                // Item and Outfit also post their own image-scale-type event; Idea only stores the
                // value. A content type outside these three stores nothing, yet the HomeUIChanged
                // event below is still posted, carrying the content type's value.
                switch (contentType) {
                    case Item: {
                        SharedPreferencesUtils.instance.setItemHomeListContentFill(isChecked);
                        EventBus.getDefault().post(new MessageEvent(MessageType.ItemImageScaleTypeChanged));
                        break;
                    }
                    case Outfit: {
                        SharedPreferencesUtils.instance.setOutfitHomeListContentFill(isChecked);
                        EventBus.getDefault().post(new MessageEvent(MessageType.OutfitImageScaleTypeChanged));
                        break;
                    }
                    case Idea: {
                        SharedPreferencesUtils.instance.setIdeaHomeListContentFill(isChecked);
                        break;
                    }
                }
                MessageEvent message = new MessageEvent(MessageType.HomeUIChanged);
                message.setValue(this$02.getContentType().getValue());
                EventBus.getDefault().post(message);
                return;
            case 2:
                PasscodeSettingActivity this$03 = (PasscodeSettingActivity) activity;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                PasscodeSettingActivity.Companion companion2 = PasscodeSettingActivity.Companion;
                // While suppressListener is true the change is ignored and the stored biometric
                // setting keeps its old value.
                if (!this$03.suppressListener) {
                    SharedPreferencesUtils.instance.setAppLockBiometricEnabled(isChecked);
                }
                return;
            default:
                ReminderActivity this$04 = (ReminderActivity) activity;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                ReminderActivity.Companion companion3 = ReminderActivity.Companion;
                // While updatingSwitch is true nothing is stored, the reminder is not refreshed
                // and the views are not updated.
                if (!this$04.updatingSwitch) {
                    if (isChecked) {
                        // Enabling runs in a fixed order: a default reminder time is ensured, the
                        // enabled flag is stored, the notification channel is created, and only
                        // then is the reminder refreshed.
                        this$04.ensureDefaultReminderTime();
                        SharedPreferencesUtils.instance.setReminderEnabled(true);
                        NotificationHelper.INSTANCE.createReminderChannel(this$04);
                        ReminderHelper.INSTANCE.refreshReminder(this$04);
                        // Marks that a permission check is still due, then posts a
                        // ViewRefreshRunnable with kind 2 to the root view so it runs later from
                        // the view's message queue rather than inside this callback; binding must
                        // already be set or this throws UninitializedPropertyAccessException.
                        this$04.permissionCheckPending = true;
                        tech.weldator.simplecloset.databinding.ActivityReminderBinding binding = this$04.binding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding.getRoot().post(new ViewRefreshRunnable(this$04, 2));
                    } else {
                        // Disabling stores false and refreshes the reminder without creating a
                        // channel or scheduling a permission check.
                        SharedPreferencesUtils.instance.setReminderEnabled(false);
                        ReminderHelper.INSTANCE.refreshReminder(this$04);
                    }
                    this$04.updateReminderViews();
                }
                return;
        }
    }
}

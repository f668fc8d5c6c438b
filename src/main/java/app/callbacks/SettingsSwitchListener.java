/*
 * Stores a settings switch and tells other screens through EventBus: kind 0 controls calendar
 * weather on a CalendarSettingActivity, and any other value controls list borders on a
 * HomeSettingActivity for its current content type. The activity is cast without checking, so it
 * must match its kind.
 */
package app.callbacks;

import android.widget.CompoundButton;

import tech.weldator.simplecloset.core.MessageType;
import tech.weldator.simplecloset.core.base.BaseActivity;
import tech.weldator.simplecloset.enums.ContentType;
import tech.weldator.simplecloset.feature.CalendarSettingActivity;
import tech.weldator.simplecloset.feature.HomeSettingActivity;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;
import appstate.MessageEvent;
import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;

public final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final BaseActivity activity;

    public SettingsSwitchListener(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0: {
                CalendarSettingActivity this$0 = (CalendarSettingActivity) activity;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                CalendarSettingActivity.Companion companion = CalendarSettingActivity.Companion;
                // The stored setting is the inverse of the switch, so checked writes false to the
                // disable flag. The calendar event is posted before the screen updates its
                // temperature unit.
                SharedPreferencesUtils.instance.setDisableCalendarWeather(!isChecked);
                EventBus.getDefault().post(new MessageEvent(MessageType.CalendarUIChanged));
                this$0.updateTemperatureUnit();
                break;
            }
            default: {
                HomeSettingActivity this$0 = (HomeSettingActivity) activity;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                HomeSettingActivity.Companion launcher = HomeSettingActivity.Companion;
                ContentType contentType = this$0.getContentType();
                // Only Item, Outfit and Idea store a border setting; any other content type stores
                // nothing, yet HomeUIChanged is still posted with the content type's value.
                switch (contentType) {
                    case Item: {
                        SharedPreferencesUtils.instance.setItemHomeListShowBorder(isChecked);
                        break;
                    }
                    case Outfit: {
                        SharedPreferencesUtils.instance.setOutfitHomeListShowBorder(isChecked);
                        break;
                    }
                    case Idea: {
                        SharedPreferencesUtils.instance.setIdeaHomeListShowBorder(isChecked);
                        break;
                    }
                }
                MessageEvent message = new MessageEvent(MessageType.HomeUIChanged);
                message.setValue(this$0.getContentType().getValue());
                EventBus.getDefault().post(message);
                break;
            }
        }
    }
}

/*
 * Handles settings switches that need no activity reference: kind 0 stores whether the calendar
 * shows images and posts CalendarUIChanged, and any other value stores the calendar module setting
 * and posts ModuleChanged.
 */
package app.callbacks;

import android.widget.CompoundButton;

import tech.weldator.simplecloset.core.MessageType;
import tech.weldator.simplecloset.feature.CalendarSettingActivity;
import tech.weldator.simplecloset.feature.ModuleSettingActivity;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;
import appstate.MessageEvent;
import org.greenrobot.eventbus.EventBus;

public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Shared instances, one per kind; since a listener holds only its kind, one instance can serve
     * any number of switches.
     */
    public static final ToggleListener calendarListener = new ToggleListener(0);
    public static final ToggleListener moduleListener = new ToggleListener(1);
    public final int kind;

    public ToggleListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (kind) {
            case 0:
                CalendarSettingActivity.Companion companion = CalendarSettingActivity.Companion;
                // The checked state is stored as is, unlike the module switch below.
                SharedPreferencesUtils.instance.setCalendarShowImage(isChecked);
                EventBus.getDefault().post(new MessageEvent(MessageType.CalendarUIChanged));
                return;
            default:
                ModuleSettingActivity.Companion companion2 = ModuleSettingActivity.Companion;
                // The stored value is inverted: checking the switch shows the calendar module by
                // writing false to isCalendarModuleHidden.
                SharedPreferencesUtils.instance.setCalendarModuleHidden(!isChecked);
                EventBus.getDefault().post(new MessageEvent(MessageType.ModuleChanged));
                return;
        }
    }
}

/*
 * Stores the state of one of two settings switches and announces the change on the default
 * EventBus. The shared CALENDAR instance has type 0 and controls calendar diary thumbnails. The
 * shared MODULE instance has type 1 and controls whether the idea module is hidden. Both flags are
 * stored negated, so a checked switch means the feature is shown.
 */
package app.callbacks;

import android.widget.CompoundButton;

import java.util.Objects;

import appstate.MessageEvent;
import tech.weldator.simplecloset.core.MessageType;
import tech.weldator.simplecloset.feature.CalendarSettingActivity;
import tech.weldator.simplecloset.feature.ModuleSettingActivity;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;
import org.greenrobot.eventbus.EventBus;

public final class CalendarModuleSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final void onCheckedChanged(CompoundButton compoundButton, boolean bl) {
        // Only type 0 takes the calendar branch; every other value, 1 included, falls to the
        // module branch.
        switch (this.type) {
            case 0: {
                CalendarSettingActivity.Companion companion = CalendarSettingActivity.Companion;
                SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.instance;
                Objects.requireNonNull(sharedPreferencesUtils);
                // The flag is stored negated: a checked switch stores false, so thumbnails stay
                // enabled.
                sharedPreferencesUtils.setDisableCalendarDiaryThumbnail(!bl);
                // The event is posted after the preference is written, so any subscriber that
                // reads the preference sees the new value.
                EventBus.getDefault().post(new MessageEvent(MessageType.CalendarUIChanged));
                return;
            }
            default: {
                ModuleSettingActivity.Companion companion = ModuleSettingActivity.Companion;
                SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.instance;
                Objects.requireNonNull(sharedPreferencesUtils);
                // The flag is stored negated here too: a checked switch stores false, so the idea
                // module is not hidden.
                sharedPreferencesUtils.setIdeaModuleHidden(!bl);
                EventBus.getDefault().post(new MessageEvent(MessageType.ModuleChanged));
                return;
            }
        }
    }

    public CalendarModuleSwitchListener(int n) {
        this.type = n;
    }

    public static final CalendarModuleSwitchListener CALENDAR;
    public static final CalendarModuleSwitchListener MODULE;
    public final int type;
    static {
        CALENDAR = new CalendarModuleSwitchListener(0);
        MODULE = new CalendarModuleSwitchListener(1);
    }
}

/*
 * Switch listener whose kind selects its behaviour. Kind 0 stores the switch state on the main
 * closet in the default realm. Any other kind stores whether the outfit module is hidden and then
 * announces the change. Two shared static instances, one per kind, are provided.
 */
package app.callbacks;

import android.widget.CompoundButton;

import app.model2.Category;
import appstate.MessageEvent;
import io.realm.log.RealmLog;

import java.util.Objects;

import tech.weldator.simplecloset.core.MessageType;
import tech.weldator.simplecloset.feature.CurrencySettingActivity;
import tech.weldator.simplecloset.feature.ModuleSettingActivity;
import tech.weldator.simplecloset.utils.DBHelper;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;
import org.greenrobot.eventbus.EventBus;

public final class SettingsCheckedListener2 implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final static SettingsCheckedListener2 currencyListener = new SettingsCheckedListener2(0);
    /**
     * Kind 1 takes the default branch.
     */
    public final static SettingsCheckedListener2 moduleListener = new SettingsCheckedListener2(1);
    public SettingsCheckedListener2(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (kind) {
            case 0:
                CurrencySettingActivity.Companion companion = CurrencySettingActivity.Companion;
                DBHelper dbHelper = DBHelper.instance;
                io.realm.a_2 realm = dbHelper.getDefaultRealm();
                Category mainCloset = dbHelper.getMainCloset();
                realm.s();
                // isSelected is written between begin and commit, so the change is persisted as
                // one transaction.
                realm.f.beginTransaction();
                try {
                    mainCloset.isSelected = isChecked;
                    realm.s();
                    realm.f.commitTransaction();
                    break;
                } catch (Throwable e) {
                    if (realm.z()) {
                        realm.s();
                        realm.f.cancelTransaction();
                    } else {
                        RealmLog.c("Could not cancel transaction, not currently in a transaction.");
                    }
                    throw e;
                }
            default:
                ModuleSettingActivity.Companion companion2 = ModuleSettingActivity.Companion;
                SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.instance;
                // Throws NullPointerException if the preferences instance is null, before anything
                // is written.
                Objects.requireNonNull(sharedPreferencesUtils);
                // Checked means the module is shown, so checked stores hidden = false and
                // unchecked stores hidden = true.
                sharedPreferencesUtils.setOutfitModuleHidden(!isChecked);
                // The event is posted only after the preference is written, so subscribers
                // reacting to ModuleChanged read the new value.
                EventBus.getDefault().post(new MessageEvent(MessageType.ModuleChanged));
                break;
        }
    }
}

/*
 * Reacts to a MaterialButtonToggleGroup check change for one of two screens, chosen by mode. Mode
 * 0 treats the activity as a BodySizeActivity: on a check it hides the soft keyboard from the
 * focused view and refreshes the list. Every other mode treats it as a DetailListSettingActivity:
 * the checked button picks a CoverSize, which is stored by enum name in the preference for the
 * screen's content type and then announced as a DetailUIChanged MessageEvent on the default
 * EventBus. A mode that does not match the activity's real type fails with ClassCastException.
 */
package app.callbacks;

import android.view.View;

import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Objects;

import appstate.MessageEvent;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.core.MessageType;
import tech.weldator.simplecloset.core.base.BaseActivity;
import tech.weldator.simplecloset.enums.ContentType;
import tech.weldator.simplecloset.feature.BodySizeActivity;
import tech.weldator.simplecloset.feature.CoverSize;
import tech.weldator.simplecloset.feature.DetailListSettingActivity;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;
import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;
import com.blankj.utilcode.util.KeyboardUtils;

public final class CoverSizeToggleListener
implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    /**
     * 0 selects the body-size branch; any other value, negative included, selects the detail-list
     * branch.
     */
    public final int mode;
    public final BaseActivity activity;

    @Override
    public final void onButtonChecked(MaterialButtonToggleGroup group, int n, boolean bl) {
        // The default label is written first, but case 0 is empty and exits the switch into the
        // body-size code below it.
        switch (this.mode) {
            default: {
                DetailListSettingActivity detailListSettingActivity = (DetailListSettingActivity)this.activity;
                DetailListSettingActivity.Companion companion = DetailListSettingActivity.Companion;
                Intrinsics.checkNotNullParameter(detailListSettingActivity, "this$0");
                // Only check events save and broadcast; unchecking the old button does nothing.
                // An unknown button id keeps the current coverSize but still re-saves it.
                if (!bl) {
                    return;
                }
                // Each button id maps to one CoverSize; bigButton is the last case, so it needs no
                // break.
                switch (n) {
                    default: {
                        break;
                    }
                    case R.id.smallButton: {
                        detailListSettingActivity.coverSize = CoverSize.Small;
                        break;
                    }
                    case R.id.mediumButton: {
                        detailListSettingActivity.coverSize = CoverSize.Medium;
                        break;
                    }
                    case R.id.bigButton: {
                        detailListSettingActivity.coverSize = CoverSize.Big;
                    }
                }
                ContentType contentType = detailListSettingActivity.contentType;
                // Only Item, Outfit and Idea have a stored cover size. For any other content type
                // nothing is saved, yet the message below is still posted.
                switch (contentType) {
                    default: {
                        break;
                    }
                    case Item: {
                        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.INSTANCE;
                        // Stored as the enum's name string, so CoverSize.Medium is saved as
                        // "Medium".
                        String string = detailListSettingActivity.coverSize.name();
                        Objects.requireNonNull(sharedPreferencesUtils);
                        Intrinsics.checkNotNullParameter(string, "<set-?>");
                        sharedPreferencesUtils.setItemCoverSize(string);
                        break;
                    }
                    case Outfit: {
                        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.INSTANCE;
                        String string = detailListSettingActivity.coverSize.name();
                        Objects.requireNonNull(sharedPreferencesUtils);
                        Intrinsics.checkNotNullParameter(string, "<set-?>");
                        sharedPreferencesUtils.setOutfitCoverSize(string);
                        break;
                    }
                    case Idea: {
                        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.INSTANCE;
                        String string = detailListSettingActivity.coverSize.name();
                        Objects.requireNonNull(sharedPreferencesUtils);
                        Intrinsics.checkNotNullParameter(string, "<set-?>");
                        sharedPreferencesUtils.setIdeaCoverSize(string);
                    }
                }
                // The preference is written before the message is posted, and the message value is
                // the content type's getValue(), which identifies the list that changed.
                EventBus eventBus = EventBus.getDefault();
                MessageEvent messageEvent = new MessageEvent(MessageType.DetailUIChanged);
                messageEvent.setValue(detailListSettingActivity.contentType.getValue());
                eventBus.post(messageEvent);
                return;
            }
            case 0: 
        }
        BodySizeActivity bodySizeActivity = (BodySizeActivity)this.activity;
        BodySizeActivity.Companion companion = BodySizeActivity.Companion;
        Intrinsics.checkNotNullParameter(bodySizeActivity, "this$0");
        // Unchecking the previous button is ignored, so one selection change refreshes the list
        // once rather than twice.
        if (bl) {
            // getCurrentFocus is null when no view has focus, and the keyboard is then left as it
            // is.
            View view = bodySizeActivity.getCurrentFocus();
            if (view != null) {
                KeyboardUtils.hideSoftInput(view);
            }
            bodySizeActivity.refreshList();
        }
    }

    /**
     * No check ties mode to the activity's type; a mismatch only fails when a button is checked.
     */
    public CoverSizeToggleListener(BaseActivity baseActivity, int n) {
        this.mode = n;
        this.activity = baseActivity;
    }
}

package com.huawei.hms.maps.provider.copyright;

import android.view.HapticFeedbackConstants;
import android.view.View;

import passcode.PasscodeBuffer;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.adapters.CalendarTodayAdapter;
import tech.weldator.simplecloset.widget.PasscodeInputView;

/**
 * One listener class serves several unrelated targets. The type value picks the branch, and the
 * target must match the cast in that branch, or a ClassCastException follows.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int type;
    public final Object target;

    // 按 type 分发到各自的点击处理
    @Override
    public final void onClick(final View view) {
        switch (type) {
            // Types 0 and 1 (map SDK legal click and web dialog cancel) are in SdkCopyrightClicks.
            // Type 2 forwards the click with a fixed view id so the adapter can tell which control
            // was hit.
            case 2:
                ((CalendarTodayAdapter) target).dispatchAction(R.id.todayButton, view);
                break;
            // Removes the last passcode character, for example "1234" becomes "123". An empty
            // passcode is left untouched.
            case 3: {
                // 删除密码的最后一位
                PasscodeInputView passcodeInputView = (PasscodeInputView) target;
                PasscodeBuffer state = passcodeInputView.getState();
                boolean removed;
                // state.input is the passcode typed so far.
                if (state.getInput().length() == 0) {
                    removed = false;
                } else {
                    String code = state.getInput();
                    int count = code.length() - 1;
                    if (count < 0) {
                        count = 0;
                    }
                    if (count < 0) {
                        throw new IllegalArgumentException("Requested character count " + count
                            + " is less than zero.");
                    }
                    // The length is at least 1 here, so count is length minus 1 and the substring
                    // drops exactly one character.
                    state.setInput(code.substring(0, Math.min(count, code.length())));
                    removed = true;
                }
                // Haptic feedback and the change notice fire only when a character was actually
                // removed.
                if (removed) {
                    view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                    passcodeInputView.refreshProgress();
                }
                break;
            }
            // Any type other than 0 to 3 is ignored.
            default:
                // ReportSectionView 的点击无需处理
                break;
        }
    }

    public ClickDispatcher(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }
}

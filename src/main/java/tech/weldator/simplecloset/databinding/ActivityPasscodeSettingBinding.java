/*
 * Gives typed access to the eight child views of activity_passcode_setting and its LinearLayout
 * root: the toolbar as a nested binding, two Switches, several container rows and an interval
 * label. Both inflate overloads end in bind. bind looks up each id in declaration order and throws
 * a NullPointerException naming the first one not found. Only after all eight succeed does it cast
 * the root, build the toolbar binding and call the constructor.
 */
package tech.weldator.simplecloset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import databinding.ToolbarLayoutBinding;
import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of activity_passcode_setting.
 */
public final class ActivityPasscodeSettingBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * Nested binding produced from the toolbarLayout child by ToolbarLayoutBinding.bind.
     */
    public final ToolbarLayoutBinding toolbarLayout;
    /**
     * Framework android.widget.Switch, as is biometricSwitch; the layout element must be of a
     * matching type.
     */
    public final Switch passcodeSwitch;
    public final LinearLayout enabledOptionsContainer;
    public final LinearLayout resetPasscodeView;
    public final LinearLayout intervalView;
    public final TextView intervalLabel;
    public final LinearLayout biometricOptionsContainer;
    public final Switch biometricSwitch;

    /**
     * Copies each reference without checks; bind is the path that guarantees all of them are
     * present.
     */
    public ActivityPasscodeSettingBinding(LinearLayout rootView, ToolbarLayoutBinding toolbarLayout, Switch passcodeSwitch, LinearLayout enabledOptionsContainer, LinearLayout resetPasscodeView, LinearLayout intervalView, TextView intervalLabel, LinearLayout biometricOptionsContainer, Switch biometricSwitch) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.passcodeSwitch = passcodeSwitch;
        this.enabledOptionsContainer = enabledOptionsContainer;
        this.resetPasscodeView = resetPasscodeView;
        this.intervalView = intervalView;
        this.intervalLabel = intervalLabel;
        this.biometricOptionsContainer = biometricOptionsContainer;
        this.biometricSwitch = biometricSwitch;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static ActivityPasscodeSettingBinding inflate(LayoutInflater inflater) {
        // Detached inflation with a null parent, so no layout params come from a parent.
        return inflate(inflater, null, false);
    }

    /** Inflates activity_passcode_setting, added to parent only when attachToParent is set. */
    public static ActivityPasscodeSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the return value as the layout root; attaching with true would return
        // parent, and bind would then search the parent.
        View root = inflater.inflate(R.layout.activity_passcode_setting, parent, false);
        if (attachToParent) {
            // NullPointerException if attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static ActivityPasscodeSettingBinding bind(View view) {
        // Plain View, since it is consumed only by ToolbarLayoutBinding.bind at the end.
        View toolbarLayoutView = ViewFinder.findRequiredView(view, R.id.toolbarLayout);
        if (toolbarLayoutView == null) {
            throw missingView(view, R.id.toolbarLayout);
        }
        Switch passcodeSwitch = ViewFinder.findRequiredView(view, R.id.passcodeSwitch);
        if (passcodeSwitch == null) {
            throw missingView(view, R.id.passcodeSwitch);
        }
        LinearLayout enabledOptionsContainer = ViewFinder.findRequiredView(view, R.id.enabledOptionsContainer);
        if (enabledOptionsContainer == null) {
            throw missingView(view, R.id.enabledOptionsContainer);
        }
        LinearLayout resetPasscodeView = ViewFinder.findRequiredView(view, R.id.resetPasscodeView);
        if (resetPasscodeView == null) {
            throw missingView(view, R.id.resetPasscodeView);
        }
        // With intervalView missing, the message names intervalView, and intervalLabel and the
        // biometric views are never looked up.
        LinearLayout intervalView = ViewFinder.findRequiredView(view, R.id.intervalView);
        if (intervalView == null) {
            throw missingView(view, R.id.intervalView);
        }
        TextView intervalLabel = ViewFinder.findRequiredView(view, R.id.intervalLabel);
        if (intervalLabel == null) {
            throw missingView(view, R.id.intervalLabel);
        }
        LinearLayout biometricOptionsContainer = ViewFinder.findRequiredView(view, R.id.biometricOptionsContainer);
        if (biometricOptionsContainer == null) {
            throw missingView(view, R.id.biometricOptionsContainer);
        }
        Switch biometricSwitch = ViewFinder.findRequiredView(view, R.id.biometricSwitch);
        if (biometricSwitch == null) {
            throw missingView(view, R.id.biometricSwitch);
        }
        // The root cast and the toolbar binding are deferred to here, after every required view
        // has been found.
        return new ActivityPasscodeSettingBinding((LinearLayout) view, ToolbarLayoutBinding.bind(toolbarLayoutView), passcodeSwitch, enabledOptionsContainer, resetPasscodeView, intervalView, intervalLabel, biometricOptionsContainer, biometricSwitch);
    }

    /**
     * Builds, without throwing, the exception whose message carries the id's full resource name;
     * the guards throw it.
     */
    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

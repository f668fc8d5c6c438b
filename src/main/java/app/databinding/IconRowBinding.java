/*
 * Holds a LinearLayout root with camera, scenario and type containers and their icons, a directory
 * label with its container, and a nested toolbar binding, all supplied to the constructor. The
 * getters below give the same fields a second set of names and add no logic.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class IconRowBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final LinearLayout layCamera;
    public final ImageView cameraIcon;
    public final LinearLayout layScenario;
    public final ImageView scenarioIcon;
    public final LinearLayout layType;
    public final ImageView typeIcon;
    public final TextView labelDir;
    public final LinearLayout layChooseDir;
    /**
     * A nested binding object, not a View; getToolbarBinding returns the same reference.
     */
    public final ToolbarBarButtonsBinding toolbar;

    public IconRowBinding(LinearLayout rootView, LinearLayout layCamera, ImageView cameraIcon,
            LinearLayout layScenario, ImageView scenarioIcon, LinearLayout layType, ImageView typeIcon,
            TextView labelDir, LinearLayout layChooseDir, ToolbarBarButtonsBinding toolbar) {
        this.rootView = rootView;
        this.layCamera = layCamera;
        this.cameraIcon = cameraIcon;
        this.layScenario = layScenario;
        this.scenarioIcon = scenarioIcon;
        this.layType = layType;
        this.typeIcon = typeIcon;
        this.labelDir = labelDir;
        this.layChooseDir = layChooseDir;
        this.toolbar = toolbar;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    // The names the stats grid screen reads these views by.
    public final LinearLayout getFirstRow() {
        // getFirstRow returns the root itself, so each row ordinal is shifted by one: getSecondRow
        // is layCamera, getThirdRow layScenario, getFourthRow layType and getFifthRow
        // layChooseDir.
        return this.rootView;
    }

    public final ToolbarBarButtonsBinding getToolbarBinding() {
        return this.toolbar;
    }

    public final LinearLayout getSecondRow() {
        return this.layCamera;
    }

    public final LinearLayout getThirdRow() {
        return this.layScenario;
    }

    public final LinearLayout getFourthRow() {
        return this.layType;
    }

    public final LinearLayout getFifthRow() {
        return this.layChooseDir;
    }

    public final ImageView getFirstIcon() {
        // The icon ordinals are not shifted: getFirstIcon is cameraIcon, which matches
        // getSecondRow's layCamera.
        return this.cameraIcon;
    }

    public final ImageView getSecondIcon() {
        return this.scenarioIcon;
    }

    public final ImageView getThirdIcon() {
        return this.typeIcon;
    }

    public final TextView getLabelText() {
        return this.labelDir;
    }
}

/*
 * Wraps a Toolbar and the bar views found inside it. bind casts the root to Toolbar and looks up
 * each bar view by id. ComposeWeatherBinding and UpdateEmailBinding call it on a child they have
 * already checked. Unlike their own bind methods, nothing here throws for an absent bar view.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import tech.weldator.simplecloset.R;

/**
 * Binding of a screen's toolbar: a Toolbar holding the bar views that screen uses. The screens'
 * toolbars differ in their bar views, so each one the toolbar lacks stays null.
 */
public final class ToolbarLayoutBinding implements ViewBinding {
    public final Toolbar rootView;
    /**
     * The same object as rootView; both come from the constructor's one root argument.
     */
    public final Toolbar toolbar;
    public final LinearLayout titleView;
    public final TextView titleLabel;
    public final ImageView backButton;
    public final TextView rightButton;
    public final TextView confirmButton;
    public final TextView saveButton;
    public final ImageView visibilityBarButton;
    public final ImageView settingBarButton;
    public final ImageView secondaryRightBarButton;
    public final ImageView rightBarButton;

    public ToolbarLayoutBinding(Toolbar rootView, LinearLayout titleView, TextView titleLabel, ImageView backButton,
            TextView rightButton, TextView confirmButton, TextView saveButton, ImageView visibilityBarButton,
            ImageView settingBarButton, ImageView secondaryRightBarButton, ImageView rightBarButton) {
        this.rootView = rootView;
        this.toolbar = rootView;
        this.titleView = titleView;
        this.titleLabel = titleLabel;
        this.backButton = backButton;
        this.rightButton = rightButton;
        this.confirmButton = confirmButton;
        this.saveButton = saveButton;
        this.visibilityBarButton = visibilityBarButton;
        this.settingBarButton = settingBarButton;
        this.secondaryRightBarButton = secondaryRightBarButton;
        this.rightBarButton = rightBarButton;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /** Binds a Toolbar root; the root of any other class throws ClassCastException. */
    public static ToolbarLayoutBinding bind(View view) {
        // The cast runs first, so a non-Toolbar root throws ClassCastException before any lookup.
        // findViewById returns null for an absent id, and that null goes straight into the field.
        // A present view whose class does not match its parameter type throws ClassCastException.
        return new ToolbarLayoutBinding((Toolbar) view, view.findViewById(R.id.titleView), view.findViewById(R.id.titleLabel),
                view.findViewById(R.id.backButton), view.findViewById(R.id.rightButton), view.findViewById(R.id.confirmButton),
                view.findViewById(R.id.saveButton), view.findViewById(R.id.visibilityBarButton),
                view.findViewById(R.id.settingBarButton), view.findViewById(R.id.secondaryRightBarButton),
                view.findViewById(R.id.rightBarButton));
    }
}

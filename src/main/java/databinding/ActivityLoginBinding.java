/*
 * Holds the login screen's views, found by the caller and passed to the constructor, which stores
 * them unchecked. getRoot returns the LinearLayout root.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of activity_login. The caller finds the views and passes them to a constructor.
 */
public final class ActivityLoginBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView actionButton;
    public final ImageView agreeIcon;
    public final LinearLayout bottomView;
    public final TextView codeButton;
    /**
     * codeSeparator is typed only as View, so it offers nothing beyond View methods without a
     * cast.
     */
    public final View codeSeparator;
    public final EditText codeTextView;
    public final LinearLayout codeView;
    public final EditText emailTextView;
    public final TextView otherActionButton;
    public final TextView passwordButton;
    public final EditText passwordTextView;
    public final ImageView passwordToggle;
    public final TextView termsLabel;
    public final LinearLayout termsView;
    /**
     * toolbarLayout is a nested binding object rather than a view, so the caller must build it
     * before this constructor runs.
     */
    public final ToolbarLayoutBinding toolbarLayout;

    /**
     * Parameters after rootView are in alphabetical order by name. Three EditText fields and
     * several TextView buttons share types, so swapped arguments still compile and wire the wrong
     * view.
     */
    public ActivityLoginBinding(LinearLayout rootView, TextView actionButton, ImageView agreeIcon, LinearLayout bottomView, TextView codeButton, View codeSeparator, EditText codeTextView, LinearLayout codeView, EditText emailTextView, TextView otherActionButton, TextView passwordButton, EditText passwordTextView, ImageView passwordToggle, TextView termsLabel, LinearLayout termsView, ToolbarLayoutBinding toolbarLayout) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.agreeIcon = agreeIcon;
        this.bottomView = bottomView;
        this.codeButton = codeButton;
        this.codeSeparator = codeSeparator;
        this.codeTextView = codeTextView;
        this.codeView = codeView;
        this.emailTextView = emailTextView;
        this.otherActionButton = otherActionButton;
        this.passwordButton = passwordButton;
        this.passwordTextView = passwordTextView;
        this.passwordToggle = passwordToggle;
        this.termsLabel = termsLabel;
        this.termsView = termsView;
        this.toolbarLayout = toolbarLayout;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}

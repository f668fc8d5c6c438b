/*
 * Row views get one fixed change each, picked by the kind an instance is built with: a size, a
 * right margin, an aspect ratio, an image or a hidden state. The static instances are shared and
 * keep no state beyond their kind. Each case casts the view to the type it needs, so a view of
 * another type throws ClassCastException.
 */
package ai.onnxruntime.providers;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import tech.weldator.simplecloset.R;

import viewholder.ViewBinder;

/**
 * R8's group of the app's shared row-view actions (kept in the tree as the bind kinds of
 * ActionDispatcher.kt, which stays out); each static field is one action, its kind fixed.
 */
public final class a_2 implements ViewBinder.ViewAction<View> {
    public static final a_2 j = new a_2(8);
    public static final a_2 k = new a_2(9);
    public static final a_2 m = new a_2(11);
    public static final a_2 n = new a_2(12);
    public static final a_2 o = new a_2(13);
    public static final a_2 p = new a_2(14);
    public static final a_2 q = new a_2(15);
    public static final a_2 r = new a_2(16);
    public static final a_2 t = new a_2(18);
    public static final a_2 u = new a_2(19);
    public static final a_2 w = new a_2(21);
    public static final a_2 y = new a_2(23);
    public static final a_2 A = new a_2(25);
    public static final a_2 D = new a_2(28);
    public static final a_2 E = new a_2(29);

    public final int b;

    /**
     * A kind with no case of its own, including one not held by a static field, falls to the
     * default and hides the view.
     */
    public a_2(int kind) {
        this.b = kind;
    }

    /**
     * Rounds to the nearest whole pixel by adding 0.5 before truncating, so at density 2.75, dp(8)
     * is (int) 22.5 = 22.
     */
    private static int dp(int value) {
        return (int) (value * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The view's params must be MarginLayoutParams or the cast throws; setting them back makes the
     * view lay out again with the new margin.
     */
    private static void setRightMargin(View view, int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.rightMargin = margin;
        view.setLayoutParams(params);
    }

    @Override
    public void apply(View view) {
        switch (b) {
            case 8: {
                // An 80 dp square cell.
                ConstraintLayout layout = (ConstraintLayout) view;
                layout.getLayoutParams().width = dp(80);
                layout.getLayoutParams().height = layout.getLayoutParams().width;
                return;
            }
            case 9:
                ((ImageView) view).setImageResource(R.drawable.button_compose_add);
                return;
            case 11:
                setRightMargin(view, dp(8));
                return;
            case 12:
                setRightMargin(view, dp(6));
                return;
            case 13: {
                // A 50 dp square cell with a 5 dp gap on its right.
                ConstraintLayout layout = (ConstraintLayout) view;
                layout.getLayoutParams().width = dp(50);
                layout.getLayoutParams().height = layout.getLayoutParams().width;
                setRightMargin(layout, dp(5));
                return;
            }
            // The ratio is changed in place without setLayoutParams, so it shows on the view's
            // next layout pass.
            case 14:
                ((ConstraintLayout.LayoutParams) view.getLayoutParams()).dimensionRatio = "1:1";
                return;
            // On a screen 1080 px wide at density 3, dp(82) is 246, so the height is (1080 - 246)
            // / 4 = 208.5, truncated to 208 px.
            case 18:
                // Four cells fill the screen width less 82 dp of margins and gaps.
                view.getLayoutParams().height =
                        (int) ((float) (Resources.getSystem().getDisplayMetrics().widthPixels - dp(82)) / 4);
                return;
            case 19: {
                ImageView imageView = (ImageView) view;
                Drawable drawable = imageView.getContext().getDrawable(R.drawable.icon_setting_stats);
                if (drawable != null) {
                    // mutate gives this drawable its own state, so the tint does not reach other
                    // uses of the icon; a null drawable is still set and clears the image.
                    drawable = drawable.mutate();
                    drawable.setTint(imageView.getContext().getColor(R.color.text1));
                }
                imageView.setImageDrawable(drawable);
                return;
            }
            default:
                // Kinds 15, 16, 21, 23, 25, 28 and 29 hide the view.
                view.setVisibility(View.GONE);
        }
    }
}

package www.linwg.org.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for LCardView (not served): a FrameLayout card with a rounded, coloured background and
 * the card's slight elevation.
 */
public class LCardView extends FrameLayout {
    private final GradientDrawable background = new GradientDrawable();

    public LCardView(Context context) {
        this(context, null);
    }

    public LCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float density = getResources().getDisplayMetrics().density;
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        setBackground(background);
        setElevation(2 * density);
    }

    public void setCardBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
    }
}

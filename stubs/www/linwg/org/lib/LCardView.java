package www.linwg.org.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Arrays;

/**
 * Stand-in for LCardView (not served): a FrameLayout card with a rounded, coloured background and
 * a slight elevation. A layout may set the colour (cardBackgroundColor) and the corner radius
 * (cornerRadius) where the app declares those attributes; white and 8dp otherwise.
 */
public class LCardView extends FrameLayout {
    private final GradientDrawable background = new GradientDrawable();

    public LCardView(Context context) {
        this(context, null);
    }

    public LCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float density = getResources().getDisplayMetrics().density;
        int color = Color.WHITE;
        float radius = 8 * density;
        final int colorAttr = context.getResources().getIdentifier("cardBackgroundColor", "attr", context.getPackageName());
        final int radiusAttr = context.getResources().getIdentifier("cornerRadius", "attr", context.getPackageName());
        final int[] sorted = Arrays.stream(new int[]{colorAttr, radiusAttr}).filter(id -> id != 0).sorted().toArray();
        if (attrs != null && sorted.length > 0) {
            final TypedArray a = context.obtainStyledAttributes(attrs, sorted);
            if (colorAttr != 0) {
                color = a.getColor(Arrays.binarySearch(sorted, colorAttr), color);
            }
            if (radiusAttr != 0) {
                radius = a.getDimension(Arrays.binarySearch(sorted, radiusAttr), radius);
            }
            a.recycle();
        }
        background.setColor(color);
        background.setCornerRadius(radius);
        setBackground(background);
        setElevation(2 * density);
    }

    public void setCardBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
    }
}

package views;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Posted to a view: gives it a rounded background of a colour resource, the corner radius in dp.
 */
public final class TextStyleRunnable implements Runnable {
    public final float cornerRadius;
    public final int colorRes;
    public final View view;

    public TextStyleRunnable(float cornerRadius, int colorRes, View view) {
        this.cornerRadius = cornerRadius;
        this.colorRes = colorRes;
        this.view = view;
    }

    @Override
    public final void run() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadius * view.getResources().getDisplayMetrics().density);
        drawable.setColor(ContextCompat.getColor(view.getContext(), colorRes));
        view.setBackground(drawable);
    }
}

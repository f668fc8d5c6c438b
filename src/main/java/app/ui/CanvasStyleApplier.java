/*
 * Paints a view's background from a BgColorModel, choosing by the kind fixed at construction: kind
 * 0 may use a gradient and a hex color, and every other kind uses only the color.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import app.collage.Gradient;

public final class CanvasStyleApplier implements vi.b_2.a_2 {
    public final BgColorModel settings;
    public final int kind;

    public CanvasStyleApplier(BgColorModel bgColorModel, int kind) {
        this.kind = kind;
        this.settings = bgColorModel;
    }

    @Override
    public final void e(View view) {
        switch (this.kind) {
            case 0: {
                BgColorModel model = this.settings;
                Gradient gradient = model.gradient;
                // When both gradient and color are set, the later setBackgroundColor replaces this
                // drawable, so the color wins. With neither set, the background is left as it was.
                if (gradient != null) {
                    view.setBackground(new GradientDrawable(gradient.orientation, gradient.colors));
                }
                String color = model.color;
                if (color != null) {
                    view.setBackgroundColor(Color.parseColor("#" + color));
                }
                return;
            }
            default: {
                BgColorModel model = this.settings;
                String color = model.color;
                if (color != null) {
                    view.setBackgroundColor(Color.parseColor("#" + color));
                }
                return;
            }
        }
    }
}

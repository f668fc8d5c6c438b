/*
 * Fills either the color swatch or the description label of a manage-options row from its model,
 * with the type passed in choosing which one e() does.
 */
package app.closet.manage;

import android.view.View;
import android.widget.TextView;

import app.model2.ColorTag;

import tech.weldator.simplecloset.extensions.ViewExtensionsKt;

public final class OptionTextBinder implements vi.b_2.a_2 {
    // 0 binds the color swatch, anything else binds the description text.
    public final int type;
    public final ManageOptionModel model;

    public OptionTextBinder(ManageOptionModel manageOptionModel, int i) {
        this.type = i;
        this.model = manageOptionModel;
    }

    private void bindColor(View view) {
        if (this.model.target instanceof ColorTag) {
            // ColorTag targets get a background built from their hex value; any other target hides
            // the swatch.
            ViewExtensionsKt.setHexBackground(view, 18.0f, ((ColorTag) this.model.target).hex);
        } else {
            ViewExtensionsKt.hide(view);
        }
    }

    /**
     * Rows built with the mask constructor carry a null desc, which TextView shows as empty text.
     */
    private void bindDesc(View view) {
        ((TextView) view).setText(this.model.desc);
    }

    @Override
    public final void e(View view) {
        switch (this.type) {
            case 0:
                bindColor(view);
                return;
            default:
                bindDesc(view);
                return;
        }
    }
}

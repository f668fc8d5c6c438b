/*
 * Fills the image views of a manage-options row from the row model's target object. One instance
 * shows a cover picture and another decides whether the arrow icon stays. The type picked in the
 * constructor fixes which view an instance handles, and e() routes to the matching private method.
 */
package app.closet.manage;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import io.realm.a0_2;

import java.io.File;

import app.model2.OccasionBinder;
import app.model2.Group;
import app.model2.Subcategory;
import app.model2.TagGroupItem;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.extensions.ViewExtensionsKt;
import tech.weldator.simplecloset.utils.GlobalKt;
import tech.weldator.simplecloset.utils.ImageManager;

public final class OptionImageBinder implements vi.b_2.a_2 {
    // 0 binds the cover image, anything else binds the arrow icon.
    public final int type;
    public final ManageOptionModel model;

    public OptionImageBinder(ManageOptionModel manageOptionModel, int i) {
        this.type = i;
        this.model = manageOptionModel;
    }

    /**
     * Looks for the cover in this order: a non-null note is turned into a default image path,
     * otherwise the item reference's image file is used. Glide loads the file with the application
     * context, and when there is no file the placeholder drawable is shown.
     */
    private void bindCover(View view) {
        ImageView imageView = (ImageView) view;
        Object target = this.model.target;
        // Only OccasionBinder targets show a cover; other targets hide the image view.
        if (target instanceof OccasionBinder) {
            ImageManager imageManager = ImageManager.INSTANCE;
            OccasionBinder flexibilityItem = (OccasionBinder) target;
            String note = flexibilityItem.getNote();
            File imageFile = null;
            if (note != null) {
                imageFile = new File(imageManager.getDefaultImagePath(note));
            } else {
                TagGroupItem itemRef = flexibilityItem.getItemRef();
                if (itemRef != null) {
                    imageFile = imageManager.getImageFile(itemRef);
                }
            }
            if (imageFile != null) {
                Glide.with(GlobalKt.getAppContext()).load(imageFile).into(imageView);
            } else {
                imageView.setImageResource(R.drawable.placeholder_image_50);
            }
        } else {
            ViewExtensionsKt.hide(imageView);
        }
    }

    /**
     * Hides the icon unless the target is a Subcategory or a Group; for those two types the view
     * is left as it is.
     */
    private void bindArrow(View view) {
        ImageView imageView = (ImageView) view;
        Object target = this.model.target;
        if (!(target instanceof Subcategory) && !(target instanceof Group)) {
            ViewExtensionsKt.hide(imageView);
        }
    }

    /**
     * OptionItemBinder builds one instance with type 0 for the cover view and one with type 1 for
     * the arrow icon.
     */
    @Override
    public final void e(View view) {
        switch (this.type) {
            case 0:
                bindCover(view);
                return;
            default:
                bindArrow(view);
                return;
        }
    }
}

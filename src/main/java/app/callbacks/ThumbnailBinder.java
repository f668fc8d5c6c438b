/*
 * Binds a content model's image into a thumbnail view in the content picker. Kind 0 expects a
 * RoundImageView, and any other kind expects a plain ImageView that is first made visible; both
 * then set the scale type from a stored fill preference and load the image under a user id chosen
 * by content type.
 */
package app.callbacks;

import android.view.View;
import android.widget.ImageView;

import com.cbman.roundimageview.RoundImageView;

import app.model.ImageSource;
import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.enums.ContentType;
import tech.weldator.simplecloset.extensions.ViewExtensionsKt;
import tech.weldator.simplecloset.feature.ContentPickerActivity;
import tech.weldator.simplecloset.utils.DBHelper;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;
import viewholder.ViewBinder;

public final class ThumbnailBinder implements ViewBinder.ViewAction {
    public final int kind;

    public final ContentPickerActivity activity;
    public final ContentModel item;

    public ThumbnailBinder(ContentPickerActivity contentPickerActivity, ContentModel contentModel, int kind) {
        this.kind = kind;
        this.activity = contentPickerActivity;
        this.item = contentModel;
    }

    @Override // viewholder.ViewBinder.ViewAction
    public final void apply(View view) {
        switch (this.kind) {
            case 0: {
                ContentPickerActivity activity = this.activity;
                ContentModel item = this.item;
                // The view must be a RoundImageView here, or the cast throws ClassCastException.
                ImageView imageView = (RoundImageView) view;
                ContentPickerActivity.Companion launcher = ContentPickerActivity.Companion;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // When the fill preference is on, the image is cropped to fill the view; otherwise
                // it is scaled to fit whole inside it.
                imageView.setScaleType(SharedPreferencesUtils.instance.getItemContentListContentFill2() ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
                // Image resources always load with user id 1; every other content type uses the
                // current user id from the database helper.
                int userId = activity.contentType != ContentType.ImageResource ? DBHelper.INSTANCE.getUserId() : 1;
                // Only the image name and user id are passed as values; the other object arguments
                // are null.
                ImageSource.loadInto(new ImageSource(item.imageName, null, null, null, Integer.valueOf(userId), 14), imageView, null, 6);
                return;
            }
            default: {
                ContentPickerActivity activity = this.activity;
                ContentModel item = this.item;
                ImageView imageView = (ImageView) view;
                ContentPickerActivity.Companion launcher = ContentPickerActivity.Companion;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Made visible before the scale type and image are set, a step the round-image
                // branch skips.
                ViewExtensionsKt.show(imageView);
                imageView.setScaleType(SharedPreferencesUtils.instance.getItemContentListContentFill2() ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
                int userId = activity.contentType != ContentType.ImageResource ? DBHelper.INSTANCE.getUserId() : 1;
                ImageSource.loadInto(new ImageSource(item.imageName, null, null, null, Integer.valueOf(userId), 14), imageView, null, 6);
                return;
            }
        }
    }
}

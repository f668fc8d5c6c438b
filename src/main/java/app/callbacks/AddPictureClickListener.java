/*
 * Responds to a tap by opening the image picker on the activity currently recorded in
 * ActivityHolder, using the Common picture request code.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;

import appstate.ActivityHolder;
import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.enums.PictureRequestCode;
import tech.weldator.simplecloset.utils.AddContentHelper;

public final class AddPictureClickListener
implements View.OnClickListener {
    /**
     * Shared single instance, since the listener keeps no fields.
     */
    public static final AddPictureClickListener instance = new AddPictureClickListener();

    @Override
    public final void onClick(View view) {
        Activity activity = ActivityHolder.currentActivity;
        // Throws if no activity is recorded, so a null activity never reaches the picker.
        Intrinsics.checkNotNull(activity);
        AddContentHelper.launchImagePicker(activity, 0, PictureRequestCode.Common, 2);
    }
}

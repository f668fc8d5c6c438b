/*
 * Runs one of several unrelated click actions, chosen by the type code given to the constructor,
 * and casts the stored object to the type that case expects. Type 1 forwards the click to an
 * adapter, 2 disables the view and invokes a callback, and 3 opens the app's system details
 * settings. Type 4 asks an activity to confirm discarding and exit, 5 launches an image picker, 6
 * runs an optional cancel callback, and any other code only null-checks its object.
 */
package com.huawei.hms.maps.provider.copyright;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.widget.d_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import appstate.ActivityHolder;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.adapters.CalendarTodayAdapter;
import tech.weldator.simplecloset.enums.ContentType;
import tech.weldator.simplecloset.enums.PictureRequestCode;
import tech.weldator.simplecloset.utils.AddContentHelper;
import tech.weldator.simplecloset.vendors.cutout.CutOutActivity;
import tech.weldator.simplecloset.widget.DetailCoverView;
import tech.weldator.simplecloset.widget.PasscodeInputView;
import tech.weldator.simplecloset.widget.ReportSectionView;

public final class CopyrightClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch; fixed at construction.
     */
    public final int type;
    /**
     * Target object for the chosen branch, not necessarily a View; if the object does not match
     * the type, the cast throws ClassCastException on click.
     */
    public final Object view;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            // Type 0 (map SDK maps-link click) is in SdkCopyrightClicks.
            case 1:
                ((CalendarTodayAdapter) this.view).dispatchAction(R.id.moreButton, view);
                return;
            case 2:
                Function1 function1 = (Function1) this.view;
                Intrinsics.checkNotNullParameter(function1, "$action");
                // The view is disabled at once, a runnable built from it is posted for 500 ms
                // later, and then the action runs; a null view skips both steps and fails the
                // non-null check before function1 is invoked.
                if (view != null) {
                    view.setEnabled(false);
                }
                if (view != null) {
                    view.postDelayed(new d_2(view, 4), 500L);
                }
                Intrinsics.checkNotNullExpressionValue(view, "it");
                function1.invoke(view);
                return;
            case 3:
                Activity activity = (Activity) this.view;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                // Opens the system application-details settings for the activity's own package,
                // using a URI of "package:" followed by the package name.
                activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse(Intrinsics.stringPlus("package:", activity.getPackageName()))));
                return;
            case 4:
                CutOutActivity cutOutActivity = (CutOutActivity) this.view;
                int i = CutOutActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(cutOutActivity, "this$0");
                cutOutActivity.confirmDiscardAndExit();
                return;
            case 5:
                DetailCoverView detailCoverView = (DetailCoverView) this.view;
                int i2 = DetailCoverView.NO_ID;
                Intrinsics.checkNotNullParameter(detailCoverView, "this$0");
                ContentType contentType = detailCoverView.getContentType();
                PictureRequestCode pictureRequestCode;
                // Item, Outfit and Idea each map to their Multiple request code; any other type
                // falls back to Common.
                switch (contentType) {
                    case Item:
                        pictureRequestCode = PictureRequestCode.ItemMultiple;
                        break;
                    case Outfit:
                        pictureRequestCode = PictureRequestCode.OutfitMultiple;
                        break;
                    case Idea:
                        pictureRequestCode = PictureRequestCode.IdeaMultiple;
                        break;
                    default:
                        pictureRequestCode = PictureRequestCode.Common;
                        break;
                }
                ActivityHolder activityHolder = ActivityHolder.INSTANCE;
                Activity activity2 = ActivityHolder.currentActivity;
                // Throws when ActivityHolder has no current activity, so no picker is launched.
                Intrinsics.checkNotNull(activity2);
                AddContentHelper.launchImagePicker(activity2, 0, pictureRequestCode, 2);
                return;
            case 6:
                PasscodeInputView passcodeInputView = (PasscodeInputView) this.view;
                Intrinsics.checkNotNullParameter(passcodeInputView, "this$0");
                // The cancel callback is optional; when it is null, the click does nothing.
                Function0<Unit> function0 = passcodeInputView.getOnCancel();
                if (function0 != null) {
                    function0.invoke();
                }
                return;
            default:
                // Any other type only null-checks the object and takes no further action.
                ReportSectionView reportSectionView = (ReportSectionView) this.view;
                Intrinsics.checkNotNullParameter(reportSectionView, "this$0");
                return;
        }
    }

    public CopyrightClickListener(Object obj, int i) {
        this.type = i;
        this.view = obj;
    }
}

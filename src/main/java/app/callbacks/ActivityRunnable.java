/*
 * Runs one deferred action on an activity, chosen by kind: 0 refreshes a ComposeWeatherActivity's
 * views, 1 scrolls a ContentListSettingActivity back to the top, 2 asks a ReminderActivity to show
 * its permission dialog if needed, and every other value moves from a SplashActivity to
 * MainActivity. run casts the activity without checking, so it must be the class its kind expects
 * or a ClassCastException is thrown.
 */
package app.callbacks;

import android.content.Intent;

import tech.weldator.simplecloset.core.base.BaseActivity;
import tech.weldator.simplecloset.feature.ComposeWeatherActivity;
import tech.weldator.simplecloset.feature.ContentListSettingActivity;
import tech.weldator.simplecloset.feature.MainActivity;
import tech.weldator.simplecloset.feature.ReminderActivity;
import tech.weldator.simplecloset.feature.SplashActivity;
import tech.weldator.simplecloset.databinding.ActivityContentListSettingBinding;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityRunnable implements Runnable {
    public final int kind;
    public final BaseActivity activity;

    public ActivityRunnable(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Kind is fixed at construction, so one instance always performs the same action each time
        // it runs.
        switch (kind) {
            case 0:
                ComposeWeatherActivity this$02 = (ComposeWeatherActivity) activity;
                ComposeWeatherActivity.Companion companion2 = ComposeWeatherActivity.Companion;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                this$02.refreshViews();
                return;
            case 1:
                ContentListSettingActivity this$03 = (ContentListSettingActivity) activity;
                ContentListSettingActivity.Starter starter = ContentListSettingActivity.Starter;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                ActivityContentListSettingBinding scrollView = this$03.binding;
                // binding is a late-initialized field; if run fires before it is set, this throws
                // UninitializedPropertyAccessException instead of scrolling.
                if (scrollView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                scrollView.scrollView.scrollTo(0, 0);
                return;
            case 2:
                ReminderActivity this$04 = (ReminderActivity) activity;
                ReminderActivity.Companion companion4 = ReminderActivity.Companion;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                this$04.showPermissionDialogIfNeeded();
                return;
            default:
                SplashActivity this$05 = (SplashActivity) activity;
                int defaultFlag = SplashActivity.defaultFlag;
                Intrinsics.checkNotNullParameter(this$05, "this$0");
                // The splash screen starts MainActivity, then finishes itself so it is removed
                // from the back stack, and passes 0, 0 to overridePendingTransition so the switch
                // plays no transition animation.
                this$05.startActivity(new Intent(this$05, MainActivity.class));
                this$05.finish();
                this$05.overridePendingTransition(0, 0);
                return;
        }
    }
}

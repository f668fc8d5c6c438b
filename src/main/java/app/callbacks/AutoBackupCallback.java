/*
 * Serves two roles chosen by one boolean flag. As an RxJava consumer it receives a Throwable from
 * a failed upload and cleans up the shared upload state in DataManager. As a view action it styles
 * a TextView by that same flag. The flag is fixed at construction, so the dialog-and-error path
 * and the event path each need their own instance.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.IOException;

import dates.DateUtils;
import appstate.MessageEvent;
import viewstyle.ViewStyler;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.core.MessageType;
import tech.weldator.simplecloset.feature.SearchActivity;
import tech.weldator.simplecloset.utils.DataManager;
import tech.weldator.simplecloset.utils.DataStatus;
import tech.weldator.simplecloset.utils.GlobalKt;
import org.greenrobot.eventbus.EventBus;

public final class AutoBackupCallback implements ViewStyler.ViewAction, io.reactivex.functions.Consumer {
    /**
     * The argument is cast to Throwable, so this consumer must only be given errors; any other
     * object throws ClassCastException.
     */
    public final void accept(Object object) throws IOException {
        boolean bl = this.isAutoBackup;
        Throwable throwable = (Throwable)object;
        DataManager dataManager = DataManager.INSTANCE;
        // A manual upload dismisses the progress dialog if one is showing and passes the error to
        // DateUtils.handleError.
        if (!bl) {
            MaterialDialog materialDialog = DataManager.progressDialog;
            if (materialDialog != null) {
                materialDialog.dismiss();
            }
            DateUtils.handleError(throwable);
        } else {
            EventBus eventBus = EventBus.getDefault();
            MessageEvent messageEvent = new MessageEvent(MessageType.AutoBackupProgressChanged);
            messageEvent.setValue(-1);
            eventBus.post(messageEvent);
        }
        // These resets run on both paths, so after any failure no upload is recorded as running
        // and the status returns to Normal.
        DataManager.uploadDisposable = null;
        DataManager.status = DataStatus.Normal;
    }

    public final void apply(View view) {
        // true maps to 1, which picks text1 and a bold typeface; false maps to 0, which picks
        // text3 and a normal typeface.
        int bold = this.isAutoBackup ? 1 : 0;
        TextView textView = (TextView)view;
        SearchActivity.Companion companion = SearchActivity.Companion;
        textView.setTextColor(GlobalKt.getColor(bold != 0 ? R.color.text1 : R.color.text3));
        // The flag doubles as the typeface style: 1 is bold, 0 is normal.
        textView.setTypeface(null, bold);
    }

    public AutoBackupCallback(boolean bl) {
        this.isAutoBackup = bl;
    }

    public final boolean isAutoBackup;
}

/*
 * Adapts an AuthTask to the loading dialog's callback: cancelling passes the task to AuthTask.a,
 * and hiding does nothing.
 */
package app.pay;

import app.loading.LoadingDialog;

import com.alipay.sdk.app.AuthTask;

public final class AuthTaskCallback implements LoadingDialog.Callback {
    public final AuthTask authTask;

    public AuthTaskCallback(AuthTask authTask) {
        this.authTask = authTask;
    }

    @Override
    public final void cancel() {
        AuthTask.a(this.authTask);
    }

    @Override
    public final void onHidden() {
    }
}

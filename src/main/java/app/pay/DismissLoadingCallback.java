/*
 * Links a loading dialog to a PayTask: cancelling the dialog calls the task's dismissLoading, and
 * hiding it does nothing.
 */
package app.pay;

import app.loading.LoadingDialog;

import com.alipay.sdk.app.PayTask;

public final class DismissLoadingCallback implements LoadingDialog.Callback {
    public final PayTask payTask;

    public DismissLoadingCallback(PayTask payTask) {
        this.payTask = payTask;
    }

    @Override
    public final void cancel() {
        this.payTask.dismissLoading();
    }

    @Override
    public final void onHidden() {
    }
}

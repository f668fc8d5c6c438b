package app.dispatch;

import android.app.job.JobParameters;

import app.components.EmptyProvider;
import app.components.LazyValueProvider;
import app.provider.PendingValue;
import app.provider.ValueProvider;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import tech.weldator.simplecloset.widget.PasscodeInputView;

/**
 * One runnable for three jobs chosen by type; first and second are cast per branch, so a
 * mismatched pair throws ClassCastException.
 */
public final class DispatchRunnable implements Runnable {
  public final int type;
  public final Object first;
  public final Object second;

  public DispatchRunnable(Object first, Object second, int type) {
    this.type = type;
    this.first = first;
    this.second = second;
  }

  @Override
  public final void run() {
    switch (this.type) {
      case 0:
        JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService) this.first;
        JobParameters jobParameters = (JobParameters) this.second;
        int serviceField = JobInfoSchedulerService.b;
        // Reports the job done without asking for a reschedule.
        jobInfoSchedulerService.jobFinished(jobParameters, false);
        return;
      case 1:
        LazyValueProvider lazyProvider = (LazyValueProvider) this.first;
        ValueProvider provider = (ValueProvider) this.second;
        // A provider may be set only once; a second call throws.
        if (lazyProvider.provider == EmptyProvider.EMPTY) {
          PendingValue.Callback callback = null;
          // The swap happens under the provider's lock, but the callback runs after it is
          // released, so callback code never holds that monitor.
          synchronized (lazyProvider) {
            PendingValue.Callback pending = lazyProvider.callback;
            lazyProvider.callback = null;
            lazyProvider.provider = provider;
            callback = pending;
          }
          // Expects a pending callback; this call dereferences it without a null check.
          callback.onAvailable(provider);
          return;
        }
        throw new IllegalStateException("provide() can be called only once.");
      default:
        PasscodeInputView passcodeInputView = (PasscodeInputView) this.first;
        String passcode = (String) second;
        int defaultLength = PasscodeInputView.DEFAULT_LENGTH;
        va.b_2.j(passcodeInputView, "this$0");
        va.b_2.j(passcode, "$passcode");
        // Clears the pending task and re-enables input before reporting, so the listener sees a
        // view ready for new input.
        passcodeInputView.pendingClearTask = null;
        passcodeInputView.setInputEnabled(true);
        kotlin.jvm.functions.Function1 onCompleted = passcodeInputView.onPasscodeCompleted;
        if (onCompleted != null) {
          onCompleted.invoke(passcode);
          return;
        }
        return;
    }
  }
}

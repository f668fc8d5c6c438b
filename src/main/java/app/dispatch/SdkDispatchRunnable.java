/*
 * Runs one of two deferred actions picked by type: type 0 reports a scheduled job as finished, and
 * type 1 hands a provider to a LazyValueProvider once and then notifies the callback waiting on
 * it. Any other type does nothing.
 */
package app.dispatch;

import android.app.job.JobParameters;

import app.components.EmptyProvider;
import app.components.LazyValueProvider;
import app.provider.PendingValue;
import app.provider.ValueProvider;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

/**
 * The library side of the decompiled DispatchRunnable (Firebase datatransport and components
 * internals), split off as a class of its own; nothing of the app builds one. type selects the
 * branch in run().
 */
public final class SdkDispatchRunnable implements Runnable {
  public final int type;
  public final Object first;
  public final Object second;

  public SdkDispatchRunnable(Object first, Object second, int type) {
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
        // false tells the system the job does not need to be rescheduled.
        jobInfoSchedulerService.jobFinished(jobParameters, false);
        return;
      case 1:
        LazyValueProvider lazyProvider = (LazyValueProvider) this.first;
        ValueProvider provider = (ValueProvider) this.second;
        // Only a provider still holding EMPTY may be set; a second call reaches the throw below.
        if (lazyProvider.provider == EmptyProvider.EMPTY) {
          PendingValue.Callback callback = null;
          // The callback is taken and cleared and the provider set under the lock on lazyProvider;
          // the callback is invoked after the lock is released.
          synchronized (lazyProvider) {
            PendingValue.Callback pending = lazyProvider.callback;
            lazyProvider.callback = null;
            lazyProvider.provider = provider;
            callback = pending;
          }
          callback.onAvailable(provider);
          return;
        }
        throw new IllegalStateException("provide() can be called only once.");
    }
  }
}

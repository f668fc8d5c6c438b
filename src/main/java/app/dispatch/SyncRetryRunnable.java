/*
 * Runs one upload attempt for a target. Under the guard it first runs a dispatcher over the event
 * store. Then, if a connected network is active, it uploads with the current attempt; otherwise it
 * reschedules attempt + 1 under the guard. A SynchronizationException thrown inside the try also
 * reschedules attempt + 1, this time outside the guard, and onDone runs in every case.
 */
package app.dispatch;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import app.backend.SdkActionDispatcher;
import app.store.EventStore;
import app.sync.TransactionGuard;
import app.transport.TransportTarget;

import java.util.Objects;

public final class SyncRetryRunnable implements Runnable {
  public final EventUploader uploader;
  public final TransportTarget target;
  public final int attempt;
  public final Runnable onDone;

  public SyncRetryRunnable(EventUploader uploader, TransportTarget target, int attempt, Runnable onDone) {
    this.uploader = uploader;
    this.target = target;
    this.attempt = attempt;
    this.onDone = onDone;
  }

  @Override
  public final void run() {
    EventUploader uploader = this.uploader;
    TransportTarget target = this.target;
    int attempt = this.attempt;
    Runnable onDone = this.onDone;
    Objects.requireNonNull(uploader);
    try {
      TransactionGuard guard = uploader.guard;
      EventStore eventStore = uploader.eventStore;
      Objects.requireNonNull(eventStore);
      guard.runCritical(new SdkActionDispatcher(eventStore, 1));
      // getActiveNetworkInfo returns null when no network is active, and that case is handled like
      // a disconnected one.
      NetworkInfo activeNetworkInfo = ((ConnectivityManager) uploader.context.getSystemService("connectivity"))
          .getActiveNetworkInfo();
      if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
        uploader.upload(target, attempt);
      } else {
        uploader.guard.runCritical(new RetryUploadTask(uploader, target, attempt));
      }
    } catch (SynchronizationException unused) {
      uploader.scheduler.schedule(target, attempt + 1);
    } finally {
      onDone.run();
    }
  }
}

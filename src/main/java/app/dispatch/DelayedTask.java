package app.dispatch;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

import app.closet.support.AppLockCallbacks;

public final class DelayedTask implements Runnable {
  public static final DelayedTask INIT_RECEIVER = new DelayedTask(0);
  public static final DelayedTask CANCEL_LOCK = new DelayedTask(1);
  /** AppLockCallbacks' capture reset, under the name it uses. */
  public static final DelayedTask CLEAR_RETRY = CANCEL_LOCK;
  public final int type;

  public DelayedTask(int type) {
    this.type = type;
  }

  @Override
  public final void run() {
    switch (this.type) {
      case 0: {
        // Only reads a static of the receiver class.
        int receiverField = AlarmManagerSchedulerBroadcastReceiver.a;
        return;
      }
      // Any type other than 0 runs the unlock reset.
      default:
        // Resets only while not locked: the camera capture window ends, so the next return to the
        // app is checked for the lock again.
        if (!AppLockCallbacks.locked) {
          AppLockCallbacks.captureInProgress = false;
          AppLockCallbacks.captureStopped = false;
          AppLockCallbacks.savedBackgroundAt = null;
        }
        return;
    }
  }
}

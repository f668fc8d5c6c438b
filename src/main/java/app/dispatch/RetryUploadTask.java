/*
 * A guarded block that asks the uploader's scheduler to schedule the target again with the attempt
 * raised by one, so attempt 2 schedules attempt 3; it returns null.
 */
package app.dispatch;

import app.sync.TransactionGuard;
import app.transport.TransportTarget;

public final class RetryUploadTask implements TransactionGuard.Block {
  public final EventUploader uploader;
  public final TransportTarget target;
  public final int attempt;

  public RetryUploadTask(EventUploader uploader, TransportTarget target, int attempt) {
    this.uploader = uploader;
    this.target = target;
    this.attempt = attempt;
  }

  @Override
  public final Object execute() {
    EventUploader uploader = this.uploader;
    TransportTarget target = this.target;
    int attempt = this.attempt;
    uploader.scheduler.schedule(target, attempt + 1);
    return null;
  }
}

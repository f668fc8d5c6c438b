/*
 * A guarded block that passes the events to the store's recordSuccess and sets the target's next
 * call time from the clock.
 */
package app.dispatch;

import app.sync.TransactionGuard;
import app.transport.TransportTarget;

public final class ScheduleEventsTask implements TransactionGuard.Block {
  public final EventUploader uploader;
  public final Iterable events;
  public final TransportTarget target;
  public final long delay;

  public ScheduleEventsTask(EventUploader uploader, Iterable events, TransportTarget target, long delay) {
    this.uploader = uploader;
    this.events = events;
    this.target = target;
    this.delay = delay;
  }

  @Override
  public final Object execute() {
    EventUploader uploader = this.uploader;
    Iterable events = this.events;
    TransportTarget target = this.target;
    long delay = this.delay;
    uploader.eventStore.recordSuccess(events);
    // The next call time is the clock's current time plus delay, so a time of 1000 and a delay of
    // 500 record 1500.
    uploader.eventStore.recordNextCallTime(target, uploader.clock.getTime() + delay);
    return null;
  }
}

package events;

/** A listener that a ListenerSource hands events to. */
public interface SourceListener {
}

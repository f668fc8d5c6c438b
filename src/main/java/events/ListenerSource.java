package events;

/** A source that listeners register with. */
public interface ListenerSource {
    void addListener(SourceListener listener);
}

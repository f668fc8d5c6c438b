package events;

import java.util.ArrayList;
import java.util.List;

/** A source that is not there yet: it keeps the listeners until the real source replaces it. */
public final class DeferredListenerSource implements ListenerSource {

    public final List<SourceListener> listeners = new ArrayList<>();

    @Override
    public void addListener(SourceListener listener) {
        listeners.add(listener);
    }
}

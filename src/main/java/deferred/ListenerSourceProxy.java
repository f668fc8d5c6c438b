package deferred;

import java.util.ArrayList;
import java.util.List;

import events.ListenerSource;
import events.SourceListener;

/** Stands for a source that may still be deferred; listeners added meanwhile are kept as pending. */
public final class ListenerSourceProxy {

    public ListenerSource source;

    public final List<SourceListener> pendingListeners = new ArrayList<>();

    public ListenerSourceProxy(ListenerSource source) {
        this.source = source;
    }
}

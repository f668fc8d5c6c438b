package handlers;

/** Holds the event handler type of the shared callbacks. */
public final class Handlers {

    private Handlers() {
    }

    public interface Handler {
        void onEvent(Event event);
    }
}

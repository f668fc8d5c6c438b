package listeners;

/** Holds the device-type callback of the shared callbacks. */
public final class Listeners {

    private Listeners() {
    }

    /** Names the kind of device the context runs on ("tv", "watch", "auto", "embedded" or ""). */
    public interface Callback {
        String detectDeviceType(Object context);
    }
}

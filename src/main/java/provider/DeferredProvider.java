package provider;

/** A provider whose value comes later; its handler is told when the value is available. */
public interface DeferredProvider {

    interface AvailabilityHandler {
        void onNativeComponentAvailable(ValueProvider provider);
    }
}

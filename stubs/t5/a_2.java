package t5;

/** Stand-in for Firebase's AnalyticsConnector (not served), under its R8 name: b() registers a listener and returns its handle, or null. */
public interface a_2 {
    a_3 b();

    /** AnalyticsConnectorHandle. */
    interface a_3 {
    }
}

package idle;

/**
 * Told when a model goes idle, on each idle tick and when idling stops.
 */
public interface IdleListener {
    void onIdle();

    void onIdleTick(long tickCount);

    void onIdleStop();
}

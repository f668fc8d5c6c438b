package sync;

/** Holds the Section callback type. */
public final class SyncGuard {

    /** One section of work; its result is handed back to the caller. */
    public interface Section {
        Object execute();
    }
}

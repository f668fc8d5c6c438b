package com.google.android.datatransport.runtime.synchronization;

/** Stands in for datatransport's SynchronizationException (not served): a failure to get the event store's lock or database. */
public final class SynchronizationException extends RuntimeException {

    public SynchronizationException(String message, Throwable cause) {
        super(message, cause);
    }
}

package app.backend;

import com.karumi.dexter.listener.PermissionRequestErrorListener;

import io.reactivex.functions.Consumer;

import permissions.PermissionErrors;

/**
 * Error handlers for subscriptions and permission requests that have nothing else to do with an
 * error: they only print it.
 */
public final class ErrorHandlers {
    public static final Consumer<Throwable> logError = Throwable::printStackTrace;

    public static final PermissionRequestErrorListener logPermissionError = PermissionErrors.INSTANCE.getListener();
}

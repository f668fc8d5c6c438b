/*
 * Reports a Request's outcome, with its attempt number, as success or failure.
 */
package app.dispatch;

import request.Request;

public interface ResultCallback {

    void notifySuccess(Request request, int attempt, boolean force);

    void notifyFailure(Request request, int attempt);
}

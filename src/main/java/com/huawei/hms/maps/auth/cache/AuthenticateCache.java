/*
 * Runs one shared map authentication at a time and records its outcome in a single AuthState held
 * by a lazily created singleton. authenticate() calls startAuthenticate(), which resets the state
 * to WAITING and subscribes an RxJava chain that runs AuthCallable wrapped in ObservableRetryWhen
 * with RetryHandler. A successful chain ends in ResultConsumer; a chain that still fails after the
 * retries ends in ErrorConsumer. Each path disposes the subscription, stamps the end time, logs a
 * summary from describeResult() and passes the state to AuthDataProvider. A failure message can be
 * kept in SharedPreferences and pushed as an error trace on a later run.
 */
package com.huawei.hms.maps.auth.cache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import cf.a_2;

import com.huawei.hms.maps.adv.cache.AdvCache;
import com.huawei.hms.maps.auth.auth.AuthService;
import com.huawei.hms.maps.auth.auth.dto.AuthResponse;
import com.huawei.hms.maps.auth.cache.dto.AuthState;
import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.cache.ErrorCodeCache;
import com.huawei.hms.maps.foundation.consts.ErrorCodes;
import com.huawei.hms.maps.foundation.consts.ErrorCodes2;
import com.huawei.hms.maps.foundation.consts.MapApiEndpoints;
import com.huawei.hms.maps.foundation.dto.ErrorCode;
import com.huawei.hms.maps.foundation.logpush.ErrorTraceLogPusher;
import com.huawei.hms.maps.foundation.logpush.dto.ErrorTraceLogDTO;
import com.huawei.hms.maps.foundation.utils.FeatureFlags;
import com.huawei.hms.maps.foundation.utils.PrefsUtils;
import com.huawei.hms.maps.foundation.utils.TraceIdGenerator;
import com.huawei.hms.maps.model.MapAuthInfo;
import com.huawei.hms.maps.provider.authdata.AuthDataProvider;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.hms.maps.utils.MapsAdvUtil;

import io.reactivex.rxjava3.internal.operators.observable.ObservableRetryWhen;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import se.Observable;
import se.ObservableSource;

import app.rx.Disposable;

import ue.Consumer;
import ue.Function;

import xe.d_2;

import ye.b_2;

/**
 * AuthState cache
 *
 */
public class AuthenticateCache {
    private static final String LOGTAG = "AuthenticateCache";

    /**
     * Preferences key for a failure message kept by ErrorConsumer; reportLastError() pushes it
     * later and then blanks it.
     */
    private static final String LAST_ERROR_MSG = "lastErrorMsg";

    /**
     * Guards the check-and-start step in startAuthenticate(); disposeTask() synchronizes on the
     * instance instead, not on this object.
     */
    private final Object lock = new Object();

    /**
     * Volatile, so the checks made before taking the lock see the latest state written by the
     * worker thread and the consumers.
     */
    private volatile AuthState authState = new AuthState();

    /**
     * Subscription of the running chain; disposeTask() disposes it and sets it to null.
     */
    private Disposable disposable;

    /**
     * Every use other than the aaid methods checks for null before touching it.
     */
    private SharedPreferences prefs = PrefsUtils.getSharedPreferences("com.huawei.hmsmap.lastProvider");

    /**
     * Builds the log line for the finished run; costTime is end minus start, e.g. start 1000 and
     * end 1750 give 750 ms.
     */
    private String describeResult() {
        long costTime = authState.getEndTime() - authState.getStartTime();
        if (ErrorCodes2.SUCCESS.equals(authState.getErrorCode())) {
            return "Authenticate successful, " + "mapProvider is " + authState.getMapProvider() + ", " + "politicalView is " + authState
                .getPoliticalView() + ", " + "requestId is " + authState.getRequestId() + ", " + "startTime is " + authState.getStartTime()
                + ", " + "endTime is " + authState.getEndTime()
                + ", "
                + "costTime(ms) is " + costTime + ", " + "retryCounter is " + authState
                .getRetryCounter();
        } else { // only for failed
            StringBuilder sb = new StringBuilder();
            sb.append("Authenticate failure");
            sb.append(", errorCode is ").append(authState.getErrorCode());
            sb.append(", defaultMapProvider is ").append(authState.getDefaultMapProvider());
            sb.append(", requestId is ").append(authState.getRequestId());
            sb.append(", startTime is ").append(authState.getStartTime());
            sb.append(", endTime is ").append(authState.getEndTime());
            sb.append(", costTime(ms) is ").append(costTime);
            sb.append(", retryCounter is ").append(authState.getRetryCounter());
            String pkgFp = ContextDataCache.getPackageFingerprint();
            if (TextUtils.isEmpty(pkgFp)) {
                sb.append(", certificate fp is empty.");
            } else {
                // Only the first three characters of the fingerprint are logged and the rest is
                // masked with asterisks.
                sb.append(", certificate fp is ").append(pkgFp.substring(0, 3)).append("*******");
            }

            // With the v2 flag on, the first three characters of the token or API key from
            // accessTokenPrefix() are added, also masked.
            if (FeatureFlags.isV2Enabled()) {
                sb.append(", v2 akparam is ").append(accessTokenPrefix()).append("*******");
            }
            return sb.toString();
        }
    }

    private AuthenticateCache() {
    }

    /**
     * Returns at once, reporting the current state, while a run is WAITING or after a SUCCESS; any
     * other code lets a new run start.
     */
    private void startAuthenticate() {
        if (isAuthenticationDone()) {
            reportAuthInfo(authState);
            return;
        }

        // Second check under the lock, because another thread may have started a run between the
        // first check and taking the lock.
        synchronized (lock) {
            if (isAuthenticationDone()) {
                reportAuthInfo(authState);
                return;
            }

            // Sets WAITING before subscribing, so later callers stop at isAuthenticationDone()
            // instead of starting a second run.
            resetAuthState();
            LogM.i(LOGTAG, "authenticate async");
            authState.setSyncAuth(false);
            // Drops any subscription left from an earlier run before the new one is stored in
            // disposable.
            disposeTask();
            Callable<AuthState> callable = new AuthCallable();
            b_2 scheduler = a_2.b;
            Observable<AuthState> observable = new d_2<>(callable)
                .g(scheduler)
                .i(scheduler)
                .d(re.a_2.b());
            // When the callable throws, RetryHandler decides whether to run it again; a final
            // error reaches ErrorConsumer.
            disposable = new ObservableRetryWhen<>(observable, new RetryHandler()).subscribe(new ResultConsumer(), new ErrorConsumer());

            reportAuthInfo(authState);
        }
    }

    /**
     * Starts authentication unless it is already running or has succeeded.
     */
    public static void authenticate() {
        getInstance().startAuthenticate();
    }

    /**
     * Prepares a fresh run: WAITING code, current start time, provider type "0" and a new request
     * id for the license-auth endpoint.
     */
    private void resetAuthState() {
        ErrorCode authError = ErrorCodes.WAITING;
        authState.setErrorCode(authError);

        long startTime = System.currentTimeMillis();
        authState.setStartTime(startTime);

        // Starts from the political view saved by the last successful run, or an empty string when
        // none was saved.
        String politicalView = prefs != null ? prefs.getString("politicalView", "") : "";
        authState.setPoliticalView(politicalView);
        authState.setProviderType("0");

        String requestId = TraceIdGenerator.generateId(MapApiEndpoints.LICENSE_AUTH.getValue());
        authState.setRequestId(requestId);
    }

    /**
     * authenticate callable
     */
    public class AuthCallable implements Callable<AuthState> {
        private AuthCallable() {
        }

        @Override
        public AuthState call() {
            LogM.i(LOGTAG, "start authenticate");
            try {
                // Runs on the worker thread and writes straight into the shared authState rather
                // than into a copy.
                AuthResponse authResponse = AuthService.requestAuth(authState.getRequestId());
                ErrorCode errorCode = ErrorCodeCache.getErrorCode(authResponse.getResultCode());
                authState.setErrorCode(errorCode);
                if (ErrorCodes2.SUCCESS.equals(errorCode)) {
                    String mapProvider = authResponse.getMapProvider();
                    authState.setMapProvider(mapProvider);

                    String politicalView = authResponse.getPoliticalView();
                    authState.setPoliticalView(politicalView);
                    if (prefs != null) {
                        // Saves the provider and political view only on SUCCESS; a provider string
                        // that is not a number makes parseInt throw, which the catch below
                        // handles.
                        prefs.edit().putInt("lastProvider", Integer.parseInt(mapProvider)).apply();
                        prefs.edit().putString("politicalView", politicalView).apply();
                    }
                } else if (ErrorCodes.NETWORK_ERROR.equals(errorCode) || ErrorCodes.SERVER_ERROR.equals(errorCode) || ErrorCodes.ACCESS_TIMEOUT.equals(
                    errorCode) || ErrorCodes.INTERNAL_ERROR.equals(errorCode)) {
                    // retryWhen() occur RetryHandler#apply function
                    LogM.e(LOGTAG, "NETWORK_ERROR or ACCESS_TIMEOUT or INTERNAL_ERROR occur, throw RetryException.");
                    throw new RetryException();
                } else {
                    LogM.e(LOGTAG, "other err occur," + "errorCode ： ." + errorCode);
                }
            } catch (Throwable e) {
                // The catch also takes the RetryException thrown above, so for the four retryable
                // codes the stored code ends as ACCESS_TIMEOUT and the exception is wrapped again;
                // any other non-success code returns normally.
                authState.setErrorCode(ErrorCodes.ACCESS_TIMEOUT);

                // retryWhen() occur RetryHandler#apply function
                LogM.e(LOGTAG, "authenticate error, throw RetryException.", e, false);
                throw new RetryException(e);
            }

            return authState;
        }
    }

    /**
     * a handler that retry a Observable while error occur
     */
    public class RetryHandler implements Function<Observable<? extends Throwable>, ObservableSource<?>> {
        /**
         * A new handler is made for each run, so the count starts at zero for every run.
         */
        private int retryCount = 0;

        private RetryHandler() {
        }

        @Override
        public Observable<?> apply(final Observable<? extends Throwable> errors) {
            return errors.c(this::nextRetry);
        }

        private ObservableSource<?> nextRetry(final Throwable throwable) {
            if (throwable instanceof RetryException) {
                // Retries only RetryException and only up to three times: errors one to three get
                // counters 1, 2 and 3, and the fourth passes on through Observable.error, so the
                // callable runs at most four times.
                if (++retryCount <= 3) {
                    LogM.d(LOGTAG, "retry authenticate, counter: " + retryCount);
                    authState.setRetryCounter(retryCount);
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    return Observable.h(5000L);
                } else {
                    LogM.e(LOGTAG, "retry authenticate, counter: " + retryCount + "; Reached Max Authenticate Error Times");
                }
            }

            // Returning an error source ends the retrying and sends the throwable on to
            // ErrorConsumer.
            return Observable.error(throwable);
        }
    }

    /**
     * a consumer that deal with authenticate success result
     */
    public class ResultConsumer implements Consumer<AuthState> {
        private ResultConsumer() {
        }

        @Override
        public void accept(final AuthState authState) {
            // Copies only the end time and error code into the shared state. The rest of the state
            // was already written by AuthCallable. The task is disposed first, so a run that
            // another thread starts once the code is set keeps its subscription.
            disposeTask();
            AuthenticateCache.this.authState.setEndTime(System.currentTimeMillis());
            AuthenticateCache.this.authState.setErrorCode(authState.getErrorCode());
            LogM.i(LOGTAG, describeResult());

            // After a success, a message kept from an earlier failure is pushed and cleared;
            // reporting errors are pushed under AUTHENTICATE_RESULT_NOTIFY rather than thrown.
            try {
                reportAuthInfo(AuthenticateCache.this.authState);
                reportLastError();
            } catch (Throwable e) {
                LogM.e(LOGTAG, "something wrong", e, false);
                pushError("AUTHENTICATE_RESULT_NOTIFY", "something wrong", e);
            }
        }
    }

    /**
     * a consumer that deal with authenticate failed result
     */
    public class ErrorConsumer implements Consumer<Throwable> {
        private ErrorConsumer() {
        }

        @Override
        public void accept(final Throwable throwable) {
            // Terminal failure after the retries. The error code is forced to NETWORK_ERROR and
            // cached ads are cleared. The task is disposed first, as in ResultConsumer.
            disposeTask();
            // Writes the shared field here, since the consumer gets only the throwable.
            authState.setEndTime(System.currentTimeMillis());
            ErrorCode errorCode = ErrorCodes.NETWORK_ERROR;
            authState.setErrorCode(errorCode);

            // Cached ads are cleared whenever a run ends in failure.
            AdvCache.clearAdv();
            String msg = describeResult();
            LogM.e(LOGTAG, msg, throwable, false);
            try {
                reportAuthInfo(authState);
                if (prefs == null) {
                    return;
                }
                // While the shared code still equals NETWORK_ERROR, the message is only stored for
                // the next success to push; otherwise it is pushed now together with any older
                // stored message.
                if (errorCode.equals(authState.getErrorCode())) {
                    prefs.edit().putString(LAST_ERROR_MSG, msg).apply();
                } else {
                    pushError("AUTHENTICATE", msg, throwable);
                    reportLastError();
                }
            } catch (Throwable e) {
                LogM.e(LOGTAG, "something wrong", e, false);
                pushError("AUTHENTICATE_RESULT_NOTIFY", "something wrong", e);
            }
        }
    }

    /**
     * The startAuthTime sent is the time of this call, not the run's start time, and providerType
     * is always "0".
     */
    private void reportAuthInfo(AuthState authState) {
        MapAuthInfo authInfo = new MapAuthInfo();
        authInfo.sdkVersion(ContextDataCache.getSdkVersion()).identifyResult(authState.getErrorCode().getCode()).startAuthTime(
                System.currentTimeMillis()).politicalView(authState.getPoliticalView()).providerType("0")
            .requestId(authState.getRequestId()).isSyncAuth(authState.isSyncAuth());
        AuthDataProvider.setAuthInfo(authInfo);
    }

    private void pushError(String scenario, String msg, Throwable throwable) {
        ErrorTraceLogDTO errorTraceLogDto = new ErrorTraceLogDTO();
        errorTraceLogDto.setScenario(scenario);
        errorTraceLogDto.setMessage(msg);
        errorTraceLogDto.setThrowable(throwable);
        ErrorTraceLogPusher.addError(errorTraceLogDto);
    }

    /**
     * Synchronized, so two consumers or a new start cannot dispose and clear the same subscription
     * at once; it does nothing when there is no live subscription.
     */
    private synchronized void disposeTask() {
        if (disposable == null || disposable.isDisposed()) {
            return;
        }

        disposable.dispose();
        disposable = null;
        LogM.d(LOGTAG, "disposable authenticate");
    }

    /**
     * True for a run in progress (WAITING) or a finished SUCCESS; failure codes return false, so
     * the next authenticate() call retries.
     */
    private boolean isAuthenticationDone() {
        if (ErrorCodes.WAITING.equals(authState.getErrorCode())) {
            LogM.d(LOGTAG, "Waiting for authentication result.");
            return true;
        }

        if (ErrorCodes2.SUCCESS.equals(authState.getErrorCode())) {
            LogM.d(LOGTAG, "Authenticate successful");
            return true;
        }

        return false;
    }

    /**
     * Falls back to the first three characters of the API key when the access token is empty; a
     * token of three characters or fewer gives an empty string, and "abcd" gives "abc".
     */
    private String accessTokenPrefix() {
        if (TextUtils.isEmpty(MapsAdvUtil.getAccessToken())) {
            return ContextDataCache.getApiKey().substring(0, 3);
        } else {
            if (MapsAdvUtil.getAccessToken().length() <= 3) {
                return "";
            }
            return MapsAdvUtil.getAccessToken().substring(0, 3);
        }
    }

    /**
     * Pushes the kept failure message once and then blanks it, so it is not pushed twice; it does
     * nothing when no message is kept.
     */
    private void reportLastError() {
        if (prefs == null) {
            return;
        }

        String errorMsg = prefs.getString(LAST_ERROR_MSG, "");
        if (TextUtils.isEmpty(errorMsg)) {
            return;
        }

        pushError("AUTHENTICATE", errorMsg, null);
        prefs.edit().putString(LAST_ERROR_MSG, "").apply();
    }

    /**
     * Save aaid information
     *
     * @param aaid aaid information
     */
    public void saveAaid(String aaid) {
        // A null prefs or another exception is only logged, so the aaid is then not saved.
        try {
            prefs.edit().putString("aaid", aaid).apply();
        } catch (Exception e) {
            LogM.e(LOGTAG, "add aaid is Fail");
        }
    }

    /**
     * Obtain aaid
     *
     * @return aaid information
     */
    public String getAaid() {
        String aaid = "";
        try {
            // Any exception, including a null prefs, gives an empty string, the same as a missing
            // aaid.
            aaid = prefs.getString("aaid", "");
        } catch (Exception e) {
            aaid = "";
        }
        return aaid;
    }

    /**
     * Clear aaid information
     */
    public void clearAaid() {
        try {
            prefs.edit().remove("aaid").apply();
        } catch (Exception e) {
            LogM.e(LOGTAG, "remove aaid is Fail");
        }
    }

    public static class InstanceHolder {
        /**
         * Created when the holder class is first initialized, which the JVM does once, so every
         * caller gets the same instance without locking.
         */
        private static final AuthenticateCache INSTANCE = new AuthenticateCache();

        public static AuthenticateCache getInstance() {
            return INSTANCE;
        }
    }

    /**
     * get AuthenticateCache instance
     *
     * @return AuthenticateCache
     */
    public static AuthenticateCache getInstance() {
        // All static entry points use this one instance, so they share its authState and prefs.
        return InstanceHolder.getInstance();
    }
}

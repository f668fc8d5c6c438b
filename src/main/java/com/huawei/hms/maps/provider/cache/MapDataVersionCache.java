/*
 * Builds an observable that queries the map data version and retries failed queries.
 * DataVersionFetcher turns a non-success return code into an exception, so both bad codes and
 * thrown errors reach RetryHandler through ObservableRetryWhen. Each fetchDataVersion call creates
 * a new fetcher and handler, so retry counts are not shared between callers.
 */
package com.huawei.hms.maps.provider.cache;

import com.huawei.hms.maps.foundation.consts.ResultCodes;
import com.huawei.hms.maps.provider.client.dataversion.QueryDataVersionClient;
import com.huawei.hms.maps.provider.client.dataversion.dto.QueryDataVersionResponseDTO;
import com.huawei.hms.maps.utils.LogM;

import io.reactivex.rxjava3.internal.operators.observable.ObservableRetryWhen;

import java.util.concurrent.Callable;

import se.e_2;
import se.h_2;

import xe.d_2;

/**
 * Map Data Version Cache.
 *
 */
public class MapDataVersionCache {
    private static final String TAG = "MapDataVersionCache";

    /**
     * Get QueryDataVersionResponseDTO by observable
     *
     * @return QueryDataVersionResponseDTO
     */
    public static e_2<QueryDataVersionResponseDTO> fetchDataVersion() {
        DataVersionFetcher fetcher = new DataVersionFetcher();
        e_2 observable = new d_2<>(fetcher);
        ye.b_2 ioScheduler = cf.a_2.b;
        e_2 scheduled = observable.g(ioScheduler)
            .i(ioScheduler)
            .d(re.a_2.b());
        RetryHandler retryHandler = new RetryHandler();
        // ObservableRetryWhen passes the errors from scheduled to RetryHandler.apply, and what
        // retryDelay returns decides whether scheduled runs again.
        return new ObservableRetryWhen<>(scheduled, retryHandler);
    }

    public static class DataVersionFetcher implements Callable<QueryDataVersionResponseDTO> {
        @Override
        public QueryDataVersionResponseDTO call() {
            QueryDataVersionResponseDTO versionResponseDTO = QueryDataVersionClient.getDataVersion();
            // Throwing here instead of returning the failed response sends bad codes down the
            // retry path.
            if (!ResultCodes.SUCCESS.isEqual(versionResponseDTO.getReturnCode())) {
                LogM.e(TAG, "mapStyleVersion is invalid, start retry...");
                throw new IllegalArgumentException("get map style version invalid.");
            }
            return versionResponseDTO;
        }
    }

    /**
     * Retries up to three times with a delay before each retry.
     */
    public static class RetryHandler implements ue.d_2<e_2<? extends Throwable>, h_2<?>> {
        /**
         * Counts failures for this handler only; it is never reset, so it covers the whole life of
         * the returned observable.
         */
        private int retryCount = 0;

        private static final int INIT_DELAY_TIME = 5000;

        private RetryHandler() {}

        @Override
        public e_2<?> apply(e_2<? extends Throwable> throwableObservable) {
            return throwableObservable.c(this::retryDelay);
        }

        private h_2 retryDelay(Throwable throwable) {
            // Failures one to three return e_2.h with INIT_DELAY_TIME; the fourth and any later
            // failure pass the throwable to e_2.b.
            if (++retryCount <= 3) {
                LogM.d(TAG, "Get map data version failed, retry counter :" + retryCount);
                return e_2.h(INIT_DELAY_TIME);
            } else {
                return e_2.b(throwable);
            }
        }
    }
}

/*
 * Queries the map data version for the current app through one shared client instance.
 * getDataVersion reaches the lazily created singleton and its requestDataVersion method.
 * requestDataVersion fills in the app id from ContextDataCache and passes fetchDataVersion to
 * call(...).run. validateRequest requires a body with a non-empty app id and request id.
 * fetchDataVersion returns the parsed DTO or, on a client error, a new DTO that carries only that
 * error code.
 */
package com.huawei.hms.maps.provider.client.dataversion;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.client.ApiRequest;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.MapRequestClient;
import com.huawei.hms.maps.foundation.consts.MapApiEndpoints;
import com.huawei.hms.maps.provider.client.dataversion.dto.QueryDataVersionRequestDTO;
import com.huawei.hms.maps.provider.client.dataversion.dto.QueryDataVersionResponseDTO;

public class QueryDataVersionClient extends MapRequestClient<QueryDataVersionRequestDTO> {
    /**
     * Private, so instances come only from DataVersionInstanceHolder.
     */
    private QueryDataVersionClient() {}

    public static class DataVersionInstanceHolder {
        /**
         * Created by the JVM once, the first time the holder class is used.
         */
        private static final QueryDataVersionClient instance = new QueryDataVersionClient();

        public static QueryDataVersionClient getInstance() {
            return instance;
        }
    }

    private static QueryDataVersionClient getInstance() {
        return DataVersionInstanceHolder.getInstance();
    }

    public static QueryDataVersionResponseDTO getDataVersion() {
        return QueryDataVersionClient.getInstance().requestDataVersion();
    }

    @Override
    public String getClientName() {
        return "MapDataVersionClient";
    }

    @Override
    public void validateRequest(ApiRequest<QueryDataVersionRequestDTO> apiRequest) throws ClientException {
        QueryDataVersionRequestDTO requestDTO = apiRequest.getBody();
        // The body is checked for null before the two field checks that dereference it.
        check(requestDTO == null, "request object is null");
        check(TextUtils.isEmpty(requestDTO.getAppId()), "appId is null or empty");
        check(TextUtils.isEmpty(requestDTO.getRequestId()), "requestId is null or empty");
    }

    private QueryDataVersionResponseDTO fetchDataVersion(ApiRequest apiRequest) {
        try {
            // execute both sends the request and parses the reply into the DTO type given here.
            return execute(apiRequest, QueryDataVersionResponseDTO.class);
        } catch (ClientException clientException) {
            QueryDataVersionResponseDTO responseDTO = new QueryDataVersionResponseDTO();
            responseDTO.updateReturnInfo(clientException.getErrorCode());
            return responseDTO;
        }
    }

    public QueryDataVersionResponseDTO requestDataVersion() {
        QueryDataVersionRequestDTO requestDTO = new QueryDataVersionRequestDTO();
        // The app id comes from the cached context; if the cache holds an empty value,
        // validateRequest flags it as "appId is null or empty".
        requestDTO.setAppId(ContextDataCache.getAppId());
        ApiRequest<QueryDataVersionRequestDTO> apiRequest = new ApiRequest<>(MapApiEndpoints.DATA_VERSION, requestDTO);

        return (QueryDataVersionResponseDTO) call(apiRequest).run(() -> fetchDataVersion(apiRequest));
    }
}

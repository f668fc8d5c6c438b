/*
 * Fetches system parameters from the server for the current app and returns them as a response
 * object, never as an exception. A caller goes through the static querySysParam, which reaches the
 * one shared instance held by InstanceHolder. That instance builds a request carrying the cached
 * app id, wraps it with the SYSTEM_PARAM endpoint descriptor and hands the send to the executor
 * that the base client picks for that request. A ClientException raised while sending is folded
 * into the returned response's return info.
 */
package com.huawei.hms.maps.foundation.client.sysparam;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.client.ApiRequest;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.MapRequestClient;
import com.huawei.hms.maps.foundation.client.sysparam.dto.QuerySysParamRequestDTO;
import com.huawei.hms.maps.foundation.client.sysparam.dto.QuerySysParamResponseDTO;
import com.huawei.hms.maps.foundation.consts.MapApiEndpoints;

/**
 * System parameters Business client
 */
public class SysParamClient extends MapRequestClient<QuerySysParamRequestDTO> {

    private SysParamClient() {
    }


    /**
     * query system parameters
     *
     * @return {@link QuerySysParamResponseDTO} response
     */
    public static QuerySysParamResponseDTO querySysParam() {
        // Every call issues a fresh request; nothing here caches the result.
        return getInstance().requestSysParam();
    }

    private static SysParamClient getInstance() {
      return InstanceHolder.getInstance();
    }

    // Lazily created singleton holder
    public static class InstanceHolder {
        /**
         * Built when InstanceHolder is first initialised, which the Java language does once, on
         * first use, so all callers share this instance.
         */
        private static final SysParamClient instance = new SysParamClient();

        public static SysParamClient getInstance() {
          return instance;
        }
    }

    private QuerySysParamResponseDTO requestSysParam() {

        // build request object
        QuerySysParamRequestDTO request = new QuerySysParamRequestDTO();
        // The app id is read from ContextDataCache at each call, so it reflects the cache at
        // request time.
        request.setAppId(ContextDataCache.getAppId());

        // Binds the body to SYSTEM_PARAM, whose path, method and V2 path come from
        // MapApiEndpoints.
        ApiRequest<QuerySysParamRequestDTO> apiRequest = new ApiRequest<QuerySysParamRequestDTO>(MapApiEndpoints.SYSTEM_PARAM, request);
        // according to the configuration of the api, send a request
        return getExecutor(apiRequest).execute(() -> requestResponse(apiRequest));
    }

    /**
     * get system parameter response
     *
     * @param request mapRequest
     * @return {@link QuerySysParamResponseDTO} response
     */
    private QuerySysParamResponseDTO requestResponse(ApiRequest<QuerySysParamRequestDTO> request) {
        try {
            // A failure surfaces as ClientException; the catch turns it into an empty response
            // whose return info is copied from the exception, so callers inspect that info rather
            // than catch.
            return sendRequest(request, QuerySysParamResponseDTO.class);
        } catch (ClientException e) {
            QuerySysParamResponseDTO response = new QuerySysParamResponseDTO();
            response.updateReturnInfo(e.getReturnInfo());
            return response;
        }
    }

    @Override
    public void validateRequest(ApiRequest<QuerySysParamRequestDTO> request) throws ClientException {

        // The appId and requestId checks dereference the body, so the null-body check has to stay
        // first.
        QuerySysParamRequestDTO requestBody = request.getBody();
        this.checkArgument(requestBody == null, "request object is null");
        this.checkArgument(TextUtils.isEmpty(requestBody.getAppId()), "appId is null or empty");
        this.checkArgument(TextUtils.isEmpty(requestBody.getRequestId()), "requestId is null or empty");
    }

    @Override
    public String getClientName() {
        // Fixed name of this client as reported to the base class.
        return "SysParamClient";
    }
}

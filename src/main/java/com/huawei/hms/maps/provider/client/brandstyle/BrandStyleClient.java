/*
 * Fetches a brand map style for a given style version and returns the raw style text in a response
 * DTO. getMapStyle reaches the single shared client through the holder and calls fetchMapStyle.
 * fetchMapStyle builds a request with a styleVersion query parameter and hands fetchStyleContent
 * to call(...).run as a lambda. The overridden hooks check that parameter, add the request-id
 * header and build the URL from the map-style address cached from GRS. fetchStyleContent catches
 * every failure and records its error code on both the request and the DTO, so it always returns a
 * DTO.
 */
package com.huawei.hms.maps.provider.client.brandstyle;

import ai.onnxruntime.a_2;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.GrsCache;
import com.huawei.hms.maps.foundation.client.ApiRequest;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.MapRequestClient;
import com.huawei.hms.maps.foundation.consts.ErrorCodes;
import com.huawei.hms.maps.foundation.consts.ErrorCodes2;
import com.huawei.hms.maps.foundation.consts.MapApiEndpoints;
import com.huawei.hms.maps.foundation.utils.UrlUtils;
import com.huawei.hms.maps.foundation.utils.VersionInfo;
import com.huawei.hms.maps.provider.client.mapstyle.dto.GetMapStyleResponseDTO;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.hms.network.httpclient.Response;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class BrandStyleClient extends MapRequestClient {

    @Override
    public void buildServiceUrl(ApiRequest apiRequest) throws ClientException, MalformedURLException {
        // The base address must come from the GRS cache; an empty one is reported as URL_ERROR
        // rather than producing a URL with no host.
        String urlFromGrs = GrsCache.getMapStyleAddress();
        if (TextUtils.isEmpty(urlFromGrs)) {
            throw createRealmException(ErrorCodes.URL_ERROR, "MapStyle Address from GRS is empty.", -1, null);
        }
        // GRS address followed by the service path
        String serviceURL = a_2.l(urlFromGrs)
                .append(UrlUtils.buildPath(getRequestId(), apiRequest.getApi()))
                .toString();
        LogM.i("GetBrandStyleClient",
                a_2.n("buildServiceURL: ", serviceURL, ", clientVersion: ")
                        .append(VersionInfo.getVersion()).toString());
        // new URL may throw MalformedURLException, which is declared by this method rather than
        // caught.
        apiRequest.setUrl(new URL(serviceURL));
    }

    /**
     * Private, so the only instance is the one created by BrandStyleInstanceHolder.
     */
    private BrandStyleClient() {}

    public static class BrandStyleInstanceHolder {
        /**
         * The JVM creates this static field once, when the holder class is first used, so the
         * client is built lazily and only once.
         */
        private static final BrandStyleClient instance = new BrandStyleClient();

        public static BrandStyleClient getInstance() {
            return instance;
        }
    }

    public static GetMapStyleResponseDTO getMapStyle(String styleVersion) {
        return BrandStyleClient.getInstance().fetchMapStyle(styleVersion);
    }

    private static BrandStyleClient getInstance() {
        return BrandStyleInstanceHolder.getInstance();
    }

    private GetMapStyleResponseDTO fetchMapStyle(String styleVersion) {
        ApiRequest<Void> apiRequest = new ApiRequest<>(MapApiEndpoints.BRAND_STYLE, null);
        apiRequest.setParam("styleVersion", styleVersion);
        return (GetMapStyleResponseDTO) call(apiRequest).run(() -> fetchStyleContent(apiRequest));
    }

    private GetMapStyleResponseDTO fetchStyleContent(ApiRequest apiRequest) {
        GetMapStyleResponseDTO responseDTO = new GetMapStyleResponseDTO();
        Response response = null;
        try {
            response = sendRequest(apiRequest);
            // The body is read before SUCCESS is recorded, so a failed read goes to a catch block
            // and is never reported as success.
            responseDTO.setStyleContent(readBody(response));
            responseDTO.updateReturnInfo(ErrorCodes2.SUCCESS);
        } catch (ClientException clientException) {
            apiRequest.setError(clientException.getErrorCode(), clientException);
            responseDTO.updateReturnInfo(clientException.getErrorCode());
        } catch (Throwable throwable) {
            apiRequest.setError(ErrorCodes.INTERNAL_ERROR, throwable);
            responseDTO.updateReturnInfo(ErrorCodes.INTERNAL_ERROR);
        } finally {
            // Runs on both success and failure; response is still null here if sendRequest threw.
            closeResponse(response);
        }
        return responseDTO;
    }

    @Override
    public String getClientName() {
        return "GetBrandStyleClient";
    }

    @Override
    public void validateRequest(ApiRequest request) throws ClientException {
        Map paramMap = request.getQueryParams();
        // The null check on the map comes before the styleVersion lookup, which dereferences it.
        check(paramMap == null, "queryParamMap is null or empty");
        check(TextUtils.isEmpty((String) paramMap.get("styleVersion")), "styleVersion is null or empty");
    }

    @Override
    public void addHeaders(ApiRequest request) {
        // The two header settings below are applied after the base client's headers.
        super.addHeaders(request);
        request.setHeader("Content-Type", null);
        request.setHeader("x-requestId", request.getRequestId());
    }
}

package com.huawei.hms.maps.provider.client.copyright;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.huawei.hms.maps.foundation.client.ApiRequest;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.MapRequestClient;
import com.huawei.hms.maps.foundation.consts.ErrorCodes;
import com.huawei.hms.maps.foundation.consts.MapApiEndpoints;
import com.huawei.hms.maps.provider.client.copyright.dto.CopyrightRequestDTO;
import com.huawei.hms.maps.provider.client.copyright.dto.CopyrightResponseDTO;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;

import java.io.IOException;

public class CopyrightClient extends MapRequestClient<CopyrightRequestDTO> {

    @Override
    public String getClientName() {
        return "CopyrightClient";
    }

    @Override
    public void validateRequest(ApiRequest<CopyrightRequestDTO> apiRequest) throws ClientException {
        CopyrightRequestDTO requestDTO = apiRequest.getBody();
        check(requestDTO == null, "request object is null");
        check(TextUtils.isEmpty(requestDTO.getRequestId()), "requestId is null or empty");
    }

    private CopyrightResponseDTO fetchCopyrightInfo(ApiRequest apiRequest) {
        CopyrightResponseDTO responseDTO = new CopyrightResponseDTO();
        Response response = null;
        try {
            response = sendRequest(apiRequest);
            // The body bytes are decoded with the charset that getCharset reports for this
            // response, rather than a fixed one.
            responseDTO.setResponseString(
                    new String(((ResponseBody) response.getBody()).bytes(), getCharset(response)));
        } catch (ClientException e) {
            // this error code is returned quietly without logging
            if (!e.getErrorCode().equalsCode(ErrorCodes.IGNORABLE_ERROR.getCode())) {
                LogM.e("CopyrightClient", e.getMessage(), true);
            }
        } catch (IOException | JsonSyntaxException e) {
            // A read failure is logged and the DTO is still returned without a response string.
            LogM.e("CopyrightClient", e.getMessage(), true);
        } finally {
            // Runs even when sendRequest threw and response is still null.
            closeResponse(response);
        }
        return responseDTO;
    }

    public CopyrightResponseDTO queryCopyright(boolean isDark) {
        CopyrightRequestDTO requestDTO = new CopyrightRequestDTO();
        // The flag is sent as an integer: true becomes 1 and false becomes 0.
        requestDTO.setIsDark(isDark ? 1 : 0);
        ApiRequest<CopyrightRequestDTO> apiRequest = new ApiRequest<>(MapApiEndpoints.COPYRIGHT, requestDTO);

        return (CopyrightResponseDTO) call(apiRequest).run(() -> fetchCopyrightInfo(apiRequest));
    }
}

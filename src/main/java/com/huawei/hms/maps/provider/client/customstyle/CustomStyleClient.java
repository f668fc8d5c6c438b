/*
 * Downloads a custom map style by style id and preview id, and pushes a business log record
 * describing the outcome. queryCustomStyle stores both ids in fields before running
 * fetchCustomStyle through call(...).run. fetchCustomStyle stores in styleValid whether the return
 * code is SUCCESS, and buildLogRecord reads these three fields. Because they are instance fields,
 * the record describes the most recent query made on this client.
 */
package com.huawei.hms.maps.provider.client.customstyle;

import ai.onnxruntime.a_2;

import com.huawei.hms.maps.foundation.client.ApiRequest;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.MapRequestClient;
import com.huawei.hms.maps.foundation.consts.ErrorCodes2;
import com.huawei.hms.maps.foundation.consts.MapApiEndpoints;
import com.huawei.hms.maps.foundation.logpush.BusinessRecordLogPusher;
import com.huawei.hms.maps.foundation.logpush.dto.BusinessRecordLog;
import com.huawei.hms.maps.foundation.logpush.dto.RequestTraceLog;
import com.huawei.hms.maps.provider.client.customstyle.dto.CustomStyleRequestDTO;
import com.huawei.hms.maps.provider.client.customstyle.dto.CustomStyleResponseDTO;
import com.huawei.hms.maps.utils.LogM;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomStyleClient extends MapRequestClient<CustomStyleRequestDTO> {
    /**
     * Written by queryCustomStyle and fetchCustomStyle and read by buildLogRecord; they are not
     * passed through the request.
     */
    private String styleId;
    private String previewId;
    private boolean styleValid;

    @Override
    public String getClientName() {
        return "GetCustomMapStyleClient";
    }

    /**
     * Builds a one-entry JSON object that maps the key to 1, so key "abc" gives {"abc":1}.
     * JSONObject.put throws JSONException on a null key, and in that case this logs the error and
     * returns an empty string.
     */
    public String toJsonWithKey(String key) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(key, 1);
            return jsonObject.toString();
        } catch (JSONException error) {
            LogM.e("GetCustomMapStyleClient",
                    a_2.l("JSONException,error :").append(error.getMessage())
                            .toString());
            return "";
        }
    }

    @Override
    public void buildLogRecord(ApiRequest<CustomStyleRequestDTO> apiRequest) {
        RequestTraceLog requestTraceLog = apiRequest.getTraceLog();
        BusinessRecordLog businessRecordLog = new BusinessRecordLog();
        businessRecordLog.setScenario("DOWNLOAD_STYLE_FILE");
        businessRecordLog.setRequestId(requestTraceLog.getRequestId());
        // The trace's result code becomes the JSON key, so the message has the form {"<code>":1}.
        businessRecordLog.setMessage(toJsonWithKey(requestTraceLog.getResultCode()));
        businessRecordLog.setStartTime(requestTraceLog.getStartTime());
        businessRecordLog.setEndTime(requestTraceLog.getEndTime());
        // styleValid is recorded as the text "true" or "false".
        businessRecordLog.setExtra01("DOWNLOAD_STYLE_FILE", String.valueOf(styleValid));
        // The ids are optional, and a null id is simply left out of the record.
        if (styleId != null) {
            businessRecordLog.setExtra02("styleId", styleId);
        }
        if (previewId != null) {
            businessRecordLog.setExtra03("previewId", previewId);
        }
        BusinessRecordLogPusher.addRecord(businessRecordLog);
    }

    private CustomStyleResponseDTO fetchCustomStyle(ApiRequest apiRequest) {
        CustomStyleResponseDTO responseDTO;
        try {
            responseDTO = execute(apiRequest, CustomStyleResponseDTO.class);
        } catch (ClientException clientException) {
            responseDTO = new CustomStyleResponseDTO();
            responseDTO.updateReturnInfo(clientException.getErrorCode());
        }
        // Set after both paths, so a client error also updates it: the error DTO's code is not
        // SUCCESS, and styleValid becomes false.
        styleValid = (ErrorCodes2.SUCCESS.equalsCode(responseDTO.getReturnCode()));
        return responseDTO;
    }

    public CustomStyleResponseDTO queryCustomStyle(String styleId, String previewId) {
        this.styleId = styleId;
        this.previewId = previewId;
        CustomStyleRequestDTO requestDTO = new CustomStyleRequestDTO();
        requestDTO.setStyleId(styleId);
        requestDTO.setPreviewId(previewId);
        ApiRequest<CustomStyleRequestDTO> apiRequest = new ApiRequest<>(MapApiEndpoints.CUSTOM_STYLE, requestDTO);
        return (CustomStyleResponseDTO) call(apiRequest).run(() -> fetchCustomStyle(apiRequest));
    }
}

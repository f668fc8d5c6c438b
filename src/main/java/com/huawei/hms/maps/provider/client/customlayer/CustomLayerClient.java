/*
 * Sends a caller-built custom layer request and maps the reply onto CustomLayerResponseDTO.
 * queryCustomLayer passes fetchCustomLayer to call(...).run. fetchCustomLayer relies on execute to
 * send and parse the request, and it always returns a DTO.
 */
package com.huawei.hms.maps.provider.client.customlayer;

import com.google.gson.JsonSyntaxException;
import com.huawei.hms.maps.foundation.client.ApiRequest;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.MapRequestClient;
import com.huawei.hms.maps.foundation.consts.ErrorCodes;
import com.huawei.hms.maps.foundation.consts.MapApiEndpoints;
import com.huawei.hms.maps.provider.client.customlayer.dto.CustomLayerRequestDTO;
import com.huawei.hms.maps.provider.client.customlayer.dto.CustomLayerResponseDTO;

public class CustomLayerClient extends MapRequestClient<CustomLayerRequestDTO> {

    @Override
    public String getClientName() {
        return "CustomLayerClient";
    }

    private CustomLayerResponseDTO fetchCustomLayer(ApiRequest apiRequest) {
        // Created up front so each catch block has a DTO to record its error code on; on success
        // it is replaced by the DTO that execute returns.
        CustomLayerResponseDTO responseDTO = new CustomLayerResponseDTO();
        try {
            responseDTO = execute(apiRequest, CustomLayerResponseDTO.class);
        } catch (ClientException clientException) {
            responseDTO.updateReturnInfo(clientException.getErrorCode());
        } catch (JsonSyntaxException jsonSyntaxException) {
            // A reply that cannot be parsed is reported as INTERNAL_ERROR instead of propagating
            // the exception.
            responseDTO.updateReturnInfo(ErrorCodes.INTERNAL_ERROR);
        }
        return responseDTO;
    }

    public CustomLayerResponseDTO queryCustomLayer(CustomLayerRequestDTO requestDTO) {
        ApiRequest<CustomLayerRequestDTO> apiRequest = new ApiRequest<>(MapApiEndpoints.CUSTOM_LAYER, requestDTO);
        return (CustomLayerResponseDTO) call(apiRequest).run(() -> fetchCustomLayer(apiRequest));
    }
}

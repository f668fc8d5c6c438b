/*
 * Builds a report from a list of tile IDs plus app and device details, and sends it to
 * MapApiEndpoints.TILE_LOG_RECORD through the executor inherited from MapRequestClient.
 * sendTileIdsReport builds the DTO with createRequest and createDeviceInfo, wraps it in an
 * ApiRequest and passes an SdkViewCallbackHandler to the executor. executeRequest does the actual
 * send, and other code reaches it through the static execute; it turns a ClientException into a
 * BaseResponseDTO that carries the error. checkRequest holds the rules a request body must meet.
 * One shared instance is kept in ClientHolder.
 */
package com.huawei.hms.maps.provider.client.tile;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.client.ApiRequest;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.MapRequestClient;
import com.huawei.hms.maps.foundation.consts.MapApiEndpoints;
import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;
import com.huawei.hms.maps.foundation.utils.CountryCodeUtil;
import com.huawei.hms.maps.foundation.utils.DeviceInfoUtil;
import com.huawei.hms.maps.foundation.utils.VersionInfo;
import com.huawei.hms.maps.provider.client.tile.dto.DeviceInfo;
import com.huawei.hms.maps.provider.client.tile.dto.TileIdsReportRequestDTO;
import com.huawei.hms.maps.provider.util.SdkVersionUtil;

import app.dispatch.SdkViewCallbackHandler;

import java.util.List;

/**
 * 瓦片id日志上报客户端
 *
 */
public class TileIdsReportClient extends MapRequestClient<TileIdsReportRequestDTO> {

    public static class ClientHolder {
        /**
         * Created once, when ClientHolder is first initialized; the JVM runs that class
         * initialization a single time.
         */
        private static final TileIdsReportClient INSTANCE = new TileIdsReportClient();

        public static TileIdsReportClient instance() {
            return INSTANCE;
        }
    }

    private static TileIdsReportClient getInstance() {
        return ClientHolder.instance();
    }

    @Override
    public String getClientName() {
        return "TileIdsReportClient";
    }

    /**
     * 上报瓦片id日志数据
     *
     * @param tileIds    瓦片id列表
     * @param requestId  请求id
     * @return 请求结果
     */
    public BaseResponseDTO reportTileIds(List<String> tileIds, String requestId) {
        // Sends through the shared singleton rather than this receiver, so the report always uses
        // ClientHolder's instance, whichever object the call is made on.
        TileIdsReportClient client = getInstance();
        return client.sendTileIdsReport(tileIds, requestId);
    }

    /**
     * 发送瓦片id日志上报
     *
     * @param tileIds    瓦片id列表
     * @param requestId  请求id
     * @return 请求结果
     */
    public BaseResponseDTO sendTileIdsReport(List<String> tileIds, String requestId) {
        TileIdsReportRequestDTO requestDTO = createRequest(tileIds, requestId);
        ApiRequest<TileIdsReportRequestDTO> apiRequest = new ApiRequest<>(MapApiEndpoints.TILE_LOG_RECORD, requestDTO);
        // The executor's result is returned to the caller as is; the response is not inspected
        // here.
        return getExecutor(apiRequest).run(new SdkViewCallbackHandler(this, apiRequest, 5));
    }

    /**
     * 从ApiRequest中获取结果, 并封装为BaseResponseDTO
     */
    private BaseResponseDTO executeRequest(ApiRequest<TileIdsReportRequestDTO> apiRequest) {
        try {
            // A ClientException raised while sending is converted below, so the caller gets a
            // response object instead; exceptions of other types still propagate.
            return sendRequest(apiRequest, BaseResponseDTO.class);
        } catch (ClientException e) {
            // 发生异常时，将错误信息封装到返回结果中
            BaseResponseDTO responseDTO = new BaseResponseDTO();
            responseDTO.updateReturnInfo(e.getErrorInfo());
            return responseDTO;
        }
    }

    /**
     * Static entry point that lets code outside the class reach the private executeRequest for a
     * given client instance.
     */
    public static BaseResponseDTO execute(TileIdsReportClient client, ApiRequest<TileIdsReportRequestDTO> apiRequest) {
        return client.executeRequest(apiRequest);
    }

    @Override
    public void checkRequest(ApiRequest<TileIdsReportRequestDTO> request) throws ClientException {
        TileIdsReportRequestDTO requestDTO = request.getBody();
        // 主要请求参数检查
        checkParam(requestDTO == null, "request object is null");
        // Each checkParam call gets the failure condition and its message; TextUtils.isEmpty
        // treats an empty string the same as null, and the tile list must hold at least one entry.
        checkParam(TextUtils.isEmpty(requestDTO.getAgcAppId()), "agcAppId is null or empty");
        checkParam(requestDTO.getTileIds() == null || requestDTO.getTileIds().isEmpty(), "tileIds is null or empty");
        checkParam(TextUtils.isEmpty(requestDTO.getRequestId()), "requestId is null or empty");
    }

    /**
     * 创建请求DTO
     *
     * @param tileIds    瓦片id列表
     * @param requestId  请求id
     * @return 请求DTO
     */
    private TileIdsReportRequestDTO createRequest(List<String> tileIds, String requestId) {
        TileIdsReportRequestDTO requestDTO = new TileIdsReportRequestDTO();
        // The app ID comes from ContextDataCache; the API name, provider 0 and SDK type are the
        // same for every report.
        requestDTO.setAgcAppId(ContextDataCache.getAppId());
        requestDTO.setApiName("MapTileService.getVmpTile");
        requestDTO.setProvider(0);
        requestDTO.setSdkType("ANDROID_SDK");
        // The list reference is stored as given; a null or empty list is not rejected here and is
        // left for checkRequest.
        requestDTO.setTileIds(tileIds);
        requestDTO.setDeviceInfo(createDeviceInfo());
        return requestDTO;
    }

    /**
     * 创建设备信息
     */
    private DeviceInfo createDeviceInfo() {
        // 获取设备信息
        String sdkVersion = SdkVersionUtil.getSdkVersion();
        String apkVersion = VersionInfo.getApkVersion();
        String model = DeviceInfoUtil.getModel();
        String brand = DeviceInfoUtil.getBrand();

        // 获取内存信息
        String memory = DeviceInfoUtil.getMemorySize();

        // 获取系统信息
        String deviceOsVersion = DeviceInfoUtil.getOsVersion();
        String deviceRomInfo = DeviceInfoUtil.getRomVersion();

        // 获取设备制造商
        String manufacturer = DeviceInfoUtil.getManufacturer();

        // 获取设备国家
        String deviceCountry = CountryCodeUtil.getDeviceCountry();

        // 获取包名
        String packageName = ContextDataCache.getPackageName();

        // 封装到DeviceInfo中
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setApkVersion(apkVersion);
        deviceInfo.setBrand(brand);
        deviceInfo.setDeviceCountry(deviceCountry);
        deviceInfo.setDeviceModel(model);
        deviceInfo.setManufacturer(manufacturer);
        // Integer.parseInt throws NumberFormatException when memory is null or not a plain
        // integer, and nothing in this method catches it.
        deviceInfo.setMemory(Integer.parseInt(memory));
        deviceInfo.setOsVersion(deviceRomInfo);
        deviceInfo.setPackageName(packageName);
        deviceInfo.setSdkVersion(sdkVersion);
        deviceInfo.setSystemVersion(deviceOsVersion);
        return deviceInfo;
    }
}

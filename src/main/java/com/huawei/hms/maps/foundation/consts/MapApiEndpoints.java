/*
 * Central table of the server endpoints used by the map code, each a static final ApiDescriptor
 * built once at class initialisation and shared by every request that names it. Each descriptor
 * combines an API name, the host prefix HOST_FOUNDATION, a request path, an HTTP method and, for
 * some, a second path set through setV2Path plus connect and read timeouts. Descriptors under
 * /map/v1 usually also carry a /map/v2 path, while the /display-service and /open-service ones set
 * only one path. SYSTEM_PARAM and MAP_DATA_VERSION set no timeouts, so they get whatever the
 * builder supplies by default. The two 2000/2000 pairs belong to LICENSE_AUTH and ADV_VERIFY; most
 * others use 5000 connect and 10000 read.
 */
package com.huawei.hms.maps.foundation.consts;

import com.huawei.hms.maps.foundation.dto.ApiDescriptor;

/**
 * Api Endpoints used by map
 */
public class MapApiEndpoints {

    /**
     * host prefix of the map services
     */
    private static final String HOST_FOUNDATION = "hmsmap";

    /**
     * mapBaseInfo LICENSE_AUTH
     */
    public static final ApiDescriptor LICENSE_AUTH = ApiDescriptor.DescriptorBuilderHolder.newBuilder()
            .setApiName("MapView.onCreate").setHostPrefix(HOST_FOUNDATION)
            .setPath("/map/v1/license/authenticate")
            .setV2Path("/map/v2/license/authenticate")
            .setMethod("POST")
            .setConnectTimeout(2000)
            .setReadTimeout(2000)
            .build();
    /**
     * mapBaseInfo SYSTEM_PARAM
     */
    public static final ApiDescriptor SYSTEM_PARAM = ApiDescriptor.DescriptorBuilderHolder.newBuilder()
            .setApiName("Config.querySystemParam").setHostPrefix(HOST_FOUNDATION)
            .setPath("/map/v1/config/querysystemparam")
            .setV2Path("/map/v2/config/querysystemparam")
            .setMethod("POST")
            .build();
    /**
     * mapBaseInfo MAP_DATA_VERSION
     */
    public static final ApiDescriptor MAP_DATA_VERSION = ApiDescriptor.DescriptorBuilderHolder.newBuilder()
            .setApiName("MapView.getMapDataVersion").setHostPrefix(HOST_FOUNDATION)
            .setPath("/map/v1/mapService/getMapDataVersion")
            .setV2Path("/map/v2/mapService/getMapDataVersion")
            .setMethod("POST")
            .build();
    /**
     * mapBaseInfo VMP_TILE_LEGACY
     */
    public static final ApiDescriptor VMP_TILE_LEGACY = ApiDescriptor.DescriptorBuilderHolder.newBuilder()
            .setApiName("MapTileService.getVmpTile").setHostPrefix(HOST_FOUNDATION)
            .setPath("/map/v1/mapTileService/getTile")
            .setV2Path("/map/v2/mapTileService/getTile")
            .setConnectTimeout(5000)
            .setReadTimeout(10000)
            .setMethod("GET")
            .build();
    /**
     * Carries the same apiName as VMP_TILE_LEGACY, so anything keyed by apiName alone cannot tell
     * the two apart. They differ in path: this one points at the /display-service/v1 tile route
     * and sets no V2 path, while the legacy descriptor has both a /map/v1 and a /map/v2 path.
     * Timeouts and GET are the same as the legacy tile.
     */
    public static final ApiDescriptor VMP_TILE = ApiDescriptor.DescriptorBuilderHolder.newBuilder().setApiName("MapTileService.getVmpTile")
            .setHostPrefix(HOST_FOUNDATION)
            .setPath("/display-service/v1/vmp-tile/getTile")
            .setConnectTimeout(5000).setReadTimeout(10000)
            .setMethod("GET").build();
    /**
     * Uses the same /display-service/v1/vmp-tile route family as VMP_TILE, but its apiName names a
     * 3D tile operation rather than getVmpTile. Like the other display-service descriptors it sets
     * no V2 path, and it uses the common 5000/10000 timeout pair with GET.
     */
    public static final ApiDescriptor TERRAIN_RGB_TILE = ApiDescriptor.DescriptorBuilderHolder.newBuilder().setApiName("MapTileService.get3DTile")
            .setHostPrefix(HOST_FOUNDATION)
            .setPath("/display-service/v1/vmp-tile/getTerrainRgb")
            .setConnectTimeout(5000).setReadTimeout(10000)
            .setMethod("GET").build();

    /**
     * mapBaseInfo LANDMARK_3D_TILE
     */
    public static final ApiDescriptor LANDMARK_3D_TILE = ApiDescriptor.DescriptorBuilderHolder.newBuilder()
            .setApiName("MapTileService.getTile3dLandmark").setHostPrefix(HOST_FOUNDATION)
            .setPath("/map/v2/mapTileService/getTile3dLandmark")
            .setConnectTimeout(5000)
            .setReadTimeout(10000)
            .setMethod("GET")
            .build();
    /**
     * A second terrain descriptor beside TERRAIN_RGB_TILE: same route family and timeouts, but it
     * asks for getTerrainRaster instead of getTerrainRgb and has its own apiName. It sets no V2
     * path, so its single path is the only one the descriptor holds.
     */
    public static final ApiDescriptor TERRAIN_TILE = ApiDescriptor.DescriptorBuilderHolder.newBuilder().setApiName("MapTileService.getTerrainTile")
            .setHostPrefix(HOST_FOUNDATION)
            .setPath("/display-service/v1/vmp-tile/getTerrainRaster")
            .setConnectTimeout(5000)
            .setReadTimeout(10000)
            .setMethod("GET")
            .build();
    /**
     * getChangedVmp CHANGED_VMP_POI
     */
    public static final ApiDescriptor CHANGED_VMP_POI = ApiDescriptor.DescriptorBuilderHolder.newBuilder().setApiName("MapPoiService.getChangedVmp")
            .setHostPrefix(HOST_FOUNDATION)
            .setPath("/open-service/v1/poi-compile/getChangedVmp")
            .setConnectTimeout(5000)
            .setReadTimeout(10000)
            .setMethod("POST")
            .build();
    /**
     * traffic TRAFFIC_TILE
     */
    public static final ApiDescriptor TRAFFIC_TILE = ApiDescriptor.DescriptorBuilderHolder.newBuilder()
            .setApiName("TrafficService.getTrafficTile").setHostPrefix(HOST_FOUNDATION)
            .setPath("/map/v1/trafficService/getTrafficTile")
            .setV2Path("/map/v2/trafficService/getTrafficTile")
            .setConnectTimeout(5000)
            .setReadTimeout(10000)
            .setMethod("GET")
            .build();

    /**
     * The path already lives under /map/v2, and unlike TRAFFIC_TILE no separate V2 path is set.
     * TRAFFIC_TILE pairs a /map/v1 path with a /map/v2 one. Method and timeouts match
     * TRAFFIC_TILE.
     */
    public static final ApiDescriptor TRAFFIC_4K_TILE = ApiDescriptor.DescriptorBuilderHolder.newBuilder().setApiName("TrafficService.get4KTrafficTile")
            .setHostPrefix(HOST_FOUNDATION)
            .setPath("/map/v2/trafficService/get4kTrafficTile")
            .setConnectTimeout(5000).setReadTimeout(10000)
            .setMethod("GET").build();
    /**
     * INDOOR_TILE INDOOR_TILE
     */
    public static final ApiDescriptor INDOOR_TILE = ApiDescriptor.DescriptorBuilderHolder.newBuilder()
            .setApiName("MapTileService.getIndoorTile").setHostPrefix(HOST_FOUNDATION)
            .setPath("/display-service/v1/vmp-tile/getIndoorTile")
            .setConnectTimeout(5000).setReadTimeout(10000)
            .setMethod("GET")
            .build();
    /**
     * staticMap STATIC_MAP
     */
    public static final ApiDescriptor STATIC_MAP = ApiDescriptor.DescriptorBuilderHolder.newBuilder()
            .setApiName("MapView.staticMap4Android")
            .setHostPrefix(HOST_FOUNDATION)
            .setPath("/display-service/v1/online-render/getStaticMap")
            .setConnectTimeout(5000)
            .setReadTimeout(10000)
            .setMethod("POST")
            .build();

    /**
     * getIncidentDetail INCIDENT_DETAIL
     */
    public static final ApiDescriptor INCIDENT_DETAIL = ApiDescriptor.DescriptorBuilderHolder.newBuilder()
            .setApiName("TrafficService.getIncidentDetail").setHostPrefix(HOST_FOUNDATION)
            .setPath("/map/v1/trafficService/getIncidentDetail")
            .setV2Path("/map/v2/trafficService/getIncidentDetail")
            .setConnectTimeout(5000).setReadTimeout(10000)
            .setMethod("GET").build();

    /**
     * getOpenCountries OPEN_COUNTRIES
     */
    public static final ApiDescriptor OPEN_COUNTRIES = ApiDescriptor.DescriptorBuilderHolder.newBuilder()
            .setApiName("TrafficService.getOpenCountries").setHostPrefix(HOST_FOUNDATION)
            .setPath("/map/v1/trafficService/getOpenCountries")
            .setV2Path("/map/v2/trafficService/getOpenCountries")
            .setConnectTimeout(5000).setReadTimeout(10000)
            .setMethod("GET").build();

    /**
     * MapTileService ANDROID_MAP_STYLE
     */
    public static final ApiDescriptor ANDROID_MAP_STYLE = ApiDescriptor.DescriptorBuilderHolder.newBuilder()
            .setApiName("MapTileService.getAndroidMapStyle").setHostPrefix(HOST_FOUNDATION)
            .setPath("/map/v1/mapTileService/getAndroidMapStyle")
            .setV2Path("/map/v2/mapTileService/getAndroidMapStyle")
            .setConnectTimeout(5000).setReadTimeout(10000)
            .setMethod("GET").build();

    /**
     * getCustomMapStyle CUSTOM_MAP_STYLE
     */
    public static final ApiDescriptor CUSTOM_MAP_STYLE =
            ApiDescriptor.DescriptorBuilderHolder.newBuilder().setApiName("MapView.getCustomMapStyle")
            .setHostPrefix(HOST_FOUNDATION)
            .setPath("/open-service/v1/kit-access/getCustomMapStyle")
            .setConnectTimeout(5000).setReadTimeout(10000)
            .setMethod("POST").build();
    /**
     * getCopyright COPYRIGHT
     */
    public static final ApiDescriptor COPYRIGHT =
            ApiDescriptor.DescriptorBuilderHolder.newBuilder().setApiName("MapService.getCopyright")
            .setHostPrefix(HOST_FOUNDATION)
            .setPath("/open-service/v1/kit-access/getCopyright")
            .setConnectTimeout(5000).setReadTimeout(10000)
            .setMethod("POST").build();
    /**
     * getCustomLayer CUSTOM_LAYER
     */
    public static final ApiDescriptor CUSTOM_LAYER =
            ApiDescriptor.DescriptorBuilderHolder.newBuilder().setApiName("MapService.getCustomLayer")
            .setHostPrefix(HOST_FOUNDATION)
            .setPath("/open-service/v1/layer/getCustomLayer")
            .setConnectTimeout(5000).setReadTimeout(10000)
            .setMethod("POST").build();

    /**
     * getCustomLayerTile CUSTOM_LAYER_TILE
     */
    public static final ApiDescriptor CUSTOM_LAYER_TILE =
            ApiDescriptor.DescriptorBuilderHolder.newBuilder().setApiName("MapTileService.getCustomLayerTile")
            .setHostPrefix(HOST_FOUNDATION)
            .setPath("/open-service/v1/layer/getLayerTile")
            .setConnectTimeout(5000).setReadTimeout(10000)
            .setMethod("GET").build();

    /**
     * recordTileLog TILE_LOG_RECORD
     */
    public static final ApiDescriptor TILE_LOG_RECORD =
            ApiDescriptor.DescriptorBuilderHolder.newBuilder().setApiName("MapTileService.recordTileLog")
                    .setHostPrefix(HOST_FOUNDATION)
                    .setPath("/display-service/v1/vmp-tile/recordTileLog")
                    .setConnectTimeout(5000).setReadTimeout(10000)
                    .setMethod("POST").build();

    /**
     * getLayerStyle LAYER_STYLE
     */
    public static final ApiDescriptor LAYER_STYLE =
            ApiDescriptor.DescriptorBuilderHolder.newBuilder().setApiName("MapTileService.getLayerStyle")
                    .setHostPrefix(HOST_FOUNDATION)
                    .setPath("/open-service/v1/layer/getLayerStyle")
                    .setConnectTimeout(5000).setReadTimeout(10000)
                    .setMethod("POST").build();
    /**
     * recordLayerTile LAYER_TILE_RECORD
     */
    public static final ApiDescriptor LAYER_TILE_RECORD =
            ApiDescriptor.DescriptorBuilderHolder.newBuilder().setApiName("MapLayerService.recordLayerTile")
                    .setHostPrefix(HOST_FOUNDATION)
                    .setPath("/open-service/v1/layer/recordLayerTile")
                    .setConnectTimeout(5000).setReadTimeout(10000)
                    .setMethod("POST").build();

    /**
     * getCustomLayer CUSTOM_LAYER_KIT
     */
    public static final ApiDescriptor CUSTOM_LAYER_KIT =
            ApiDescriptor.DescriptorBuilderHolder.newBuilder().setApiName("MapView.getCustomLayer")
                    .setHostPrefix(HOST_FOUNDATION)
                    .setPath("/open-service/v1/kit-access/getCustomLayer")
                    .setConnectTimeout(5000).setReadTimeout(10000)
                    .setMethod("POST").build();

    /**
     * Verify ADV
     */
    public static final ApiDescriptor ADV_VERIFY = ApiDescriptor.DescriptorBuilderHolder.newBuilder()
            .setApiName("MapView.onCreate").setHostPrefix(HOST_FOUNDATION)
            .setPath("/open-service/v1/kit-access/verifyAdv")
            .setV2Path("/open-service/v1/kit-access/verifyAdv")
            .setMethod("POST")
            .setConnectTimeout(2000)
            .setReadTimeout(2000)
            .build();

    /**
     * getBrandStyle BRAND_STYLE
     */
    public static final ApiDescriptor BRAND_STYLE = ApiDescriptor.DescriptorBuilderHolder.newBuilder()
            .setApiName("MapTileService.getBrandStyle").setHostPrefix(HOST_FOUNDATION)
            .setPath("/open-service/v1/kit-access/getBrandStyle")
            .setConnectTimeout(5000).setReadTimeout(10000)
            .setMethod("GET").build();
    /**
     * POST rather than GET, even though it sits next to the tile descriptors. Its path is fixed
     * under /map/v2/hroadService with no separate V2 path.
     */
    public static final ApiDescriptor LINK_DATA = ApiDescriptor.DescriptorBuilderHolder.newBuilder()
            .setApiName("MapDisplayVMPTileService.getLinkData").setHostPrefix(HOST_FOUNDATION)
            .setPath("/map/v2/hroadService/getLinkData")
            .setConnectTimeout(5000).setReadTimeout(10000)
            .setMethod("POST").build();
    /**
     * 4K variant of LINK_DATA: same method, timeouts and route prefix, only the apiName and the
     * final path segment differ.
     */
    public static final ApiDescriptor LINK_DATA_4K = ApiDescriptor.DescriptorBuilderHolder.newBuilder()
            .setApiName("MapDisplayVMPTileService.get4KLinkData").setHostPrefix(HOST_FOUNDATION)
            .setPath("/map/v2/hroadService/get4KLinkData")
            .setConnectTimeout(5000).setReadTimeout(10000)
            .setMethod("POST").build();

    /**
     * Verifying FAST APP
     */
    public static final ApiDescriptor FAST_APP_VERIFY = ApiDescriptor.DescriptorBuilderHolder.newBuilder()
            .setApiName("MapView.verifyFastApp").setHostPrefix(HOST_FOUNDATION)
            .setPath("/open-service/v1/kit-access/verifyFastApp")
            .setConnectTimeout(5000).setReadTimeout(10000)
            .setMethod("POST").build();
}

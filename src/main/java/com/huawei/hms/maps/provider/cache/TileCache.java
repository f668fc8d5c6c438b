/*
 * Keeps shared data versions for several tile families and turns map-engine tile requests into
 * tile client calls. The first TileCache built starts an asynchronous version query. Its response
 * consumer writes valid versions into static fields. Its error consumer clears the loaded flag so
 * a later constructor retries. TileRequestHandler is the engine-facing adapter: it filters by API
 * mode, tile type, missing versions and shielding, then either hands type "5" tiles to a
 * registered listener or calls requestTile, which checks auth state and copies request fields plus
 * the matching version into a GetTileRequestDTO.
 */
package com.huawei.hms.maps.provider.cache;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.hms.maps.LevelTileInfo;
import com.huawei.hms.maps.TileRequestInfo;
import com.huawei.hms.maps.foundation.consts.ReturnCode;
import com.huawei.hms.maps.foundation.logpush.LogPushManager;
import com.huawei.hms.maps.foundation.logpush.dto.ErrorTraceLogDTO;
import com.huawei.hms.maps.foundation.utils.ApiVersionUtil;
import com.huawei.hms.maps.foundation.utils.AuthUtil;
import com.huawei.hms.maps.foundation.utils.DeviceInfoUtil;
import com.huawei.hms.maps.provider.client.dataversion.dto.QueryDataVersionResponseDTO;
import com.huawei.hms.maps.provider.client.tile.TileClient;
import com.huawei.hms.maps.provider.client.tile.dto.GetTileRequestDTO;
import com.huawei.hms.maps.provider.client.tile.dto.GetTileResponseDTO;
import com.huawei.hms.maps.provider.client.tile.dto.LevelTile;
import com.huawei.hms.maps.provider.util.DataKeyUtil;
import com.huawei.hms.maps.provider.util.MapStyleManager;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.map.mapapi.HWMap;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.rx.b_2;

import ue.c_2;

/**
 * tile cache
 */
public class TileCache {
    private static final String TAG = "TileCache";
    /**
     * Guards the one-time start of the version query; together with the volatile flag it forms
     * double-checked locking, so concurrent constructors start at most one query.
     */
    private static final Object versionLock = new Object();
    /**
     * Means a query was started, not that it answered; only the error consumer sets it back to
     * false.
     */
    private static volatile boolean versionsLoaded = false;
    /**
     * Handle of the pending version query, disposed after success, after failure, or through
     * releaseVersionSubscription.
     */
    private static b_2 versionSubscription;
    /**
     * Versions are static and volatile so every instance and handler thread reads the latest value
     * written by the response consumer; each stays null until a valid value arrives.
     */
    private static volatile String tileVersion;
    private static volatile String terrainRgbVersion;
    private static volatile String landmarkVersion;
    private static volatile String indoorVersion;
    /**
     * Per instance, so the missing-permission error is logged only for the first denied request of
     * each TileCache.
     */
    private volatile boolean permissionWarned = false;

    /**
     * 版本查询
     */
    public TileCache() {

        // The unlocked check keeps later constructions cheap; the second check inside the lock
        // stops two threads that both saw false from starting two queries.
        if (!versionsLoaded) {
            synchronized (versionLock) {
                if (!versionsLoaded) {
                    // Drops any earlier handle before storing the new one, so only one query
                    // subscription is referenced.
                    unsubscribeVersionCallable();
                    // The response consumer is an inner class bound to this instance, so the
                    // versions are applied through the first TileCache that starts the query.
                    setVersionSubscription(MapDataVersionCache.fetchDataVersion()
                        .e(new TileCache.VersionResponseConsumer(), new TileCache.VersionErrorConsumer()));
                    // Set right after starting, so a constructor running while the query is
                    // pending starts nothing new.
                    setVersionsLoaded(true);
                }
            }
        }
    }

    /**
     * requestTile
     *
     * @param requestInfo TileRequestInfo
     * @return generic response
     */
    public GetTileResponseDTO requestTile(TileRequestInfo requestInfo) {
        // On denial only the return info and HTTP 403 are filled in and no network call is made.
        GetTileResponseDTO responseDTO = new GetTileResponseDTO();
        if (!hasIdentityPermission()) {
            if (!permissionWarned) {
                LogM.e(TAG, "startUrlRequest Identity fail, do not has permission get tile. authResult :"
                        + AuthUtil.getAuthResult());
                permissionWarned = true;
            }
            responseDTO.updateReturnInfo(ReturnCode.NO_PERMISSION);
            responseDTO.setHttpCode(403);
            return responseDTO;
        }

        GetTileRequestDTO requestBean = new GetTileRequestDTO();
        populateRequest(requestBean, requestInfo);
        // The client's response is returned as is, so its HTTP code and tile content drive
        // TileRequestHandler.getTile.
        return TileClient.getTile(requestBean);
    }

    /**
     * cancelTile
     *
     * @param requestInfo TileRequestInfo
     */
    public void cancelTile(TileRequestInfo requestInfo) {
        // Unlike requestTile, every denied cancel is logged, not only the first.
        if (!hasIdentityPermission()) {
            LogM.e(TAG, "cancelUrlRequest Identity fail :" + AuthUtil.getAuthResult());
            return;
        }

        // With no CDN address known from GrsCache the cancel is dropped before any request object
        // is built.
        if (com.huawei.hms.maps.foundation.cache.GrsCache.getCdnAddress() == null) {
            LogM.e(TAG, "cdnaddress is null ");
            return;
        }

        GetTileRequestDTO request = new GetTileRequestDTO();
        // Built with the same populateRequest as the fetch, so the client gets fields that match
        // the original request.
        populateRequest(request, requestInfo);
        TileClient.cancelTile(request);
    }

    /**
     * The four versions are updated independently: a valid value replaces the stored one and an
     * invalid one keeps the previous value with a warning, so a response with tile version "v2"
     * and an empty indoor version changes only the tile version.
     */
    private void applyVersions(QueryDataVersionResponseDTO response) {
        String candidate;
        candidate = response.getVmpTileVersion();
        if (isValidVersion(candidate)) {
            setTileVersion(candidate);
        } else {
            LogM.w(TAG,
                    "tileVersion in response is invalid ,using current tileVersion. current : " + tileVersion + " , in response :"
                            + candidate);
        }
        candidate = response.getTerrainRgbVersion();
        if (isValidVersion(candidate)) {
            setTerrainRgbVersion(candidate);
        } else {
            LogM.w(TAG,
                    "terrainRgbVersion in response is invalid ,using current terrainRgbVersion. current : " + terrainRgbVersion
                            + " , in response :" + candidate);
        }
        candidate = response.getLandmarkVersion();
        if (isValidVersion(candidate)) {
            setLandmarkVersion(candidate);
        } else {
            LogM.w(TAG,
                    "landmarkVersion in response is invalid ,using current landmarkVersion. current : "
                            + landmarkVersion + " , in response :" + candidate);
        }

        candidate = response.getIndoorVersion();
        if (isValidVersion(candidate)) {
            setIndoorVersion(candidate);
        } else {
            LogM.w(TAG,
                    "indoorVersion in response is invalid ,using current indoorVersion. current : " + indoorVersion
                            + " , in response :" + candidate);
        }
    }

    /**
     * Rejects null, empty and the literal "0"; any other string counts as valid.
     */
    private boolean isValidVersion(String candidate) {
        return !TextUtils.isEmpty(candidate) && !candidate.equals("0");
    }

    /**
     * <p>release version load subscription.</p>
     */
    public static void releaseVersionSubscription() {
        unsubscribeVersionCallable();
    }

    private static void unsubscribeVersionCallable() {
        // Only a live handle is disposed and its reference cleared; an already disposed handle
        // keeps its reference and nothing is logged.
        if (versionSubscription != null && !versionSubscription.isDisposed()) {
            versionSubscription.dispose();
            setVersionSubscription(null);
            LogM.d(TAG, "tileVersionCallable unSubscribe");
        }
    }

    /**
     * <p>return tile version.</p>
     *
     * @return return tile version
     */
    public static String getTileVersion() {
        return tileVersion;
    }

    /**
     * <p>return indoor version.</p>
     *
     * @return return indoor version
     */
    public static String getIndoorVersion() {
        return indoorVersion;
    }

    /**
     * <p>return terrain rgb version.</p>
     *
     * @return return terrain rgb version
     */
    public static String getTerrainRgbVersion() {
        return terrainRgbVersion;
    }

    /**
     * Fills dto in one of two shapes. Tile type "9" gets zoom, size, a location string, style and
     * preview ids from MapStyleManager and a fixed scale of 2. Every other type gets x/y/z, a
     * timestamp, the matching data version, the data key and a public flag.
     */
    private static void populateRequest(GetTileRequestDTO dto, TileRequestInfo requestInfo) {

        dto.setTileType(requestInfo.getTileType());
        LogM.d(TAG, dto.getTileType());

        if ("9".equals(requestInfo.getTileType())) {
            dto.setZoom(requestInfo.getZoom());
            dto.setWidth(requestInfo.getWidth());
            dto.setHeight(requestInfo.getHeight());
            // Joined with a comma, so a location of 116.3 and 39.9 becomes "116.3,39.9".
            dto.setLocation(requestInfo.getLocationX() + "," + requestInfo.getLocationY());
            dto.setStyleId(MapStyleManager.getInstance().getStyleId());
            dto.setPreviewId(MapStyleManager.getInstance().getPreviewId());
            dto.setLanguage(requestInfo.getLanguage());
            dto.setScale(2);

            // Only the map type "terrain" sets the DTO map type; any other map type leaves it
            // unset.
            if ("terrain".equals(requestInfo.getMapType())) {
                dto.setMapType("TERRAIN");
            }

        } else {
            String tileVersion;
            // Types "25", "23" and "10" each have their own version and every other type uses the
            // general tile version; a version not loaded yet is passed on as null.
            switch (requestInfo.getTileType()) {
                case "25":
                    tileVersion = terrainRgbVersion;
                    break;
                case "23":
                    tileVersion = landmarkVersion;
                    break;
                case "10":
                    tileVersion = indoorVersion;
                    break;
                default:
                    tileVersion = TileCache.tileVersion;
            }
            dto.setX(requestInfo.getX());
            dto.setY(requestInfo.getY());
            dto.setZ(requestInfo.getZ());
            dto.setLanguage(requestInfo.getLanguage());
            dto.setP(requestInfo.getP());
            // Stamps the moment the request is built, in epoch milliseconds.
            dto.setStartTime(System.currentTimeMillis());
            dto.setTileVersion(tileVersion);
            dto.setDataKey(requestInfo.getDataKey());
            // Sent as 1 or 0; only type "90" with a public data key yields 1.
            dto.setIsPublic(isPublicTile(requestInfo) ? 1 : 0);

            // A scale of zero or less on a type "6" request leaves the DTO's own scale untouched.
            if ("6".equals(requestInfo.getTileType()) && requestInfo.getScale() > 0) {
                dto.setScale(requestInfo.getScale());
            }

            // Encryption is copied only for types "8" and "27"; other types never carry it.
            if ("8".equals(requestInfo.getTileType()) || "27".equals(requestInfo.getTileType())) {
                dto.setEncryption(requestInfo.getEncryption());
            }
        }
    }

    /**
     * Only type "90" can be public. The data key is cut at its first comma, so "abc,def,ghi" is
     * tested as "abc" and a key without a comma is tested whole.
     */
    private static boolean isPublicTile(TileRequestInfo tileRequestInfo) {
        if (!"90".equals(tileRequestInfo.getTileType())) {
            return false;
        }
        String dataKey = tileRequestInfo.getDataKey().split(",", 2)[0];
        return DataKeyUtil.isPublicDataKey(dataKey);
    }

    /**
     * Allows three auth states: success, an empty result, and pending authentication, so tiles are
     * still fetched while auth is in progress; any other result denies.
     */
    private boolean hasIdentityPermission() {
        String authResult = AuthUtil.getAuthResult();

        return (com.huawei.hms.maps.foundation.consts.ReturnCode.SUCCESS.matches(authResult) || "".equals(authResult)
                || com.huawei.hms.maps.foundation.consts.ErrorCodes.AUTH_PENDING.matches(authResult));

    }

    /**
     * Splits the tile type on commas and returns true at the first part equal to "1", "2", "3",
     * "4" or "20"; "7,20" matches through its second part, while "7,8" does not.
     */
    private static boolean matchesVersionType(TileRequestInfo requestInfo) {

        for (final String mapType : requestInfo.getTileType().split(",")) {
            boolean isMatchVersion1 = false;
            boolean isMatchVersion2 = false;
            if (mapType.equals("1") || mapType.equals("2") || mapType.equals("3")) {
                isMatchVersion1 = true;
            }

            if (mapType.equals("4") || mapType.equals("20")) {
                isMatchVersion2 = true;
            }

            if (isMatchVersion1 || isMatchVersion2) {
                return true;
            }
        }

        return false;
    }

    /**
     * handleVersionResponse
     *
     * @param tileCache instance of tile cache
     * @param responseDTO get version response
     */
    public static void handleVersionResponse(TileCache tileCache, QueryDataVersionResponseDTO responseDTO) {
        // applyVersions reads only the response and writes static fields, so every instance sees
        // the result whichever instance is passed.
        tileCache.applyVersions(responseDTO);
    }

    /**
     * VersionResponseConsumer.
     */
    public class VersionResponseConsumer implements c_2 {
        private VersionResponseConsumer() {
        }

        @Override
        public void accept(Object responseDTO) {
            // Values arrive untyped and are cast; anything other than a
            // QueryDataVersionResponseDTO throws ClassCastException.
            onVersionResponse((QueryDataVersionResponseDTO) responseDTO);

        }

        public void onVersionResponse(QueryDataVersionResponseDTO responseDTO) {
            String returnCode = responseDTO.getReturnCode();
            // On a failed return code the stored versions stay, the handle stays, and
            // versionsLoaded stays true, so no later constructor starts a new query.
            if (!com.huawei.hms.maps.foundation.consts.ReturnCode.SUCCESS.matches(returnCode)) {
                LogM.e(TAG, "query data version failed. " + "returnCode : " + returnCode + " , " + "returnDesc : "
                        + responseDTO.getReturnDesc());
                return;
            }
            handleVersionResponse(TileCache.this, responseDTO);
            LogM.i(TAG, "get data version success. tileVersion : " + getTileVersion());
            // Disposes the query handle once the versions are applied.
            releaseVersionSubscription();
        }
    }

    /**
     * TileRequestHandler
     */
    public static class TileRequestHandler implements HWMap.ErrorReportListener, HWMap.TileRequester,
            HWMap.VmpChangedRequester, HWMap.TileCanceller {
        /**
         * Consulted only outside v2 mode; in v2 mode getTile serves any tile type.
         */
        private static final List<String> supportedTileTypes = new ArrayList<>(
                Arrays.asList("25", "23", "6", "27", "9", "10"));

        private TileCache tileCache;

        /**
         * constructor of tile request handler
         *
         * @param tileCache instance of tile cache
         */
        public TileRequestHandler(TileCache tileCache) {
            this.tileCache = tileCache;
        }

        @Override
        public boolean getTile(TileRequestInfo request, HWMap.TileCallback callback) {
            // In v2 mode every type goes on; otherwise only listed types do, and the rest fall
            // through to the trailing 403 failure.
            if (ApiVersionUtil.isV2() || !supportedTileTypes.contains(request.getTileType())) {
                // A needed version that is still empty ends the request with 403 without touching
                // the network.
                if (isVersionMissing(request.getTileType())) {
                    LogM.d(TAG, "dateVersion is empty, cancel current request.");
                } else {
                    LogM.d(TAG, "tile to be shielded " + request.getX() + "_"
                            + request.getY() + "_" + request.getZ());

                    // Blocks only tiles that TileProviderManager shields and whose type is
                    // versioned per matchesVersionType; unshielded tiles and unversioned types go
                    // on.
                    if (!com.huawei.hms.maps.provider.util.TileProviderManager.isTileShielded(request) || !isVersionedTile(request)) {
                        GetTileRequestDTO requestBean = new GetTileRequestDTO();
                        fillRequest(requestBean, request);
                        // Type "5" tiles go to the registered listener when one exists; its
                        // callback forwards bytes and codes to the engine callback, and the
                        // listener's return value becomes getTile's result.
                        if(requestBean.getTileType().equals("5") && com.huawei.hms.maps.provider.util.TileProviderManager.getTileRequestListener() != null) {
                            return com.huawei.hms.maps.provider.util.TileProviderManager.getTileRequestListener().getTile(requestBean, new com.huawei.hms.maps.provider.util.TileProviderManager.TileRequestCallback() {
                                @Override
                                public void onResponse(byte[] tileContent, int httpCode) {
                                    LogM.w(TAG, "tile got from 3rd " + tileContent.length);
                                    callback.onResponse(tileContent, httpCode);
                                }

                                @Override
                                public void onFailure(int httpCode) {
                                    callback.onFailure(httpCode);
                                }
                            });
                        }else {
                            GetTileResponseDTO responseDTO = tileCache.requestTile(request);
                            int httpCode = responseDTO.getHttpCode();


                            // Shielding is checked again after the network call, so a tile
                            // shielded while its request ran is dropped and reported as 403 below.
                            if (!com.huawei.hms.maps.provider.util.TileProviderManager.isTileShielded(request) || !isVersionedTile(request)) {
                                if (HttpURLConnection.HTTP_OK == httpCode) {
                                    callback.onResponse(responseDTO.getTileContent(), httpCode);
                                    return true;
                                } else {
                                    // A non-200 response reports failure only if it carries an
                                    // HTTP code; either way this path returns false without the
                                    // trailing 403.
                                    if (!responseDTO.isHttpCodeEmpty()) {
                                        callback.onFailure(httpCode);
                                    }
                                    return false;
                                }
                            } else {
                                LogM.w(TAG, "tile shielded at end " + request.getX() + "_"
                                        + request.getY() + "_" + request.getZ());
                            }
                        }

                    } else {
                        LogM.d(TAG, "tile shielded " + request.getX() + "_"
                                + request.getY() + "_" + request.getZ());

                    }
                }

            } else {
                LogM.d(TAG, "Unsupported tile type.");
            }
            // Reached for an unsupported type, a missing version, a shielded tile, or a tile
            // shielded after fetching; each reports 403 and returns false.
            callback.onFailure(HttpURLConnection.HTTP_FORBIDDEN);

            return false;
        }

        /**
         * Only types "10" and "25" must have their own version before fetching; "23" and all
         * others go on even when their version is empty.
         */
        private boolean isVersionMissing(String tileType) {
            if (tileType.equals("10") && TextUtils.isEmpty(getIndoorVersion())) {
                LogM.d(TAG, "indoorVersion is empty.");
                return true;
            }
            if (tileType.equals("25") && TextUtils.isEmpty(getTerrainRgbVersion())) {
                LogM.d(TAG, "terrainRgbVersion is empty.");
                return true;
            }
            return false;
        }

        @Override
        public boolean getVmpChanged(List<LevelTileInfo> levelTiles, HWMap.TileCallback callback) {
            LogM.i(TAG, "send vmp changed request.");
            if (!ApiVersionUtil.isV2()) {
                LogM.e(TAG, "get vmp is using v1.");
                callback.onFailure(-1);
                return false;
            }

            if (TextUtils.isEmpty(getTileVersion())) {
                LogM.e(TAG, "get vmp tileVersion is null.");
                callback.onFailure(-1);
                return false;
            }
            if (levelTiles == null || levelTiles.size() == 0) {
                LogM.e(TAG, "get vmp VmpChangedRequestBean list is null.");
                callback.onFailure(-1);
                return false;
            }

            GetTileResponseDTO response = TileClient.getTile(buildVmpChangedRequest(levelTiles));
            if (response == null) {
                LogM.e(TAG, "get vmp changed response from server is null");
                callback.onFailure(-1);
                return false;
            }

            if (response.getHttpCode() != HttpURLConnection.HTTP_OK || response.getTileContent() == null) {
                callback.onFailure(-1);
                return false;
            } else {
                LogM.i(TAG, "get vmp changed response from server success");
                callback.onResponse(response.getTileContent(), HttpURLConnection.HTTP_OK);
                return true;
            }
        }

        /**
         * Sets only the level tiles on the request; each last data version becomes a string with
         * String.valueOf, so 42 is sent as "42".
         */
        private GetTileRequestDTO buildVmpChangedRequest(List<LevelTileInfo> levelTileInfoList) {
            GetTileRequestDTO mapServerTileRequestBean = new GetTileRequestDTO();
            List<LevelTile> levelTiles = new ArrayList<>();
            for (LevelTileInfo levelTileInfo : levelTileInfoList) {
                LevelTile levelTile = new LevelTile();
                levelTile.setLevelTileId(levelTileInfo.getLevelTileId());
                levelTile.setLastDataVersion(String.valueOf(levelTileInfo.getLastDataVersion()));
                levelTiles.add(levelTile);
            }
            mapServerTileRequestBean.setLevelTiles(levelTiles);
            return mapServerTileRequestBean;
        }

        @Override
        public void cancelTile(TileRequestInfo request) {
            // Mirrors getTile's routing, so a type "5" tile fetched through the listener is
            // cancelled through it as well.
            if (request.getTileType().equals("5") && com.huawei.hms.maps.provider.util.TileProviderManager.getTileRequestListener() != null) {
                GetTileRequestDTO requestBean = new GetTileRequestDTO();
                fillRequest(requestBean, request);
                com.huawei.hms.maps.provider.util.TileProviderManager.getTileRequestListener().cancelTile(requestBean);
            } else {
            tileCache.cancelTile(request);
            }
        }

        @Override
        public void onErrorReport(int status, String message) {
            String errorCode = String.valueOf(status);
            // The status is compared as a decimal string; ignored statuses return at once without
            // logging.
            if (com.huawei.hms.maps.provider.consts.TileStatus.PARSE_IGNORED.matches(errorCode)) {
                return;
            }
            if (com.huawei.hms.maps.provider.consts.TileStatus.PARSE_SUCCESS.matches(errorCode) || com.huawei.hms.maps.provider.consts.TileStatus.PARSE_FINISHED.matches(errorCode)) {
                LogM.d(TAG, " tile parse callback , status is " + status);
                // A parsed tile counts as proof that auth works, so the auth state is reset.
                AuthUtil.resetAuthState();
            } else {
                LogM.i(TAG, " tile parse callback , error report. status is " + status);
                boolean isAuthError = com.huawei.hms.maps.provider.consts.TileStatus.AUTH_INVALID.matches(errorCode) || com.huawei.hms.maps.provider.consts.TileStatus.AUTH_FAILED.matches(errorCode)
                        || com.huawei.hms.maps.provider.consts.TileStatus.AUTH_EXPIRED.matches(errorCode);
                boolean isRepeatable = com.huawei.hms.maps.provider.consts.TileStatus.RETRYABLE_ERROR.matches(errorCode)
                        || com.huawei.hms.maps.provider.consts.TileStatus.RETRYABLE_TIMEOUT.matches(errorCode);
                // Auth errors and retryable errors both trigger an auth refresh before the error
                // trace is pushed.
                if (isAuthError || isRepeatable) {
                    AuthUtil.refreshAuth();
                }
                ErrorTraceLogDTO logDTO = new ErrorTraceLogDTO();
                logDTO.setScenario("RIEMANN_ENGINE_ERROR");
                // Every status other than ignored, success or finished is pushed with its
                // TileStatus name, the message, device model and Android release.
                logDTO.putErrorCode("ErrorCode", com.huawei.hms.maps.provider.consts.TileStatus.fromCode(status).toString());
                logDTO.putErrorDesc("ErrorDesc", message);
                logDTO.putDeviceModel("DeviceModel", DeviceInfoUtil.getModel());
                logDTO.putAndroidVersion("AndroidVersion", Build.VERSION.RELEASE);
                logDTO.setMessage(message);
                LogPushManager.addError(logDTO);
            }

        }

    }

    /**
     * Public entry for populateRequest so the nested handler builds requests exactly as TileCache
     * does.
     */
    public static void fillRequest(GetTileRequestDTO requestBean, TileRequestInfo request) {
        populateRequest(requestBean, request);
    }

    public static boolean isVersionedTile(TileRequestInfo request) {
        return matchesVersionType(request);
    }

    /**
     * Passing false lets the next TileCache constructor start a new version query.
     */
    public static void setVersionsLoaded(boolean versionsLoaded) {
        TileCache.versionsLoaded = versionsLoaded;
    }

    public static void setVersionSubscription(b_2 versionSubscription) {
        TileCache.versionSubscription = versionSubscription;
    }

    public static void setTerrainRgbVersion(String tileVersion) {
        TileCache.terrainRgbVersion = tileVersion;
    }

    public static void setLandmarkVersion(String landmarkVersion) {
        TileCache.landmarkVersion = landmarkVersion;
    }

    public static void setIndoorVersion(String indoorVersion) {
        TileCache.indoorVersion = indoorVersion;
    }

    public static void setTileVersion(String tileVersion) {
        TileCache.tileVersion = tileVersion;
    }

    /**
     * VersionErrorConsumer.
     */
    public static class VersionErrorConsumer implements c_2 {
        private VersionErrorConsumer() {
        }

        @Override
        public void accept(Object throwable) {
            // Values arrive untyped and are cast to Throwable before handling.
            onVersionQueryFailed((Throwable) throwable);
        }

        public void onVersionQueryFailed(Throwable throwable) {
            LogM.e(TAG, "query mapDataVersion failed!");
            // Clears the loaded flag so the next TileCache constructor retries the query, then
            // disposes the failed handle.
            setVersionsLoaded(false);
            releaseVersionSubscription();
        }
    }
}

/*
 * Wraps one tile overlay that lives in the native map core. The constructor reads the options,
 * registers the overlay natively and keeps the returned id. Each setter forwards a changed value
 * through that id and mirrors it in a field. Every mutator checks destroyed first, then
 * initialized, so calls after remove() or after a failed construction only return or log.
 * removedTiles is a coordinate set the tile manager consults to skip reloads. remove() tears down
 * native state and the map's registry entry, and clearCache() hands the overlay back to the
 * manager for a forced reload.
 */
package com.huawei.hms.maps;

import com.huawei.map.MapController;
import com.huawei.map.MapCoreWrap;

import java.util.HashSet;

/**
 * {@link TileOverlay} 里定义的接口的完整功能请参考父类 {@link TileOverlay}.
 *
 */
public class TileOverlayImpl implements TileOverlay {
    /**
     * Set through setManager; clearCache triggers a reload only when this is non-null.
     */
    public TileOverlayManager manager = null;

    private MapImpl map;
    private MapCoreWrap mapCoreWrap;
    private TileProvider option;

    /**
     * 是否已经完成了初始化
     */
    private boolean initialized = false;
    /**
     * Native id returned when the overlay is added. It stays 0 if the map was not ready at
     * construction, and reset() sets it back to 0 after removal.
     */
    public int overlayId;
    /**
     * 透明度
     */
    private float transparency = 0;
    /**
     * 取值越大，显示在上层。
     */
    private float zIndex = 0;
    /**
     * 是否可见
     */
    private boolean visible = true;
    /**
     * 动态加载瓦片后是否动画显示
     */
    private boolean fadeIn = false;

    /**
     * Tile coordinates that loadTiles skips unless forcing. removeTile deletes entries and
     * isTileNotLoaded tests for absence, both synchronized on this overlay.
     */
    private HashSet<TileCoord> removedTiles = new HashSet<TileCoord>();

    /**
     * Set only at the end of a successful remove(); once true, every mutator returns immediately.
     */
    private boolean destroyed;

    public TileOverlayImpl(MapImpl map, TileOverlayOptions option) {
        // Any of these early returns leaves initialized false, so every mutator later just logs
        // and returns.
        if (map == null || option == null || map.isDestroyed()) {
            Logger.warn("TileOverlayImpl", "TileOverlay has not initialized!");

            if (option == null) {
                Logger.warn("TileOverlayImpl", "option == null");
            }

            if (map == null) {
                Logger.warn("TileOverlayImpl", "iMap == null");
            }
            return;
        }

        this.map = map;

        MapController mapController = MapControllerHelper.getMapController(map);
        // Without a controller the overlay stays uninitialized and mapCoreWrap stays null.
        if (mapController == null) {
            return;
        }
        this.mapCoreWrap = new MapCoreWrap(mapController);

        this.option = option.getTileProvider();
        // A missing tile provider also leaves the overlay uninitialized.
        if (this.option == null) {
            initialized = false;
            return;
        }

        this.zIndex = TileOverlayOptionsUtil.getZIndex(option);
        this.fadeIn = TileOverlayOptionsUtil.isFadeIn(option);
        this.transparency = TileOverlayOptionsUtil.getTransparency(option);
        this.visible = TileOverlayOptionsUtil.isVisible(option);
        int addedId = 0;
        // If the map is not ready, no native overlay is created, yet initialized still becomes
        // true with overlayId 0, so later setters target id 0.
        if (mapCoreWrap.isMapReady()) {
            addedId = mapCoreWrap.mapController.nativeAddTileOverlay(mapCoreWrap.getMapHandle(),
                    transparency, zIndex, visible, fadeIn);
        } else {
            Logger.warn("MapCoreWrap", "地图未初始化完成。");
        }
        overlayId = addedId;
        initialized = true;
    }

    /**
     * 设置叠加层透明度
     * @param transparency 透明度
     */
    @Override
    public void setTransparency(float transparency) {
        if (destroyed) {
            return;
        }
        if (!initialized  ) {
            Logger.warn("TileOverlayImpl", "TileOverlay has not initialized!");
            return;
        }

        // Changes under 0.001 skip the native call, but the field below is still updated; for
        // example, going from 0.5 to 0.5005 stores 0.5005 without calling native code.
        if (isDifferent(transparency, this.transparency)) {
            boolean result;
            if (mapCoreWrap.isMapReady()) {
                result = mapCoreWrap.mapController.nativeTileOverlaySetAlpha(mapCoreWrap.getMapHandle(),
                        overlayId, transparency);
            } else {
                Logger.warn("MapCoreWrap", "地图未初始化完成。");
                result = false;
            }

            Logger.info("TileOverlayImpl", "setTransparency " + (result ? "success" : "fail"));
        }
        this.transparency = transparency;
    }

    /**
     * 设置叠加层的 zIndex
     *
     * @param zIndex Index of TileOverlay.
     */
    @Override
    public void setZIndex(float zIndex) {
        if (destroyed) {
            return;
        }
        if (!initialized) {
            Logger.warn("TileOverlayImpl", "TileOverlay has not initialized!");
            return;
        }

        if (isDifferent(zIndex, this.zIndex)) {
            boolean result;
            if (mapCoreWrap.isMapReady()) {
                result = mapCoreWrap.mapController.nativeTileOverlaySetZIndex(mapCoreWrap.getMapHandle(),
                        overlayId, zIndex);
            } else {
                Logger.warn("MapCoreWrap", "地图未初始化完成。");
                result = false;
            }
            Logger.info("TileOverlayImpl", "setZIndex " + (result ? "success" : "fail"));
        }

        this.zIndex = zIndex;
    }

    /**
     * 移除叠加层
     *
     */
    @Override
    public void remove() {
        if (destroyed) {
            return;
        }
        if (!initialized) {
            Logger.warn("TileOverlayImpl", "TileOverlay has not initialized!");
            return;
        }

        // The native cache is cleared first. If that fails, the method returns early and the
        // overlay stays registered, initialized and not destroyed.
        boolean clearResult = mapCoreWrap.clearTileOverlayCache(overlayId);
        if (!clearResult) {
            Logger.warn("TileOverlayImpl", "clearTileOverlayCache fail!");
            return;
        }
        boolean result;
        if (mapCoreWrap.isMapReady()) {
            result = mapCoreWrap.mapController.nativeRemoveTileOverlay(mapCoreWrap.getMapHandle(), overlayId);
        } else {
            Logger.warn("MapCoreWrap", "地图未初始化完成。");
            result = false;
        }

        // A failed native removal also returns before the registry and local state are touched.
        if (!result) {
            Logger.warn("TileOverlayImpl", "removeTileOverlay fail!");
            return;
        }

        // 从overlay集合中移除
        if (map.getOverlays() != null) {
            // Removing through the values view drops the map entry whose value is this overlay
            // from the backing map.
            map.getOverlays().values().remove(this);
        }
        // 重置
        reset();
        destroyed = true;
    }

    @Override
    public String getId() {
        // After remove() the id has been reset, so this becomes "TileOverlay0".
        return "TileOverlay" + overlayId;
    }

    /**
     * 叠加瓦片淡入展示
     *
     * @param fadeIn true展示，false不展示
     */
    @Override
    public void setFadeIn(boolean fadeIn) {
        if (destroyed) {
            return;
        }
        if (!initialized  ) {
            Logger.warn("TileOverlayImpl", "TileOverlay has not initialized!");
            return;
        }
        // The field is stored before the native call, so it keeps the new value even when the map
        // is not ready and the call is logged as failing; setVisible behaves the same way.
        if (this.fadeIn != fadeIn) {
            this.fadeIn = fadeIn;
            boolean result;
            if (mapCoreWrap.isMapReady()) {
                result = mapCoreWrap.mapController.nativeTileOverlaySetFadeIn(mapCoreWrap.getMapHandle(),
                        overlayId, fadeIn);
            } else {
                Logger.warn("MapCoreWrap", "地图未初始化完成。");
                result = false;
            }
            Logger.info("TileOverlayImpl", "setFadeIn " + (result ? "success" : "fail"));
        }

    }

    /**
     * 设置可见
     *
     * @param visible true可见，false不可见
     */
    @Override
    public void setVisible(boolean visible) {
        if (destroyed) {
            return;
        }
        if (!initialized  ) {
            Logger.warn("TileOverlayImpl", "TileOverlay has not initialized!");
            return;
        }
        if(this.visible != visible){
            this.visible = visible;

            boolean result;
            if (mapCoreWrap.isMapReady()) {
                result = mapCoreWrap.mapController.nativeTileOverlaySetVisibility(mapCoreWrap.getMapHandle(),
                        overlayId, visible);
            } else {
                Logger.warn("MapCoreWrap", "地图未初始化完成。");
                result = false;
            }
            Logger.info("TileOverlayImpl", "setVisible " + (result ? "success" : "fail"));
        }
    }

    private static boolean isDifferent(float a, float b) {
        // Tolerance of 0.001: 1.0 against 1.0009 counts as equal, while 1.0 against 1.002 counts
        // as different.
        return Math.abs(a - b) >= 0.001F;
    }

    /**
     * 复位参数
     */
    private void reset() {
        // Leaves visible false and every numeric value at zero. initialized is left unchanged,
        // which is why remove() also sets destroyed.
        fadeIn = false;
        overlayId = 0;
        zIndex = 0;
        transparency = 0;
        visible = false;
    }

    public void setManager(TileOverlayManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean isFadeIn() {
        return fadeIn;
    }

    public synchronized boolean removeTile(TileCoord key) {
        // Returns true only if the coordinate was in the set.
        return removedTiles.remove(key);
    }

    @Override
    public float getTransparency() {
        return transparency;
    }

    public synchronized boolean isTileNotLoaded(TileCoord key) {
        // True when the coordinate is absent from removedTiles; loadTiles uses this to decide
        // whether to fetch a tile.
        return !removedTiles.contains(key);
    }

    public int getOverlayId() {
        return overlayId;
    }

    public TileProvider getOption() {
        return option;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void clearCache() {
        if (destroyed) {
            return;
        }
        if (!initialized) {
            Logger.warn("TileOverlayImpl", "TileOverlay has not initialized!");
            return;
        }
        // The native cache is cleared whatever the result. The manager then reloads with
        // forceLoad, so even tiles in removedTiles are fetched again.
        mapCoreWrap.clearTileOverlayCache(this.overlayId);

        if (manager != null) {
            manager.reloadOverlay(this);
        }
    }

    @Override
    public float getZIndex() {
        return zIndex;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

}

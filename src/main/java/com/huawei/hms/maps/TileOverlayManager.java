/*
 * Schedules tile loading for tile overlays on a worker pool. On each camera event, every overlay
 * registered on the map asks the native core which tiles it needs. Pending loads for that overlay
 * are cancelled, and one load task per tile is submitted. The map's shared task list records each
 * future with its overlay id so later passes can cancel them.
 */
package com.huawei.hms.maps;

import com.huawei.map.MapCoreWrap;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 瓦片加载管理器
 */
class TileOverlayManager implements MapEventListener {

    /**
     * Threads are named with the runnable's hash code to tell pool threads apart.
     */
    private static ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "TileOverlayThread" + r.hashCode());
        }
    };
    private ExecutorService executor;
    private MapImpl map;
    private MapCoreWrap mapCore;

    private boolean forceLoad = false;

    public TileOverlayManager(MapImpl map) {
        this.map = map;
        // Nine core and nine maximum threads with an unbounded queue; allowCoreThreadTimeOut lets
        // all nine exit after 5 seconds idle.
        ThreadPoolExecutor tpe = new ThreadPoolExecutor(9, 9,
                5L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), threadFactory);
        tpe.allowCoreThreadTimeOut(true);
        this.executor = tpe;
        mapCore = new MapCoreWrap(map.getMapCore());
    }

    private Future submitTask(Callable callable) {
        // Returns null once shutdown() has cleared the executor.
        if (executor != null) {
            return executor.submit(callable);
        }
        return null;
    }

    private boolean isValidTileArray(int[] tileCoords) {
        // The native array is flat triples, one per tile: length 6 is two tiles, and length 7 is
        // rejected.
        return tileCoords != null && tileCoords.length > 0 && tileCoords.length % 3 == 0;
    }

    /**
     * 重新加载所有叠加层的瓦片
     */
    private void loadAllOverlays() {
        Map<Integer, TileOverlayImpl> overlays = map.getOverlays();
        if (overlays == null || overlays.isEmpty()) {
            return;
        }

        Collection<TileOverlayImpl> values = overlays.values();
        for (TileOverlayImpl overlay : values) {
            loadTiles(overlay);
        }
    }

    /**
     * 加载叠加层需要的瓦片
     *
     * @param overlay 叠加层
     */
    private void loadTiles(TileOverlayImpl overlay) {
        List<TileLoadTask> tasks = map.getTileLoadTasks();

        // 取消所有未执行的相同overlay的任务
        if (tasks != null && tasks.size() > 0) {
            Iterator<TileLoadTask> iterator = tasks.iterator();
            while (iterator.hasNext()) {
                TileLoadTask task = iterator.next();
                if (task.getOverlayId() == overlay.getOverlayId()) {
                    // cancel(false) stops queued tasks but lets a running load finish.
                    task.getFuture().cancel(false);
                    iterator.remove();
                }
            }
        }

        // 所有需要加载的瓦片
        int[] loadTileCoords;
        if (mapCore.isMapReady()) {
            loadTileCoords = mapCore.mapController.nativeTileOverlayGetLoadTiles(mapCore.getMapHandle(),
                    overlay.getOverlayId());
        } else {
            Logger.warn("MapCoreWrap", "地图未初始化完成。");
            loadTileCoords = new int[0];
        }
        if (!isValidTileArray(loadTileCoords)) {
            return;
        }
        // Tile i reads elements 3i, 3i+1 and 3i+2; for example, i = 1 uses indexes 3, 4 and 5.
        for (int i = 0; i < loadTileCoords.length / 3; i++) {
            TileCoord tileCoord = new TileCoord(loadTileCoords[i * 3],
                    loadTileCoords[i * 3 + 1], loadTileCoords[i * 3 + 2]);
            // 被移除的瓦片不重新加载
            if (overlay.isTileNotLoaded(tileCoord) || forceLoad) {
                TileLoader tileLoader = new TileLoader(mapCore);
                TileLoadTask loadTask = new TileLoadTask(overlay.getOverlayId(),
                        submitTask(tileLoader.load(overlay, tileCoord)));
                tasks.add(loadTask);
            }

        }
    }

    public void shutdown() {
        if (executor != null) {
            // shutdownNow interrupts running loads and drops queued ones.
            executor.shutdownNow();
        }
        executor = null;
    }

    @Override
    public void onEvent(CameraEvent event) {
        // Every camera event triggers a full pass over all overlays, cancelling and resubmitting
        // their loads.
        loadAllOverlays();
    }

    public void reloadOverlay(TileOverlayImpl overlay) {
        // forceLoad applies only to this reload, so later loads again skip
        // tiles in removedTiles.
        forceLoad = true;
        loadTiles(overlay);
        forceLoad = false;
    }

}

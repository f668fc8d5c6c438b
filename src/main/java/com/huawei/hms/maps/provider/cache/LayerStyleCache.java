/*
 * Fetches a custom map layer's style from the map service through an asynchronous request and
 * hands the result to a CustomLayerCallback. getCustomLayerAsync stores the request in shared
 * fields, cancels any earlier subscription and starts LayerStyleRequestTask, so only the latest
 * call's state is used. For private layers the success consumer decodes the returned base64 zip
 * and writes it to the cache dir. It then installs the zip under files/custom-layer/<layerId> when
 * its version is newer than the one in the local info.txt. The callback then gets the install
 * path, or null for public layers or empty data.
 */
package com.huawei.hms.maps.provider.cache;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.hms.maps.MapClientIdentify;
import com.huawei.hms.maps.foundation.consts.ResultCodes;
import com.huawei.hms.maps.provider.client.layerstyle.LayerStyleClient;
import com.huawei.hms.maps.provider.client.layerstyle.dto.LayerStyleRequestDTO;
import com.huawei.hms.maps.provider.client.layerstyle.dto.LayerStyleResponseDTO;
import com.huawei.hms.maps.provider.util.CustomLayerUtils.CustomLayerCallback;
import com.huawei.hms.maps.provider.util.FileUtils;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.secure.android.common.util.SafeBase64;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import se.e_2;

import app.rx.b_2;

import ue.c_2;

import xe.d_2;

/**
 * Caches custom layer styles obtained from the map service.
 */
public class LayerStyleCache {
    private static final String TAG = "LayerStyleCache";

    private static final String HMS_MAP_DIR_NAME_CUSTOM_LAYER = "custom-layer";

    private static final String HMS_MAP_DIR_NAME_CUSTOM_LAYER_TEMP = "-temp";

    private static final String FILE_SUFFIX_ZIP = ".zip";

    private static final String METADATA_FILE_NAME = "info.txt";

    /**
     * Handle of the running request; unsubscribe disposes it, so neither a new request nor a
     * finished one leaves it open.
     */
    private b_2 subscription;

    private String layerId;

    private int layerType;

    private CustomLayerCallback callback;

    /**
     * Install directory of a private layer, passed to the callback; null for public layers or when
     * it could not be set up.
     */
    private String filePath = null;

    /**
     * obtain some layergroup style
     *
     * @param layerType layer type, 1 and 2 are public layers
     * @param layerId layer id
     * @param callback receives the result
     */
    public void getCustomLayerAsync(int layerType, String layerId, CustomLayerCallback callback) {
        LogM.d(TAG, "getCustomLayerAsync");
        this.layerId = layerId;
        this.layerType = layerType;
        this.callback = callback;
        // filePath is set only for private layers, as files/custom-layer/<layerId>. A failure here
        // leaves it null.
        filePath = null;
        if (isPrivateLayer(layerType)) {
            try {
                filePath = MapClientIdentify.getAppContext().getFilesDir().getCanonicalPath()
                    + File.separator + HMS_MAP_DIR_NAME_CUSTOM_LAYER + File.separator + this.layerId;

            } catch (IOException e) {
                LogM.e(TAG, "init filePath dir IOException");
            }
        }
        // A previous request is cancelled first, because its consumers would read the fields just
        // overwritten.
        unsubscribe();
        LayerStyleRequestTask layerStyleRequestTask = new LayerStyleRequestTask();
        e_2 observable = new d_2<>(layerStyleRequestTask);
        ye.b_2 ioScheduler = cf.a_2.b;
        subscription = observable.g(ioScheduler)
            .i(ioScheduler)
            .d(re.a_2.b())
            .e(new LayerStyleSuccessConsumer(), new LayerStyleErrorConsumer());
    }

    /**
     * Extracts into a temp folder first. Only after a successful unzip is the target folder
     * deleted, recreated and filled, so a failed unzip leaves the existing local copy in place,
     * and a failed copy puts it back.
     */
    private void unzipLayerStyle(String filePath, String itemFile, String layerTempPath) {
        boolean hasUnZipFile =
            FileUtils.unzip(filePath, layerTempPath, true, true);
        if (hasUnZipFile) {
            LogM.d(TAG, "unzip layer style files success");
            File layerStyle = new File(layerTempPath);
            File file = new File(itemFile);
            // The backup sits next to the target as <itemFile>-bak; any leftover backup is deleted
            // before the rename.
            File backup = new File(itemFile + "-bak");
            FileUtils.delete(backup);
            // False when there is no earlier install; then a failed copy has nothing to restore.
            boolean movedOld = file.renameTo(backup);
            FileUtils.delete(file);
            if (!file.exists()) {
                boolean mkdirsResult = file.mkdirs();
                LogM.d(TAG, "mkdirs result " + mkdirsResult);
            }
            boolean replaceStyleRes = FileUtils.copyFiles(layerStyle, file, true);
            // Example: the old install is moved to -bak and the copy fails, so the partial target
            // is deleted and the backup is renamed back; on success the backup is deleted.
            if (movedOld && !replaceStyleRes) {
                FileUtils.delete(file);
                backup.renameTo(file);
            } else if (movedOld) {
                FileUtils.delete(backup);
            }
            LogM.d(TAG,
                    "update local layer style files " + layerId + " " + (replaceStyleRes ? "success" : "failed"));
        } else {
            LogM.e(TAG, "unzip layer style failed: " + layerId);
        }
    }

    private void unsubscribe() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
            LogM.d(TAG, "unSubscribe");
        }
    }

    /**
     * Skips the download when the local install is at least as new: server version 5 against local
     * 5 returns, while 6 goes on.
     */
    private void handleResponse(LayerStyleResponseDTO responseDTO) {
        if (hasLocalFile()) {
            long version = Long.parseLong(responseDTO.getVersion());
            if (version <= getLocalVersion()) {
                return;
            }
        }
        try {
            // The zip and temp folder are named per layer id in the cache dir, as
            // custom-layer-<layerId>.zip and custom-layer-<layerId>-temp, so downloads of
            // different layers do not overwrite each other.
            String filePath =
                    MapClientIdentify.getAppContext().getCacheDir().getCanonicalPath()
                            + File.separator + HMS_MAP_DIR_NAME_CUSTOM_LAYER + "-" + layerId + FILE_SUFFIX_ZIP;
            String itemFile = this.filePath;
            String layerTempPath =
                    MapClientIdentify.getAppContext().getCacheDir().getCanonicalPath()
                            + File.separator + HMS_MAP_DIR_NAME_CUSTOM_LAYER + "-" + layerId
                            + HMS_MAP_DIR_NAME_CUSTOM_LAYER_TEMP;
            // layerData carries the zip as base64; it is decoded and written to disk before
            // unzipping.
            byte[] bytes = SafeBase64.decode(responseDTO.getLayerData(), Base64.DEFAULT);
            boolean hasZipFile = FileUtils.writeFile(bytes, filePath);
            if (hasZipFile) {
                unzipLayerStyle(filePath, itemFile, layerTempPath);
            } else {
                LogM.e(TAG, "unzip map style failed");
            }
        } catch (Exception e) {
            LogM.e(TAG, "init zip dir IOException");
            // An installed older layer stays usable; with no files there, no path is handed on.
            String[] files = this.filePath == null ? null : new File(this.filePath).list();
            if (files == null || files.length == 0) {
                this.filePath = null;
            }
        }
    }

    /**
     * Layer types 1 and 2 are public layers.
     */
    private boolean isPrivateLayer(int layerType) {
        return layerType != 1
            && layerType != 2;
    }

    /**
     * Tests only that the install directory exists, not that it holds valid files.
     */
    private boolean hasLocalFile() {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Reads the version from info.txt. String.matches needs the whole text to fit, and the dot
     * does not match line breaks, so the file must be version=<digits>, a newline, then at most
     * one more line. Example: version=12 followed by name=a gives 12, while no newline or a third
     * line gives 0, so any server version above 0 is newer.
     */
    private long getLocalVersion() {
        String metaDataTxt = FileUtils.readFile(filePath + File.separator + METADATA_FILE_NAME);
        if (!metaDataTxt.matches("version=\\d+\\n.*")) {
            return 0;
        }
        int index = metaDataTxt.indexOf("version=") + "version=".length();
        // The first newline ends the number; the regex check above ensures it comes right after
        // the digits.
        int endIndex = metaDataTxt.indexOf("\n");
        String version = metaDataTxt.substring(index, endIndex);
        return version.matches("\\d+") ? Long.parseLong(version) : 0;
    }

    /**
     * Reads layerId and layerType when it runs, so it uses the values set by the latest
     * getCustomLayerAsync.
     */
    public class LayerStyleRequestTask implements Callable {
        @Override
        public LayerStyleResponseDTO call() {
            LayerStyleRequestDTO requestDTO = new LayerStyleRequestDTO();
            requestDTO.setLayerId(layerId);
            // The service flag is 1 for public layer types 1 and 2 and 0 for every other type.
            requestDTO.setIsPublic(isPrivateLayer(layerType) ? 0 : 1);
            LayerStyleClient layerStyleClient = new LayerStyleClient();
            return layerStyleClient.requestLayerStyle(requestDTO);
        }
    }

    public class LayerStyleSuccessConsumer implements c_2<LayerStyleResponseDTO> {
        private LayerStyleSuccessConsumer() {}

        @Override
        public void accept(LayerStyleResponseDTO responseDTO) {
            LogM.d(TAG, "get Custom Layer from map service success ");
            if (ResultCodes.SUCCESS.isEqual(responseDTO.getReturnCode())) {
                // Public layers skip file handling, so the callback gets the null path set when
                // the request started.
                if (isPrivateLayer(layerType)) {
                    if (TextUtils.isEmpty(responseDTO.getLayerData())) {
                        // Empty data for a private layer gives a null path rather than the path of
                        // an old install.
                        filePath = null;
                    } else {
                        handleResponse(responseDTO);
                    }
                }
                // Called after handleResponse, so the path shows the install result;
                // handleResponse clears it when the directory ends up empty after a failure.
                if (callback != null) {
                    callback.addCustomLayer(filePath, responseDTO.getCdnEnable());
                }
            } else if (callback != null) {
                callback.addCustomLayerErr(responseDTO.getReturnCode());
            }
            unsubscribe();
        }
    }

    /**
     * The error path only logs and clears the subscription; the callback is not called.
     */
    public class LayerStyleErrorConsumer implements c_2<Throwable> {
        private LayerStyleErrorConsumer() {}

        @Override
        public void accept(Throwable throwable) {
            LogM.e(TAG, "get Custom Layer failed!  throwable = " + throwable.getMessage());
            unsubscribe();
        }
    }
}

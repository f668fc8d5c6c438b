/*
 * Fetches a custom tag layer from the map service, unpacks it under the app's files directory and
 * tracks the installed version in shared preferences. requestHAGLayerAsync stores the listener,
 * releases any earlier request and builds a chain around CustomLayerFetcher. The response consumer
 * then resolves the paths, writes and unpacks newer data, and passes either the target directory
 * or the error code to the listener. The lastTagVersion preference links the two ends: the fetcher
 * sends it as the current version, and unzipAndSaveVersion raises it only after a complete copy.
 */
package com.huawei.hms.maps.provider.cache;

import cf.a_2;

import android.content.SharedPreferences;
import android.util.Base64;

import com.huawei.hms.maps.MapClientIdentify;
import com.huawei.hms.maps.foundation.consts.ErrorCodes2;
import com.huawei.hms.maps.foundation.utils.PrefsUtils;
import com.huawei.hms.maps.provider.client.customlayer.CustomLayerClient;
import com.huawei.hms.maps.provider.client.customlayer.dto.CustomLayerRequestDTO;
import com.huawei.hms.maps.provider.client.customlayer.dto.CustomLayerResponseDTO;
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
 * ************************************************************************<br/>
 * <p>
 * Corresponding class for getting and refreshing the cache and resources of custom tag layers.<br/>
 * <p>
 * ************************************************************************<br/>
 */
public class CustomLayerCache {
    private static final String TAG = "CustomLayerCache";

    private final SharedPreferences prefs;
    /**
     * Handle of the current request; it is released when a new request starts and after either
     * consumer finishes.
     */
    private b_2 subscription;
    /**
     * All three paths stay empty until initPaths runs on a success or already-exists response; a
     * failed getCanonicalPath leaves that path at its earlier value.
     */
    private String zipPath = "";  //HAG地图样式资源文件
    private String targetDir = "";  //HAG地图样式文件解压后文件夹目录
    private String tempDir = "";    //HAG地图样式文件解压后临时文件夹目录

    /**
     * Custom Layer Listener
     */
    public interface CustomLayerListener {
        void addHAGCustomLayer(String targetDir);

        void addHAGCustomLayerErr(String errorCode);
    }

    /**
     * Custom Layer Listener
     */
    public CustomLayerListener listener;

    /**
     * custom layer cache constructor
     */
    public CustomLayerCache() {
        prefs = PrefsUtils.getSharedPreferences("com.huawei.hmsmap.updateFlag");
    }

    public void requestHAGLayerAsync(CustomLayerListener listener) {
        LogM.d(TAG, "getHAGLayerAsync");
        this.listener = listener;
        // Any earlier request is disposed before the new one is built, so at most one handle is
        // held.
        unsubscribe();
        CustomLayerFetcher customStyleFetcher = new CustomLayerFetcher();
        e_2 observable = new d_2<>(customStyleFetcher);
        ye.b_2 scheduler = a_2.b;
        subscription = observable.g(scheduler).i(scheduler).d(re.a_2.b()).e(new CustomLayerResponseConsumer(), new CustomLayerErrorConsumer());
    }

    private void initPaths() {
        try {
            zipPath = MapClientIdentify.getAppContext().getCacheDir().getCanonicalPath() + File.separator +
                    "card-map-style.zip";
        } catch (IOException e) {
            LogM.e(TAG, "init zip dir IOException");
        }

        try {
            targetDir = MapClientIdentify.getAppContext().getFilesDir().getCanonicalPath() + File.separator + "card" +
                    "-map-style";   //目标文件
        } catch (IOException e) {
            LogM.e(TAG, "init target dir IOException");
        }

        try {
            tempDir = MapClientIdentify.getAppContext().getCacheDir().getCanonicalPath() + File.separator + "card" +
                    "-map-style-temp";
        } catch (IOException e) {
            LogM.e(TAG, "init temp dir IOException");
        }
    }

    /**
     * Only a strictly newer server version is written. With a stored version of 3, a response
     * version of 5 is Base64-decoded into zipPath and unpacked, while 3 is ignored. Without
     * preferences the stored version counts as 0. Because the method is synchronized, two calls on
     * one instance cannot write zipPath at the same time.
     */
    private synchronized void handleResponse(CustomLayerResponseDTO response) {
        if (Long.parseLong(response.getVersion()) > (prefs != null ? prefs.getLong("lastTagVersion", 0L) :
                0L)) {//如果云端文件版本号大于本地文件版本号，则处理返回结果
            if (FileUtils.writeToFile(com.huawei.secure.android.common.util.SafeBase64.decode(response.getLayerData(), Base64.DEFAULT), zipPath)) {
                unzipAndSaveVersion(Long.parseLong(response.getVersion()));//下载样式压缩文件到临时路径，解压并获取version保存到preference
            } else {
                LogM.e(TAG, "unzip map style failed");
            }
        }
    }

    private void unzipAndSaveVersion(long version) {
        // Unpacking goes to tempDir first, so targetDir is replaced only after a whole archive has
        // been extracted.
        if (FileUtils.unzip(zipPath, tempDir, true, true)) {
            LogM.d(TAG, "unzip map style files success");
            //解压缩数据到临时文件目录
            File tempFolder = new File(tempDir);

            //接口数据目录
            File targetFile = new File(targetDir);
            File backupFile = new File(targetDir + "-bak");
            // The old target is moved aside as a backup; any stale backup is deleted first so the
            // rename has a free name.
            FileUtils.deleteFile(backupFile);
            boolean movedOld = targetFile.renameTo(backupFile);

            //将数据从临时文件目录拷贝到接口数据目录
            boolean copyOk = !targetFile.exists() && FileUtils.copyFolder(tempFolder, targetFile, true);
            // If the move succeeded but the copy failed, the partial target is deleted and the
            // backup is renamed back. After a successful copy the backup is discarded.
            if (movedOld && !copyOk) {
                FileUtils.deleteFile(targetFile);
                backupFile.renameTo(targetFile);
            } else if (movedOld) {
                FileUtils.deleteFile(backupFile);
            }
            // The version is saved only after a successful copy, so after a failed update the next
            // request still sends the old version.
            if (copyOk && prefs != null) {
                prefs.edit().putLong("lastTagVersion", version).apply();
            }
            LogM.d(TAG, "update local tag style files " + (copyOk ? "success" : "failed"));
        } else {
            LogM.e(TAG, "unzip map style failed");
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
     * The call class for get the custom layer information and the cache area.
     */
    public static class CustomLayerFetcher implements Callable<CustomLayerResponseDTO> {
        @Override
        public CustomLayerResponseDTO call() {
            CustomLayerRequestDTO request = new CustomLayerRequestDTO();
            request.setLayerId("weather_layer");
            // This static class cannot reach the outer prefs field, so it reads the same
            // preference file itself; without preferences the request's version is left unset.
            final SharedPreferences prefs = PrefsUtils.getSharedPreferences("com.huawei.hmsmap.updateFlag");
            if (prefs != null) {
                request.setVersion(String.valueOf(prefs.getLong("lastTagVersion", 0L)));
            }
            CustomLayerClient client = new CustomLayerClient();
            return client.queryCustomLayer(request);
        }
    }

    /**
     * The response operation class of the  Hag custom layer.
     */
    public class CustomLayerResponseConsumer implements c_2 {
        private CustomLayerResponseConsumer() {
        }

        public void onResponse(CustomLayerResponseDTO response) {
            LogM.d(TAG, "get Custom Layer from map service success ");
            String errorCode = response.getReturnCode();
            // The files are refreshed before the listener gets the target directory. The listener
            // gets the same path even when handleResponse skipped an older or equal version.
            if (ErrorCodes2.SUCCESS.matches(errorCode)) {
                initPaths();
                handleResponse(response);
                if (listener != null) {
                    listener.addHAGCustomLayer(targetDir);
                }
            } else if (ErrorCodes2.ALREADY_EXISTS.matches(errorCode)) {
                LogM.d(TAG, "get Custom Layer already exist");
                initPaths();
                if (listener != null) {
                    listener.addHAGCustomLayer(targetDir);
                }
            } else {
                LogM.d(TAG, "get Custom Layer error code = " + errorCode + "error Desc = " +
                        response.getReturnDesc());
                if (listener != null) {
                    listener.addHAGCustomLayerErr(response.getReturnCode());
                }
            }
            unsubscribe();

        }

        @Override
        public void accept(Object response) {
            onResponse((CustomLayerResponseDTO) response);
        }
    }

    /**
     * The exception operation class of the  Hag custom layer.
     */
    public class CustomLayerErrorConsumer implements c_2 {
        private CustomLayerErrorConsumer() {
        }

        public void onError(Throwable throwable) {
            LogM.e(TAG, "get Tag Layer failed!  throwable = " + throwable.getMessage());
            // Errors are only logged and the handle released; the listener is not called on this
            // path.
            unsubscribe();
        }

        @Override
        public void accept(Object throwable) {
            onError((Throwable) throwable);
        }
    }
}

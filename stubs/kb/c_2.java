package kb;

import android.net.Uri;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;

/**
 * Stands in for an R8-shortened name of okdownload's DownloadTask, whose constructor R8 cut down to the
 * values the app sets (the rest are DownloadTask.Builder's defaults): the real task does the work.
 */
public class c_2 extends DownloadTask {
    /**
     * @param parentUri the folder the file goes to
     * @param minIntervalMillisCallbackProcess least time between two progress callbacks
     * @param connectionCount how many connections download the file
     */
    public c_2(String url, Uri parentUri, int minIntervalMillisCallbackProcess, String filename,
            boolean passIfAlreadyCompleted, int connectionCount) {
        super(url, parentUri, 0, Builder.DEFAULT_READ_BUFFER_SIZE, Builder.DEFAULT_FLUSH_BUFFER_SIZE,
                Builder.DEFAULT_SYNC_BUFFER_SIZE, Builder.DEFAULT_SYNC_BUFFER_INTERVAL_MILLIS,
                Builder.DEFAULT_AUTO_CALLBACK_TO_UI_THREAD, minIntervalMillisCallbackProcess, null, filename,
                passIfAlreadyCompleted, Builder.DEFAULT_IS_WIFI_REQUIRED, null, connectionCount, null);
    }

    /** enqueue(listener) */
    public void h(DownloadListener listener) {
        enqueue(listener);
    }
}

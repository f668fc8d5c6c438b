package app.closet.support;

/**
 * Receives a start notice, progress values and, separately, a completion or failure notice.
 */
public abstract class ProgressCallback {
    public void onUnzipStart() {
    }
    public void onUnzipFailed(String msg) {
    }
    public abstract void onProgress(int progress);
    public abstract void onFinished();
}

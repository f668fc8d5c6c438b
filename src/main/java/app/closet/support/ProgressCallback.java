package app.closet.support;

/**
 * Receives progress values and, separately, a completion notice.
 */
public abstract class ProgressCallback {
    public abstract void onProgress(int progress);
    public abstract void onFinished();
}

/*
 * Loads media rows through a CursorLoader and logs each query's result or failure. If enabled and
 * the device has a camera, it prepends a synthetic capture row. One constructor takes a
 * caller-built selection on the Files collection. The other builds its selection from an album and
 * the gif-only option against the Images collection.
 */
package media.query;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.zhihu.matisse.internal.entity.Album;

import selection.SelectionOptions;

public final class MediaQueryLoader extends CursorLoader {
    public static final Uri FILES_URI = MediaStore.Files.getContentUri("external");
    public static final String[] MEDIA_TYPES = {String.valueOf(1), String.valueOf(3)};
    /**
     * FULL_PROJECTION has five columns including duration. PROJECTION below drops duration.
     */
    public static final String[] FULL_PROJECTION = {"_id", "_display_name", "mime_type", "_size", "duration"};
    public static final String[] PROJECTION = {"_id", "_display_name", "mime_type", "_size"};
    public final boolean includeCapture;

    /**
     * The selection and arguments are passed through unchanged and queried against FILES_URI.
     */
    public MediaQueryLoader(Context context, String selection, String[] selectionArgs, boolean includeCapture) {
        super(context, FILES_URI, FULL_PROJECTION, selection, selectionArgs);
        this.includeCapture = includeCapture;
    }


    @Override
    public final Cursor l() {
        Cursor cursor = null;
        try {
            cursor = super.l();
            // c is passed as the log's Context and m as the collection Uri.
            MediaQueryLog.logQuery(c, "photos", m, cursor);
        } catch (RuntimeException throwable) {
            MediaQueryLog.logQueryError(c, "photos", m, throwable);
            // The failure is logged first and then rethrown, so the caller still receives it.
            throw throwable;
        }
        // Both conditions must hold: the loader was built with capture enabled and the device
        // reports a camera.
        if (this.includeCapture && this.c.getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.camera")) {
            // Prepend a placeholder row for the camera capture entry.
            MatrixCursor captureCursor = new MatrixCursor(FULL_PROJECTION);
            // The five values follow FULL_PROJECTION in order: id -1, name "Capture", empty mime
            // type, size 0 and duration 0.
            captureCursor.addRow(new Object[]{-1L, "Capture", "", 0, 0});
            // The capture row comes first, so it sits at position 0 and every media row shifts
            // down by one.
            return new MergeCursor(new Cursor[]{captureCursor, cursor});
        }
        return cursor;
    }

    @Override
    public final void d() {
    }

    /**
     * The selection always starts with "_size>0". It adds " AND bucket_id=?" when album.a() is
     * false and " AND mime_type=?" when gif-only is on. The arguments are supplied in that same
     * order. Example: album.a() false with gif-only gives "_size>0 AND bucket_id=? AND
     * mime_type=?" and {album.b, "image/gif"}.
     */
    public MediaQueryLoader(Context context, Album album, boolean capturable) {
        super(context,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION,
                ai.onnxruntime.a_2.l("_size>0").append(album.a() ? "" : " AND bucket_id=?").append(SelectionOptions.Holder.INSTANCE.onlyShowGif() ? " AND mime_type=?" : "").toString(),
                SelectionOptions.Holder.INSTANCE.onlyShowGif() ? (album.a() ? new String[]{"image/gif"} : new String[]{album.b, "image/gif"}) : (album.a() ? null : new String[]{album.b}));
        // The capture row is offered only when album.a() is true and the caller allows capture.
        this.includeCapture = album.a() && capturable;
    }
}

/*
 * Builds one diagnostic line per media query: the stage, the collection kind, the SDK and target
 * levels, and three read permissions. It then writes that line at info level with the row count,
 * or at warn level with the exception class.
 */
package media.query;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.ContextCompat;

public final class MediaQueryLog {
    /**
     * Example result: "stage=photos collection=files sdk=34 target=34 readStorage=false
     * readImages=true selectedImages=false".
     */
    public static String describeQuery(Context context, String stage, Uri collection) {
        return ai.onnxruntime.a_2.n("stage=", stage, " collection=")
                .append(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(collection) ? "images" : "files")
                .append(" sdk=")
                .append(Build.VERSION.SDK_INT)
                .append(" target=")
                .append(context.getApplicationInfo().targetSdkVersion)
                .append(" readStorage=")
                .append(ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == 0)
                .append(" readImages=")
                .append(ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_IMAGES") == 0)
                .append(" selectedImages=")
                .append(ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED") == 0)
                .toString();
    }

    public static void logQuery(Context context, String stage, Uri collection, Cursor cursor) {
        // A null cursor logs "rows=null" instead of failing. Otherwise getCount gives the number
        // of rows.
        Log.i("MatisseMediaQuery", new StringBuilder().append(describeQuery(context, stage, collection)).append(" rows=").append(cursor == null ? "null" : (Object) Integer.valueOf(cursor.getCount())).toString());
    }

    public static void logQueryError(Context context, String stage, Uri collection, RuntimeException throwable) {
        // Only the exception's simple class name is logged, without its message or stack trace.
        Log.w("MatisseMediaQuery", describeQuery(context, stage, collection) + " error=" + throwable.getClass().getSimpleName());
    }
}

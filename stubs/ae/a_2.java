package ae;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Stand-in for Matisse's MediaStoreCompat (R8 name ae.a_2): b(context, requestCode) opens the
 * camera to take a picture into a new file under the app's pictures folder, shared through the
 * app's "<package>.fileprovider"; the picture's uri is then read as uri (photoUri, imageUri). b is
 * the capture strategy the caller sets.
 */
public class a_2 {
    private final Activity activity;
    public Object b;
    private Uri uri;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public void b(Context context, int requestCode) {
        final File directory = new File(activity.getExternalFilesDir(null) != null ? activity.getExternalFilesDir(null) : activity.getFilesDir(), "Pictures");
        directory.mkdirs();
        final File file = new File(directory, "JPEG_" + System.currentTimeMillis() + ".jpg");
        uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public Uri getUri() {
        return uri;
    }

    public Uri getPhotoUri() {
        return uri;
    }

    public Uri getImageUri() {
        return uri;
    }
}

package com.lxj.xpopup.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;

/**
 * Stand-in for XPopup's image loader (R8 name f_2) that the image viewer is given: loads a file
 * path, File, Uri or Bitmap into an ImageView.
 */
public class f_2 {
    public void a(Object source, ImageView imageView) {
        Bitmap bitmap = null;
        try {
            if (source instanceof Bitmap) {
                bitmap = (Bitmap) source;
            } else if (source instanceof File) {
                bitmap = BitmapFactory.decodeFile(((File) source).getPath());
            } else if (source instanceof Uri || (source instanceof String && ((String) source).contains("://"))) {
                final Uri uri = source instanceof Uri ? (Uri) source : Uri.parse((String) source);
                try (InputStream in = imageView.getContext().getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } else if (source != null) {
                bitmap = BitmapFactory.decodeFile(source.toString());
            }
        } catch (Exception e) {
            bitmap = null;
        }
        imageView.setImageBitmap(bitmap);
    }
}

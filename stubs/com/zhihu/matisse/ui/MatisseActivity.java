package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.ui.AlbumPreviewActivity;
import com.zhihu.matisse.internal.ui.SelectedPreviewActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Matisse's MatisseActivity, built in code: a grid of the device's pictures (MediaStore
 * images of the spec's mime types, newest first). A tap picks or unpicks a picture, up to the
 * spec's most (f); a long tap previews it (AlbumPreviewActivity); Preview shows the picked ones
 * (SelectedPreviewActivity); Apply returns RESULT_OK with the picked uris in
 * "extra_result_selection" (and their paths in "extra_result_selection_path").
 */
public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    /** The uris the preview screens show (AlbumPreviewActivity shows the first). */
    public static final String EXTRA_PREVIEW_URIS = "extra_preview_uris";

    private final List<Uri> images = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();
    private final ArrayList<Uri> picked = new ArrayList<>();
    private Button applyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ud.a_2 spec = ud.a_2.a_3.a;
        loadImages(spec);
        final LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, Math.max(1, spec.i)));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                final ImageView view = new ImageView(parent.getContext());
                final int size = parent.getWidth() / Math.max(1, spec.i);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : 240));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setPadding(2, 2, 2, 2);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final ImageView view = (ImageView) holder.itemView;
                final Uri uri = images.get(position);
                view.setImageBitmap(thumbnail(uri));
                view.setBackgroundColor(picked.contains(uri) ? Color.BLUE : Color.TRANSPARENT);
                view.setOnClickListener(v -> {
                    if (!picked.remove(uri)) {
                        if (picked.size() >= spec.f && spec.f == 1) {
                            picked.clear();
                        }
                        if (picked.size() < spec.f) {
                            picked.add(uri);
                        }
                    }
                    notifyDataSetChanged();
                    updateApply();
                });
                view.setOnLongClickListener(v -> {
                    preview(AlbumPreviewActivity.class, uri);
                    return true;
                });
            }

            @Override
            public int getItemCount() {
                return images.size();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        final LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.END);
        final Button previewButton = new Button(this);
        previewButton.setText("Preview");
        previewButton.setOnClickListener(v -> {
            if (!picked.isEmpty()) {
                preview(SelectedPreviewActivity.class, null);
            }
        });
        applyButton = new Button(this);
        applyButton.setOnClickListener(v -> apply());
        bar.addView(previewButton);
        bar.addView(applyButton);
        root.addView(bar);
        setContentView(root);
        updateApply();
    }

    private void updateApply() {
        applyButton.setText(getString(android.R.string.ok) + " (" + picked.size() + ")");
        applyButton.setEnabled(!picked.isEmpty());
    }

    private void preview(Class<?> screen, Uri uri) {
        final ArrayList<Uri> uris = new ArrayList<>();
        if (uri != null) {
            uris.add(uri);
        } else {
            uris.addAll(picked);
        }
        startActivityForResult(new Intent(this, screen).putParcelableArrayListExtra(EXTRA_PREVIEW_URIS, uris), 23);
    }

    private void apply() {
        final ArrayList<String> pickedPaths = new ArrayList<>();
        for (Uri uri : picked) {
            pickedPaths.add(paths.get(images.indexOf(uri)));
        }
        setResult(RESULT_OK, new Intent()
                .putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, new ArrayList<>(picked))
                .putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, pickedPaths));
        finish();
    }

    private void loadImages(ud.a_2 spec) {
        final StringBuilder selection = new StringBuilder(MediaStore.Images.Media.SIZE + ">0");
        final List<String> args = new ArrayList<>();
        if (spec.a != null && !spec.a.isEmpty()) {
            selection.append(" AND ").append(MediaStore.Images.Media.MIME_TYPE).append(" IN (");
            for (MimeType type : spec.a) {
                selection.append(args.isEmpty() ? "?" : ",?");
                args.add(type.mimeTypeName);
            }
            selection.append(')');
        }
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                selection.toString(), args.toArray(new String[0]), MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                images.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
                paths.add(cursor.getString(1));
            }
        }
    }

    /** The picture decoded at about thumbnail size. */
    private Bitmap thumbnail(Uri uri) {
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= 256) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            return null;
        }
    }
}

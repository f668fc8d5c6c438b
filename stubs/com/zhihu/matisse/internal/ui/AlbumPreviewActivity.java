package com.zhihu.matisse.internal.ui;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zhihu.matisse.ui.MatisseActivity;

import java.util.ArrayList;

/**
 * Stand-in for Matisse's AlbumPreviewActivity: shows the pictures passed in
 * MatisseActivity.EXTRA_PREVIEW_URIS one under another; a tap closes it.
 */
public class AlbumPreviewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<Uri> uris = getIntent().getParcelableArrayListExtra(MatisseActivity.EXTRA_PREVIEW_URIS);
        final LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        if (uris != null) {
            for (Uri uri : uris) {
                final ImageView view = new ImageView(this);
                view.setAdjustViewBounds(true);
                view.setImageURI(uri);
                view.setOnClickListener(v -> finish());
                list.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        final ScrollView scroll = new ScrollView(this);
        scroll.setBackgroundColor(Color.BLACK);
        scroll.addView(list);
        setContentView(scroll);
    }
}

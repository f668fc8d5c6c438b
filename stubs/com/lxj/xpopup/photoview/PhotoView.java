package com.lxj.xpopup.photoview;

import android.content.Context;
import android.widget.ImageView;

/** Stand-in for XPopup's PhotoView: a plain ImageView that shows one photo of the image viewer. */
public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        super(context);
    }
}

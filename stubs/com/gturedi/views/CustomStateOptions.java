package com.gturedi.views;

import android.view.View;

/** Stand-in for StatefulLayout's CustomStateOptions (not served): what a custom state shows. */
public class CustomStateOptions {
    String message;
    int imageRes;
    String buttonText;
    View.OnClickListener buttonClickListener;
    boolean loading;

    public CustomStateOptions message(String message) {
        this.message = message;
        return this;
    }

    public CustomStateOptions image(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public CustomStateOptions buttonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public CustomStateOptions buttonClickListener(View.OnClickListener listener) {
        this.buttonClickListener = listener;
        return this;
    }

    /** Shows a progress spinner instead of the image. */
    public CustomStateOptions loading() {
        this.loading = true;
        return this;
    }
}

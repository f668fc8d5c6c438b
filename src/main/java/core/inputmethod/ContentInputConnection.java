/*
 * Turns content committed by an input method into a content payload and delivers it to the view
 * through ViewSupport, adding read permission and the original content info on newer platform
 * levels.
 */
package core.inputmethod;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import compat.ContentPayload;
import compat.ViewSupport;

public final class ContentInputConnection implements CommitContentCallback {
    public final View view;

    public ContentInputConnection(View view) {
        this.view = view;
    }

    @Override
    public final boolean commitContent(CommittedContent contentInfo, int flags, Bundle opts) {
        // Flag 1: the input method asks for read permission on the content before it is inserted
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            // Below API 25 this block is skipped even with flag 1 set. If the permission request
            // throws, the content is refused and nothing reaches the view.
            try {
                contentInfo.impl.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            InputContentInfo info = (InputContentInfo) contentInfo.impl.unwrap();
            // The extra goes into a new Bundle, copied from opts when given, so the caller's
            // Bundle is left unchanged.
            if (opts == null) {
                opts = new Bundle();
            } else {
                opts = new Bundle(opts);
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
        }
        ClipData clipData = new ClipData(contentInfo.impl.getDescription(), new ClipData.Item(contentInfo.impl.getContentUri()));
        // The platform builder is used on API 31 and later and the compatibility builder
        // otherwise; both get the same clip, link URI and extras.
        ContentPayload.Builder builder = Build.VERSION.SDK_INT >= 31 ? new ContentPayload.PlatformBuilder(clipData, 2) : new ContentPayload.CompatBuilder(clipData, 2);
        builder.setLinkUri(contentInfo.impl.getLinkUri());
        builder.setExtras(opts);
        // Returns true only when performReceiveContent returns null.
        return ViewSupport.performReceiveContent(this.view, builder.build()) == null;
    }
}

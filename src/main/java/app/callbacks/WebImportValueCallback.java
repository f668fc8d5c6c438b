/*
 * Receives the JSON result of a script run in the import web view, parses it with Gson into an
 * ECItem and hands it to the item composer. If the result has no images, the callback only shows a
 * toast. Otherwise it stores the item, the page address from the text field and single-item mode
 * in the shared GlobalCache extra, then opens ComposeItemActivity.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.webkit.ValueCallback;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Iterator;

import app.closet.support.GlobalCache;
import appstate.ActivityHolder;
import app.util.ToastUtil;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.core.App;
import tech.weldator.simplecloset.feature.ComposeItemActivity;
import tech.weldator.simplecloset.feature.ComposeItemMode;
import tech.weldator.simplecloset.feature.WebImportActivity;
import tech.weldator.simplecloset.models.net.ECItem;
import tech.weldator.simplecloset.utils.GlobalKt;
import kotlin.text.StringsKt;

public final class WebImportValueCallback implements ValueCallback<String> {
    public final WebImportActivity activity;

    @Override
    public final void onReceiveValue(String rawResult) {
        String jsonStr = rawResult;
        WebImportActivity webActivity = this.activity;
        // The JSON must describe an ECItem with a non-null image list, because the iterator is
        // taken from that list directly.
        ECItem item = App.Companion.getGson().fromJson(jsonStr, ECItem.class);
        ArrayList<String> images = new ArrayList<>();
        Iterable<String> foundImages = item.getImages();
        Iterator<String> imageIterator = foundImages.iterator();

        // Keep each image only once, in the order found
        while(imageIterator.hasNext()) {
            String image = imageIterator.next();
            // contains scans the kept list on each pass; for example, [a, b, a] becomes [a, b].
            if (!images.contains(image)) {
                images.add(image);
            }
        }

        if (images.isEmpty()) {
            String message = GlobalKt.getFormattedString(R.string.extract_no_images);
            boolean isEmpty = (message.length() == 0);
            // No toast is shown when the message is empty or no activity is current.
            if (!isEmpty) {
                Activity currentActivity = ActivityHolder.currentActivity;
                if (currentActivity != null) {
                    ToastUtil.showToast(message, 17, 0, currentActivity);
                }
            }
        } else {
            item.setImages(images);

            EditText textView = (EditText)webActivity.getBinding().textView;
            Editable etEditable = textView.getText();

            String url = String.valueOf(etEditable);
            // Surrounding whitespace is trimmed from the address field, so "  abc  " becomes
            // "abc".
            url = StringsKt.trim(url).toString();
            item.setUrl(url);

            ComposeItemMode mode = ComposeItemMode.Single;
            ArrayList<Uri> imageUris = new ArrayList<>();

            ComposeItemIntentExtra extra = GlobalCache.cardStore;
            // An existing cached extra is reused and only its mode, image URIs and item are
            // overwritten, so any other fields it held carry over.
            if (extra == null) {
                extra = new ComposeItemIntentExtra(null, 1, null);
            }
            extra.mode = mode;
            // The image URI list is always new and empty, because the images are carried in the
            // item.
            extra.imageUris = imageUris;
            extra.item = item;
            GlobalCache.cardStore = extra;

            // The intent carries no extras. The data travels only through GlobalCache, which is set
            // just above.
            Intent intent = new Intent(webActivity, ComposeItemActivity.class);
            webActivity.startActivity(intent);
        }
    }

    public WebImportValueCallback(WebImportActivity activity) {
        super();
        this.activity = activity;
    }
}

/*
 * Mirrors the text typed in a CanvasTextSettingPopup into the text sticker on its StickerView.
 * After each edit it trims the input and writes it into the current CollageTextElement when the
 * text differs. It hands the element's toSticker result to the view's n method, then posts a
 * RefreshTextViewRunnable to the popup's textView.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.xiaopo.flying.sticker.StickerView;

import java.util.Objects;

import app.collage.CollageElement;
import app.collage.CollageTextElement;
import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.widget.CanvasTextSettingPopup;
import kotlin.text.StringsKt;

public final class StickerTextWatcher implements TextWatcher {

    public final CanvasTextSettingPopup popup;

    public StickerTextWatcher(CanvasTextSettingPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String content = StringsKt.trim(String.valueOf(editable)).toString();
        CanvasTextSettingPopup pp = this.popup;
        StickerView stickerView = pp.getStickerView();

        // Whatever stickerView.z.a holds is cast to CollageElement; only a CollageTextElement is
        // changed below.
        CollageElement current = (CollageElement) stickerView.z.a;

        // Push the edited text into the selected text sticker
        if (current instanceof CollageTextElement) {
            CollageTextElement text = (CollageTextElement)current;
            Objects.requireNonNull(text);
            Intrinsics.checkNotNullParameter(content, "content");
            // The stored text is rewritten only when it differs, but the sticker is rebuilt and
            // handed to the view either way.
            if (!Intrinsics.areEqual(content, text.text.text)) {
                Objects.requireNonNull(text.text);
                text.text.text = content;
            }
            stickerView.n(text.toSticker());
        }

        pp = this.popup;
        View tv = pp.textView;
        // textView is a late-initialised property; reading it before the popup sets it throws.
        if (tv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textView");
            throw null;
        }
        // Posted so the height update runs after the view has handled this text change.
        tv.post(new RefreshTextViewRunnable(pp));
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}

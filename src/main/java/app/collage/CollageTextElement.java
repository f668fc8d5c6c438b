/*
 * Wraps a CollageTextElement2 as a collage element: render, and through it toSticker, draws
 * whatever the wrapped text object renders, and getType reports Text. copy builds a new
 * CollageTextElement2 with each listed property copied over, so changes to the copy's text object
 * do not reach the original.
 */
package app.collage;

import android.graphics.Bitmap;

import java.util.Objects;

import tech.weldator.simplecloset.models.collage.CollageElementType;

public final class CollageTextElement extends CollageElement {
    public final CollageTextElement2 text;
    public CollageElementType elementType;

    @Override
    public final Bitmap render() {
        return this.text.render();
    }

    public CollageTextElement(CollageTextElement2 text) {
        this.text = text;
        this.elementType = CollageElementType.Text;
    }

    /** A new sticker drawn from the text as it is now. */
    public final com.xiaopo.flying.sticker.a_2 createDrawable() {
        return toSticker();
    }

    @Override
    public final CollageElementType getType() {
        return this.elementType;
    }

    @Override
    public final CollageElement copy() {
        CollageTextElement2 textElement = this.text;
        // Throws NullPointerException when text is null, since the constructor accepts a null
        // argument without checking.
        Objects.requireNonNull(textElement);
        CollageTextElement2 text = new CollageTextElement2();
        text.text = textElement.text;
        text.textColor = textElement.textColor;
        text.hasBackground = textElement.hasBackground;
        text.alignment = textElement.alignment;
        text.hasStroke = textElement.hasStroke;
        text.fontFileName = textElement.fontFileName;
        text.setLineNumber(textElement.getLineNumber());
        text.setFontSize(textElement.getFontSize());
        text.setMaxWidth(textElement.getMaxWidth());
        text.setContentWidth(textElement.getContentWidth());
        text.setPadding(textElement.getPadding());
        text.lineSpacing = textElement.lineSpacing;
        text.setImageSize(textElement.getImageSize());
        // The new wrapper starts with mirrored false and no bitmap, since only the text settings
        // are carried over.
        return new CollageTextElement(text);
    }
}

/*
 * Holds the settings of one collage text element and renders its text into a bitmap just large
 * enough to hold it. The constructor seeds the style fields from saved preferences, but callers
 * must set font size, content width and padding before render, because those are Kotlin notNull
 * delegates that throw when read unset. render resolves colors and typeface, wraps the text at the
 * content width, lays it out again at the widest wrapped line, stores the line count and image
 * size, then paints the background, an optional outline and the fill through drawLayout.
 */
package app.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Size;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import java.io.File;
import java.util.Iterator;
import java.util.Objects;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.models.net.Font;
import tech.weldator.simplecloset.models.net.FontStatus;
import tech.weldator.simplecloset.utils.FontManager;
import tech.weldator.simplecloset.utils.GlobalKt;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;
import com.blankj.utilcode.util.FileUtils;
import kotlin.text.StringsKt;

public final class CollageTextElement2 {

    /**
     * Property descriptors passed to the delegates in declaration order: 0 lineNumber, 1 fontSize,
     * 2 maxWidth, 3 contentWidth, 4 padding, 5 imageSize; each accessor must use its own index.
     */
    public static final KProperty<Object>[] properties;
    public static final Companion Companion = new Companion();
    /**
     * Stays empty for new elements; render draws the placeholder string in that case without
     * changing this value.
     */
    public String text = "";
    /**
     * 0 maps to normal, 1 to center, and any other value to opposite, as the switch in render
     * shows.
     */
    public int alignment;
    /**
     * Hex digits without the leading '#', which render prepends; a string Color.parseColor cannot
     * read makes it throw IllegalArgumentException.
     */
    public String textColor;
    public String fontFileName;
    /**
     * When true, the color fills the whole bitmap and the text turns black or white, whichever
     * contrasts with it.
     */
    public boolean hasBackground;
    public boolean hasStroke;
    /**
     * Delegates.notNull throws IllegalStateException if read before set; render writes lineNumber
     * and imageSize itself.
     */
    private final ReadWriteProperty<Object, Object> lineNumber;
    private final ReadWriteProperty<Object, Object> fontSize;
    private final ReadWriteProperty<Object, Object> maxWidth;
    private final ReadWriteProperty<Object, Object> contentWidth;
    private final ReadWriteProperty<Object, Object> padding;
    /**
     * Passed to StaticLayout as the added spacing amount, with the spacing multiplier fixed at
     * 1.0.
     */
    public float lineSpacing;
    private final ReadWriteProperty<Object, Object> imageSize;

    public CollageTextElement2() {
        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.INSTANCE;
        // New text starts with the last text settings.
        this.fontFileName = sharedPreferencesUtils.getTextFont();
        this.textColor = sharedPreferencesUtils.getTextColor();
        this.hasBackground = sharedPreferencesUtils.getTextColorReverse();
        this.hasStroke = sharedPreferencesUtils.getTextStroke();
        this.alignment = sharedPreferencesUtils.getTextAlign();

        this.lineNumber = Delegates.INSTANCE.notNull();
        this.fontSize = Delegates.INSTANCE.notNull();
        this.maxWidth = Delegates.INSTANCE.notNull();
        this.contentWidth = Delegates.INSTANCE.notNull();
        this.padding = Delegates.INSTANCE.notNull();
        this.lineSpacing = 1.2f;
        this.imageSize = Delegates.INSTANCE.notNull();
    }

    /**
     * Draws each line by hand instead of calling layout.draw, placing it by the layout's alignment
     * and this paint's measured width, so a stroke paint and a fill paint land on the same
     * positions. Example: layout width 201 and a line measuring 121 under center gives left (201 -
     * 121) / 2 = 40.
     */
    public final void drawLayout(Canvas canvas, TextPaint textPaint, StaticLayout layout, float left, float top) {
        // save and restore bracket the translate so the caller's canvas matrix is unchanged
        // afterwards.
        canvas.save();
        canvas.translate(left, top);

        int lineCount = layout.getLineCount();
        int i = 0;
        while (i < lineCount) {
            int next = i + 1;
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            float lineBaseline = layout.getLineBaseline(i);

            String lineText = layout.getText().subSequence(lineStart, lineEnd).toString();
            float textWidth = textPaint.measureText(lineText);

            float lineLeft = 0.0f;
            Layout.Alignment lineAlignment = layout.getAlignment();
            // A null alignment leaves every line at the left edge.
            if (lineAlignment != null) {
                switch (lineAlignment) {
                    case ALIGN_NORMAL:
                        lineLeft = 0.0f;
                        break;
                    case ALIGN_CENTER:
                        lineLeft = (layout.getWidth() - textWidth) / 2;
                        break;
                    case ALIGN_OPPOSITE:
                        lineLeft = layout.getWidth() - textWidth;
                        break;
                }
            }
            // The baseline comes from the layout, so vertical spacing follows the layout's line
            // spacing.
            canvas.drawText(lineText, lineLeft, lineBaseline, textPaint);
            i = next;
        }

        canvas.restore();
    }

    public final Bitmap render() {
        String str = this.text;
        // An empty text is sized and drawn as the placeholder.
        if (str.length() == 0) {
            str = GlobalKt.getFormattedString(R.string.collage_text_element_placeholder);
        }
        String text = str;

        int parseColor = Color.parseColor(("#" + this.textColor));

        Integer backgroundColor;
        // With a background, the chosen color fills the bitmap and the text becomes white (-1) or
        // black (-16777216) for contrast.
        if (this.hasBackground) {
            backgroundColor = Integer.valueOf(parseColor);
            parseColor = isDarkColor(backgroundColor.intValue()) ? -1 : -16777216;
        } else {
            backgroundColor = null;
        }
        int paintColor = parseColor;

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(paintColor);
        textPaint.setTextSize(getFontSize());
        textPaint.setAntiAlias(true);

        FontManager fontManager = FontManager.INSTANCE;
        String fileName = this.fontFileName;
        // Linear search for the index of the first font whose file name equals fontFileName,
        // giving -1 when none matches.
        Iterator<Font> it = fontManager.getFonts().iterator();
        int fontIndex = 0;
        while (true) {
            if (!it.hasNext()) {
                fontIndex = -1;
                break;
            } else if (Objects.equals(it.next().getFileName(), fileName)) {
                break;
            } else {
                fontIndex++;
            }
        }
        if (fontIndex != -1) {
            Font font = fontManager.getFonts().get(fontIndex);
            // A known font that is not yet downloaded gets a download request; this render goes on
            // with whatever file is already on disk.
            if (font.getStatus() == FontStatus.NotDownloaded) {
                fontManager.downloadFont(font);
            }
        }
        String fontDirPath = fontManager.getFontDirPath();
        String fontFilePath = fontDirPath + File.separator + fileName;
        // Without the file the paint keeps its default typeface.
        if (FileUtils.isFileExists(fontFilePath)) {
            Typeface typeface = Typeface.createFromFile(fontFilePath);
            textPaint.setTypeface(typeface);
        }

        Layout.Alignment alignment;
        int alignmentValue = this.alignment;
        // Example: 1 gives ALIGN_CENTER; 2 and any out-of-range value give ALIGN_OPPOSITE.
        switch (alignmentValue) {
            case 0:
                alignment = Layout.Alignment.ALIGN_NORMAL;
                break;
            case 1:
                alignment = Layout.Alignment.ALIGN_CENTER;
                break;
            case 2:
            default:
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
                break;
        }

        // First pass wraps the text at the full content width only to learn where lines break and
        // how wide each one is.
        StaticLayout layoutForLineBreaking = null;
        if (Build.VERSION.SDK_INT >= 23) {
            layoutForLineBreaking = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint , (int) getContentWidth())
                    .setLineSpacing(lineSpacing, 1.0f)
                    .setAlignment(alignment)
                    .setIncludePad(false)
                    .build();
        } else {
            layoutForLineBreaking = new StaticLayout(text, textPaint, (int) getContentWidth(),
                            alignment, 1.0f, lineSpacing, false);
        }
        // Width of the widest wrapped line, or null when there are no lines.
        int breakingLineCount = layoutForLineBreaking.getLineCount();
        Float maxElem = null;
        if (breakingLineCount > 0) {
            float widest = (float) Math.ceil(layoutForLineBreaking.getLineWidth(0));
            for (int line = 1; line < breakingLineCount; line++) {
                widest = Math.max(widest, (float) Math.ceil(layoutForLineBreaking.getLineWidth(line)));
            }
            maxElem = widest;
        }
        // Example: content width 300 with lines measuring 120.4 and 200.7 rounds to 121 and 201,
        // so the second pass uses 201 and the bitmap shrinks to the text instead of spanning 300.
        int actualContentWidth = (int) Math.ceil(maxElem != null ? maxElem.floatValue() : 0);

        // This second layout is the one measured and drawn; its alignment now places lines within
        // the widest line's width.
        StaticLayout layout = null;
        if (Build.VERSION.SDK_INT >= 23) {
            layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, actualContentWidth)
                    .setLineSpacing(lineSpacing, 1.0f)
                    .setAlignment(alignment)
                    .setIncludePad(false)
                    .build();
        } else {
            layout = new StaticLayout(text, textPaint, actualContentWidth,
                    alignment, 1.0f, lineSpacing, false);
        }

        Size contentSize = new Size((int) Math.ceil(layout.getWidth()), (int) Math.ceil(layout.getHeight()));

        StaticLayout finalLayout = layout;
        setLineNumber(finalLayout.getLineCount());

        // Padding is added on both sides and truncated to int: padding 10 around 201 x 60 content
        // gives a 221 x 80 bitmap.
        Size imageSize = new Size(contentSize.getWidth() + (int) (getPadding() * 2), contentSize.getHeight() + (int) (getPadding() * 2));
        setImageSize(imageSize);

        Bitmap bitmap = Bitmap.createBitmap(imageSize.getWidth(), imageSize.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Without a background the new ARGB_8888 bitmap stays transparent behind the text.
        if (backgroundColor != null) {
            canvas.drawColor(backgroundColor.intValue());
        }

        // Whitespace-only text still gets a sized bitmap, holding only the background.
        if (!StringsKt.isBlank(text)) {
            // The stroke goes first so the fill drawn after it covers the inner half, leaving an
            // outline around the glyphs.
            if (this.hasStroke) {
                TextPaint textPaint2 = new TextPaint(textPaint);
                textPaint2.setStyle(Paint.Style.STROKE);
                // Stroke width scales with the font: size 40 gives 4.
                textPaint2.setStrokeWidth(getFontSize() / 10);
                // Contrast is judged against the final fill color, so white text gets a black
                // outline and black text a white one.
                textPaint2.setColor(isDarkColor(parseColor) ? -1 : -16777216);
                drawLayout(canvas, textPaint2, finalLayout, getPadding(), getPadding());
            }
            drawLayout(canvas, textPaint, finalLayout, getPadding(), getPadding());
        }
        return bitmap;
    }

    // Weighted luminance below 192/255 counts as dark.
    public final boolean isDarkColor(int color) {
        // Pure white scores 1.0 and counts as light. Pure red scores 0.299 and counts as dark.
        return (((double) Color.blue(color)) / 255.0d) * 0.114d + (((((double) Color.green(color)) / 255.0d) * 0.587d) + ((((double) Color.red(color)) / 255.0d) * 0.299d)) < 0.7529411764705882d;
    }

    public final void setLineNumber(int i) {
        this.lineNumber.setValue(this, properties[0], Integer.valueOf(i));
    }


    public final float getContentWidth() {
        return ((Number) this.contentWidth.getValue(this, properties[3])).floatValue();
    }

    public final void setContentWidth(float f) {
        this.contentWidth.setValue(this, properties[3], Float.valueOf(f));
    }

    public final float getMaxWidth() {
        return ((Number) this.maxWidth.getValue(this, properties[2])).floatValue();
    }

    public final void setMaxWidth(float f) {
        this.maxWidth.setValue(this, properties[2], Float.valueOf(f));
    }

    public final float getFontSize() {
        return ((Number) this.fontSize.getValue(this, properties[1])).floatValue();
    }

    public final void setFontSize(float f) {
        this.fontSize.setValue(this, properties[1], Float.valueOf(f));
    }

    /**
     * Throws IllegalStateException until render has run once.
     */
    public final int getLineNumber() {
        return ((Number) this.lineNumber.getValue(this, properties[0])).intValue();
    }

    public final void setPadding(float f) {
        this.padding.setValue(this, properties[4], Float.valueOf(f));
    }

    public final float getPadding() {
        return ((Number) this.padding.getValue(this, properties[4])).floatValue();
    }

    public final void setImageSize(Size size) {
        this.imageSize.setValue(this, properties[5], size);
    }

    public final Size getImageSize() {
        // Throws IllegalStateException until render has run once.
        return (Size) this.imageSize.getValue(this, properties[5]);
    }

    public static final class Companion {
    }

    static {
        // Each reference's name and JVM getter signature identify the property, and notNull
        // reports that name when read unset.
        properties = new KProperty[]{
                Reflection.mutableProperty1(new MutablePropertyReference1Impl(CollageTextElement2.class, "lineNumber", "getLineNumber()I", 0)),
                Reflection.mutableProperty1(new MutablePropertyReference1Impl(CollageTextElement2.class, "fontSize", "getFontSize()F", 0)),
                Reflection.mutableProperty1(new MutablePropertyReference1Impl(CollageTextElement2.class, "maxWidth", "getMaxWidth()F", 0)),
                Reflection.mutableProperty1(new MutablePropertyReference1Impl(CollageTextElement2.class, "contentWidth", "getContentWidth()F", 0)),
                Reflection.mutableProperty1(new MutablePropertyReference1Impl(CollageTextElement2.class, "padding", "getPadding()F", 0)),
                Reflection.mutableProperty1(new MutablePropertyReference1Impl(CollageTextElement2.class, "imageSize", "getImageSize()Landroid/util/Size;", 0))
        };
    }
}

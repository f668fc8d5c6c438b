/*
 * Holds the settings for a collage canvas background: a pattern name, a bitmap, a Photo, a color
 * string, a gradient and a width-to-height ratio. setImage and its two aliases make a non-null
 * bitmap the only fill by clearing pattern, color and gradient, while imageResource and the ratio
 * stay. equals and hashCode cover the same seven fields, so two backgrounds with equal fields hash
 * alike.
 */
package app.collage;

import android.graphics.Bitmap;

import app.model2.Photo;
import java.util.Objects;

public final class CollageCanvasBackground {
    public String pattern = null;
    public Bitmap image = null;
    public Photo imageResource = null;
    /**
     * Together with the ratio fields below, this gives color "FFFFFF" and a 1:1 ratio, which the
     * no-argument constructor keeps.
     */
    public String color = "FFFFFF";
    public int ratioWidth = 1;
    public int ratioHeight = 1;
    public Gradient gradient = null;

    public final void setImage(Bitmap image) {
        this.image = image;
        // A null bitmap only sets image to null; pattern, color and gradient keep whatever they
        // held, so passing null does not bring a fill back.
        if (image != null) {
            this.pattern = null;
            this.color = null;
            this.gradient = null;
        }
    }

    public final void a(Bitmap image) {
        setImage(image);
    }

    public final void updateImage(Bitmap image) {
        setImage(image);
    }

    @Override
    public final String toString() {
        return "CollageCanvasBackground(pattern=" + this.pattern + ", image=" + this.image + ", imageResource=" + this.imageResource + ", color=" + this.color + ", ratioWidth=" + this.ratioWidth + ", ratioHeight=" + this.ratioHeight + ", gradient=" + this.gradient + ")";
    }

    @Override
    public final int hashCode() {
        int hash;
        if (this.pattern == null) hash = 0;
        else hash = this.pattern.hashCode();
        // Each field's hash (0 for null) is added to the running total, which is then multiplied
        // by 31 before the next field; with both ratios at 1 and every other field null the result
        // is ((1*31)+1)*31 = 992.
        int result = hash * 31;
        if (this.image == null) hash = 0;
        else hash = this.image.hashCode();
        result = (result + hash) * 31;
        if (this.imageResource == null) hash = 0;
        else hash = this.imageResource.hashCode();
        result = (result + hash) * 31;
        if (this.color == null) hash = 0;
        else hash = this.color.hashCode();
        result = ((((result + hash) * 31 + this.ratioWidth) * 31) + this.ratioHeight) * 31;
        if (this.gradient == null) hash = 0;
        else hash = this.gradient.hashCode();
        return result + hash;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CollageCanvasBackground)) {
            return false;
        }
        CollageCanvasBackground obj = (CollageCanvasBackground) other;
        if (!Objects.equals(this.pattern, obj.pattern)) {
            return false;
        }
        if (!Objects.equals(this.image, obj.image)) {
            return false;
        }
        if (!Objects.equals(this.imageResource, obj.imageResource)) {
            return false;
        }
        if (!Objects.equals(this.color, obj.color)) {
            return false;
        }
        if (this.ratioWidth != obj.ratioWidth) {
            return false;
        }
        if (this.ratioHeight != obj.ratioHeight) {
            return false;
        }
        return Objects.equals(this.gradient, obj.gradient);
    }

    // The arguments are ignored; every field keeps its default value.
    public CollageCanvasBackground(String pattern, Bitmap image, Photo imageResource, String color, int ratioWidth, int ratioHeight, Gradient gradient, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
    }

    public CollageCanvasBackground() {
        // Goes through the masked constructor, so the object starts with the field initializers'
        // values rather than the nulls and zeros passed here.
        this(null, null, null, null, 0, 0, null, 127, null);
    }

    /**
     * Assigns every argument as given, nulls included, so color can end up null here, unlike with
     * the no-argument constructor.
     */
    public CollageCanvasBackground(String pattern, Bitmap image, Photo imageResource, String color, int ratioWidth, int ratioHeight, Gradient gradient) {
        this.pattern = pattern;
        this.image = image;
        this.imageResource = imageResource;
        this.color = color;
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
        this.gradient = gradient;
    }
}

/*
 * Parses the JSON once, in the constructor, into a final colour array and a GradientDrawable
 * orientation. Equality and hashing go by the raw text only, so two texts that differ only in
 * spacing or key order give unequal gradients.
 */
package app.collage;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A canvas background gradient read from its JSON form {"colors": ["FFF6B7", ...], "locations":
 * [...], "direction": "s"}; a keeps that text, which the outfit stores. The direction is the
 * compass point the colours run towards ("s": top to bottom).
 */
public final class Gradient {
    public final String a;
    public final int[] colors;
    public final GradientDrawable.Orientation orientation;

    public Gradient(String json) {
        this.a = json;
        JSONArray colorList;
        String direction;
        try {
            // Malformed JSON does not escape the constructor: it yields no colours and the default
            // "s" direction.
            JSONObject object = new JSONObject(json);
            colorList = object.optJSONArray("colors");
            direction = object.optString("direction", "s");
        } catch (JSONException e) {
            colorList = null;
            direction = "s";
        }
        // A missing colors array gives a zero-length array; for example {"direction":"e"} gives no
        // colours and LEFT_RIGHT.
        int count = colorList == null ? 0 : colorList.length();
        this.colors = new int[count];
        for (int i = 0; i < count; i++) {
            // Each entry gets a '#' prefix for Color.parseColor, so "FFF6B7" becomes opaque
            // #FFF6B7. Text that parseColor cannot read throws IllegalArgumentException, which the
            // catch above does not cover.
            this.colors[i] = Color.parseColor("#" + colorList.optString(i));
        }
        // Each compass point names the edge the colours run to; for example "ne" maps to BL_TR.
        // Both "s" and any unlisted text fall to TOP_BOTTOM.
        switch (direction) {
            case "n":
                this.orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                break;
            case "e":
                this.orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
            case "w":
                this.orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                break;
            case "se":
                this.orientation = GradientDrawable.Orientation.TL_BR;
                break;
            case "sw":
                this.orientation = GradientDrawable.Orientation.TR_BL;
                break;
            case "ne":
                this.orientation = GradientDrawable.Orientation.BL_TR;
                break;
            case "nw":
                this.orientation = GradientDrawable.Orientation.BR_TL;
                break;
            default:
                this.orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                break;
        }
    }

    @Override
    public boolean equals(Object other) {
        // Compares the stored text, not the parsed colours.
        return other instanceof Gradient && this.a.equals(((Gradient) other).a);
    }

    @Override
    public int hashCode() {
        return this.a.hashCode();
    }
}

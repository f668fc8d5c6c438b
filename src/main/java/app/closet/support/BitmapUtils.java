/*
 * Bitmap helpers for thumbnails. calculateInSampleSize picks a power-of-two decode factor from the
 * dimensions that a first decodeFile writes into the options, and both builders use it before
 * their second decode. Each builder paints a rounded rectangle in the given color, switches the
 * paint to SRC_IN and draws the images over it, so only pixels inside the shape remain. Both
 * builders return null instead of throwing.
 */
package app.closet.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

import java.util.List;

public final class BitmapUtils {

    /**
     * Returns a power-of-two sample size. FIT_CENTER: when either side exceeds the request, it
     * doubles while both half sides divided by the factor still reach the request. Example:
     * 4000x3000 into 500x500 gives halves 2000x1500; factors 1 and 2 pass, but at 4 the height is
     * 375 < 500, so the result is 4 and the image decodes to 1000x750. CENTER_CROP: only applies
     * when both sides exceed the request, and strict comparisons keep both sides above it. Any
     * other scale type returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight, ImageView.ScaleType scaleType) {
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int inSampleSize = 1;
        if (scaleType == ImageView.ScaleType.FIT_CENTER) {
            if (outHeight > reqHeight || outWidth > reqWidth) {
                int halfHeight = outHeight / 2;
                int halfWidth = outWidth / 2;
                while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                    inSampleSize *= 2;
                }
            }
        } else if (scaleType == ImageView.ScaleType.CENTER_CROP && outHeight > reqHeight && outWidth > reqWidth) {
            int halfHeight = outHeight / 2;
            int halfWidth = outWidth / 2;
            // Keeps both sides above the requested size
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
            return inSampleSize;
        }
        return inSampleSize;
    }

    /* Draws up to four images in a one or two column grid, clipped to a rounded rectangle. */
    public static Bitmap createGridBitmap(List<String> list, int width, int height, int radius, int color) {
        // One column for a single image and two otherwise. With two columns the loop stops once
        // row reaches 2, after four cells.
        int columns = 1;
        if (list != null && list.size() != 0) {
            try {
                Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(createBitmap);
                // Clears to transparent so only the rounded rectangle has alpha. Under SRC_IN each
                // image shows only where that shape is, scaled by the alpha of the given color.
                canvas.drawARGB(0, 0, 0, 0);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(color);
                float f = (float) width;
                float f2 = (float) height;
                RectF rectF = new RectF(0.0f, 0.0f, f, f2);
                float f3 = (float) radius;
                canvas.drawRoundRect(rectF, f3, f3, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                if (list.size() != 1) {
                    columns = 2;
                }
                // The gap is 5% of the width and is also used between rows. Example: 200x200 with
                // two columns gives a gap of 10 and cells of (200-10)/2 = 95 in each direction.
                float gap = f * 0.05f;
                float totalGap = (columns - 1) * gap;
                float columnCount = columns;
                int cellWidth = (int) ((f - totalGap) / columnCount);
                int cellHeight = (int) ((f2 - totalGap) / columnCount);
                int row = 0;
                int column = 0;
                for (String str : list) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    BitmapFactory.decodeFile(str, options);
                    // The first decode fills outWidth and outHeight, and the sample size then
                    // shrinks the second decode toward the cell size.
                    options.inSampleSize = calculateInSampleSize(options, cellWidth, cellHeight, ImageView.ScaleType.FIT_CENTER);
                    Bitmap decodeFile = BitmapFactory.decodeFile(str, options);
                    int bitmapWidth = decodeFile.getWidth();
                    int bitmapHeight = decodeFile.getHeight();
                    float ratio = (float) bitmapWidth / bitmapHeight;
                    float drawWidth;
                    float drawHeight;
                    // Landscape images fill the cell width and all others the cell height, keeping
                    // their aspect ratio. Each image is then centred in its cell, offset by column
                    // and row plus the gaps.
                    if (bitmapWidth > bitmapHeight) {
                        drawWidth = cellWidth;
                        drawHeight = drawWidth / ratio;
                    } else {
                        drawHeight = cellHeight;
                        drawWidth = drawHeight * ratio;
                    }
                    int left = (int) ((cellWidth - drawWidth) / 2.0 + column * cellWidth + column * gap);
                    int top = (int) ((cellHeight - drawHeight) / 2.0 + row * cellHeight + row * gap);
                    canvas.drawBitmap(decodeFile, null, new Rect(left, top, (int) (drawWidth + left), (int) (drawHeight + top)), paint);
                    // Cells fill row by row; with one column, the first image already ends the
                    // loop.
                    if (++column >= columns) {
                        row++;
                        column = 0;
                    }
                    if (row >= columns) {
                        break;
                    }
                }
                return createBitmap;
            } catch (Exception unused) {
                return null;
            }
        } else {
            return null;
        }
    }

    /* Draws the centered square of the image scaled into a rounded rectangle. */
    public static Bitmap createRoundAvatar(String str, int width, int height, int radius, int color) {
        Bitmap.Config config;
        Bitmap bitmap = null;
        if (str == null) {
            return null;
        }
        try {
            config = Bitmap.Config.ARGB_8888;
            Bitmap createBitmap = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(createBitmap);
            canvas.drawARGB(0, 0, 0, 0);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(color);
            RectF rectF = new RectF(0.0f, 0.0f, (float) width, (float) height);
            float f = (float) radius;
            canvas.drawRoundRect(rectF, f, f, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            BitmapFactory.Options options = new BitmapFactory.Options();
            BitmapFactory.decodeFile(str, options);
            options.inSampleSize = calculateInSampleSize(options, width, height, ImageView.ScaleType.FIT_CENTER);
            Bitmap decodeFile = BitmapFactory.decodeFile(str, options);
            int bitmapWidth = decodeFile.getWidth();
            int bitmapHeight = decodeFile.getHeight();
            // The source is the centred square of side min. Example: 800x600 gives min 600, left
            // 100 and top 0. It is stretched over the full target, so a target that is not square
            // distorts it.
            int min = Math.min(bitmapWidth, bitmapHeight);
            int left = (bitmapWidth - min) / 2;
            int top = (bitmapHeight - min) / 2;
            canvas.drawBitmap(decodeFile, new Rect(left, top, left + min, top + min), new Rect(0, 0, width, height), paint);
            bitmap = createBitmap;
        } catch (Exception unused) {
        }
        // Still null if any step threw.
        return bitmap;
    }
}

/*
 * Draws each day of a month grid as a filled cell, with the day number in its top-left corner and
 * a square area at the bottom for the day's schemes. The day matching the cached expiry date, or
 * the launch date when no expiry is set, gets a filled circle behind its number. Text schemes are
 * written on a tinted square and Weather schemes add a tinted icon beside the number. Image
 * schemes come from the shared LRU bitmap cache; on a miss they queue a bitmap task on the app
 * executor. A Diary scheme is drawn last as a small overlay icon. Paints and dp sizes are built
 * once in the constructor, and colours and text sizes are set on those shared paints just before
 * each use.
 */
package tech.weldator.simplecloset.widget;

import app.ui.SchemeBitmapTask;
import app.ui.StringBitmapTask;

import ai.onnxruntime.a_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import app.closet.support.GlobalCache;

import androidx.core.content.ContextCompat;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.core.App;
import tech.weldator.simplecloset.enums.CalendarSchemeType;

import dates.DateUtils;

/**
 * 自定义月视图
 */
public class FullMonthView extends MonthView {
    
    public static final int FLAG_NONE = 0;
    public final Paint textPaint = new Paint();
    public final Paint circlePaint = new Paint();
    public final Paint cellPaint = new Paint();
    public final Paint schemeTextPaint = new Paint();
    public final Paint schemeBgPaint = new Paint();
    public final Paint bitmapPaint = new Paint();
    /**
     * These sizes come from dpToPx, so each is a whole pixel count stored as a float; 0 dp for
     * cornerRadius rounds to 0 px, which leaves the cell corners square.
     */
    public final float circleRadius;
    public final float gap;
    public final float cornerRadius;
    public final float padding;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FullMonthView(Context context) {
        super(context);
        circleRadius = dpToPx(getContext(), 7.5f);
        gap = dpToPx(getContext(), 1);
        cornerRadius = dpToPx(getContext(), 0);
        padding = dpToPx(getContext(), 3);

        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(getContext(), 10));
        textPaint.setTextAlign(Paint.Align.CENTER);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(getResources().getColor(R.color.primary));
        cellPaint.setAntiAlias(true);
        cellPaint.setColor(getResources().getColor(R.color.appFront));
        schemeBgPaint.setAntiAlias(true);
        schemeBgPaint.setStyle(Paint.Style.FILL);
        schemeBgPaint.setColor(getResources().getColor(R.color.appBg));
        
        schemeTextPaint.setAntiAlias(true);
        schemeTextPaint.setColor(getResources().getColor(R.color.separatorGreyDark));
        schemeTextPaint.setTextAlign(Paint.Align.CENTER);

        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setColor(getResources().getColor(R.color.appFront));

        // Puts this view on a software layer, so its drawing is not hardware accelerated.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public final void h() {

    }

    @Override
    public final void j(Canvas canvas, Calendar calendar, int x, int y) {

    }

    @Override
    public final void k(Canvas canvas, int x, int y) {

    }

    @Override
    public final void i() {

    }

    @Override
    public final void l(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // step is used as the column index. Step 0 gets no left gap and step 6 no right gap, so
        // the gap only appears between neighbouring cells. Example: a 700 px canvas gives
        // weekWidth 100, so step 3 spans 300 to 400, less one gap on each side.
        int step = x / r;
        float weekWidth = canvas.getWidth() / 7f;
        float left = step * weekWidth;

        RectF cellRect = new RectF();
        cellRect.left = left + (step > 0 ? gap : 0);
        cellRect.top = y + gap;
        cellRect.right = left + weekWidth - (step != 6 ? gap : 0);
        cellRect.bottom = y + q - gap;

        canvas.drawRoundRect(cellRect, cornerRadius, cornerRadius, cellPaint);

        // Centre of the number circle, inset by padding from the cell's top-left corner so that a
        // circle of circleRadius fits inside the cell.
        float cx = cellRect.left + padding + circleRadius;
        float cy = cellRect.top + padding + circleRadius;

        Date expiry = GlobalCache.INSTANCE.getExpiryDate();
        if (expiry == null)
            expiry = GlobalCache.INSTANCE.getLaunchDate();
        Date calendarDate = DateUtils.makeDate(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay(), true);

        boolean hasExpiry = DateUtils.isSameDay(expiry, calendarDate);

        if (hasExpiry) {
            canvas.drawCircle(cx, cy, circleRadius, circlePaint);
        }

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float baseLine = cy - fontMetrics.descent;

        float text = a_2.a(fontMetrics.bottom, fontMetrics.top, 2, baseLine);
        // Colour precedence: the highlighted date is white on its circle, today is primary, other
        // days of the shown month are text1, and days from neighbouring months are textDisabled.
        textPaint.setColor(getResources().getColor(
            hasExpiry ? R.color.white :
            calendar.isCurrentDay() ? R.color.primary :
                calendar.isCurrentMonth() ? R.color.text1 :
                        R.color.textDisabled
        ));
        String day = String.valueOf(calendar.getDay());
        canvas.drawText(day, cx, text, textPaint);

        // bgRect is a square whose side is the cell width minus both paddings, resting on the
        // bottom padding. Example: a 60 px cell with 6 px padding gives a 48 px square, so
        // bitmapWidth is 48 and the Text size below is 24.
        RectF bgRect = new RectF();
        bgRect.left = cellRect.left + padding;
        bgRect.right = cellRect.right - padding;
        bgRect.bottom = cellRect.bottom - padding;
        bgRect.top = bgRect.bottom - (bgRect.right - bgRect.left);

        float schemeCx = bgRect.left + (bgRect.right - bgRect.left) / 2f;
        float schemeLine = a_2.a(bgRect.bottom, bgRect.top, 2, bgRect.top);
        
        int bitmapWidth = (int) (bgRect.right - bgRect.left);
        int radius = dpToPx(getContext(), 2);

        LruCache<String, Bitmap> calendarCache = GlobalCache.INSTANCE.getCalendarCache();

        // Draw scheme
        List<Calendar.Scheme> schemes = calendar.getSchemes();
        // Without schemes the cell keeps only its background and day number.
        if (schemes == null) return;

        for (Calendar.Scheme scheme : schemes) {
            if (scheme.getType() == CalendarSchemeType.Text.getValue()) {
                canvas.drawRoundRect(bgRect, radius, radius, schemeBgPaint);
                
                schemeTextPaint.setTextSize(bitmapWidth / 2);
                Paint.FontMetrics metrics = schemeTextPaint.getFontMetrics();
                float textLine = schemeLine - metrics.descent;
                // schemeLine is reassigned here, so a second Text scheme in the list starts from
                // this baseline rather than from bgRect.
                schemeLine = a_2.a(metrics.bottom, metrics.top, 2, textLine) - dpToPx(getContext(), 1);
                String value = scheme.getScheme();
                canvas.drawText(value != null ? value : "", schemeCx, schemeLine, schemeTextPaint);
            } else if (scheme.getType() == CalendarSchemeType.Image.getValue()) {
                String schemeKey = scheme.getScheme();
                Bitmap bitmap = calendarCache.get(schemeKey);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, new Rect(0, 0, bitmapWidth, bitmapWidth), bgRect, bitmapPaint);
                } else {
                    // On a miss nothing is drawn for this scheme in this pass, and every draw that
                    // misses queues a new task. A key with a single id whose getObj() equals true
                    // goes to StringBitmapTask with the key string. Anything else, such as "a,b",
                    // goes to SchemeBitmapTask with the whole scheme.
                    List<String> uuids = Arrays.asList(scheme.getScheme().split(","));
                    boolean isFavourite = scheme.getObj() != null && scheme.getObj().equals(true);
                    if (uuids.size() == 1 && isFavourite) {
                        App.Companion.getExecutor().execute(new StringBitmapTask(this, uuids, bitmapWidth, radius, calendarCache, schemeKey, 0));
                    } else {
                        App.Companion.getExecutor().execute(new SchemeBitmapTask(this, uuids, bitmapWidth, radius, calendarCache, scheme, 0));
                    }
                }            
            } else if (scheme.getType() == CalendarSchemeType.Weather.getValue()) {
                String resource = scheme.getScheme();
                if (resource == null)
                    continue;
                // The scheme names a drawable resource. getIdentifier returns 0 for an unknown
                // name, which is skipped.
                int drawableId = getContext().getResources().getIdentifier(resource, "drawable", getContext().getPackageName());
                if (drawableId == 0)
                    continue;
                Drawable drawable = getResources().getDrawable(drawableId);
                // SRC_IN keeps the icon's shape and replaces its colours with text2. The icon is
                // then drawn as a 14 dp square against bgRect's right edge, centred on the day
                // number's row.
                drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.text2), PorterDuff.Mode.SRC_IN);
                float size = dpToPx(getContext(), 14);
                // Bounds stay at the origin and the canvas is translated instead; save and restore
                // undo that translation before the next scheme is drawn.
                canvas.save();
                drawable.setBounds(0, 0, (int) size, (int) size);
                canvas.translate(bgRect.right - size, cy - size / 2);
                drawable.draw(canvas);
                canvas.restore();
            }
        }

        // Draw diary at the end to overlay if exists
        for (Calendar.Scheme scheme : schemes) {
            if (scheme.getType() == CalendarSchemeType.Diary.getValue()) {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_diary);
                // Height follows the icon's intrinsic aspect ratio. For a 24 by 32 drawable the
                // ratio is 0.75, so an 8 dp width of 16 px at density 2 becomes 21 px tall.
                float ratio = ((float) drawable.getIntrinsicWidth()) / drawable.getIntrinsicHeight();
                float size = dpToPx(getContext(), 8);
                canvas.save();
                drawable.setBounds(0, 0, (int) size, (int) (size / ratio));
                canvas.translate(bgRect.left + dpToPx(getContext(), 3), bgRect.top);
                drawable.draw(canvas);
                canvas.restore();
                break;
            }
        }
    }

    /**
     * Converts dp to whole pixels by rounding half up: 7.5 dp at density 2.625 is 19.69, plus 0.5
     * gives 20.19, which truncates to 20.
     */
    public static int dpToPx(Context c, float dp) {
        final float scale = c.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}

/*
 * Runnable that draws a grid bitmap for a calendar cell and caches it. The view is a FullMonthView
 * when kind is 0 and a FullWeekView otherwise. Both branches build the bitmap with
 * BitmapUtils.createGridBitmap from items, the size and the appFront colour. They store a non-null
 * result in the LruCache and then post invalidate through the view's mainHandler, so the view
 * redraws with the cached image.
 */
package app.ui;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.haibin.calendarview.BaseView;
import com.haibin.calendarview.Calendar;

import java.util.List;

import app.closet.support.BitmapUtils;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.widget.FullMonthView;
import tech.weldator.simplecloset.widget.FullWeekView;

public final class SchemeBitmapTask implements Runnable {

    public final int kind;
    public final BaseView view;
    public final List items;
    public final int width;
    public final int height;
    public final LruCache cache;
    public final Object key;

    public SchemeBitmapTask(BaseView view, List items, int width, int height, LruCache cache, Object key, int kind) {
        this.kind = kind;
        this.view = view;
        this.items = items;
        this.width = width;
        this.height = height;
        this.cache = cache;
        this.key = key;
    }

    @Override
    public final void run() {
        Bitmap bitmap;
        switch (this.kind) {
            case 0:
                FullMonthView fullMonthView = (FullMonthView)this.view;
                List items = this.items;
                int width = this.width;
                int height = this.height;
                LruCache cache = this.cache;
                // In the month case key must be a Calendar.Scheme, and the cache entry is stored
                // under its getScheme() value, not under the scheme object.
                Calendar.Scheme scheme = (Calendar.Scheme)this.key;

                int flagNone = FullMonthView.FLAG_NONE;
                // width is passed as both the second and the third argument, with height after
                // them.
                bitmap = BitmapUtils.createGridBitmap(items, width, width, height,
                        fullMonthView.getResources().getColor(R.color.appFront));

                // A null bitmap is not cached, but the view is still asked to redraw.
                if (bitmap != null) {
                    cache.put(scheme.getScheme(), bitmap);
                }

                // Posted rather than called directly, so the redraw runs on mainHandler's thread
                // whatever thread runs this task.
                fullMonthView.mainHandler.post(fullMonthView::invalidate);
                break;
            default:
                FullWeekView fullWeekView = (FullWeekView)this.view;
                List items_2 = this.items;
                int width_2 = this.width;
                int height_2 = this.height;
                LruCache cache_2 = this.cache;
                // In the week case key must be a String and is used as the cache key unchanged.
                String key_2 = (String)this.key;

                int flagNone_2 = FullWeekView.FLAG_NONE;
                bitmap = BitmapUtils.createGridBitmap(items_2, width_2, width_2, height_2,
                    fullWeekView.getResources().getColor(R.color.appFront));

                if (bitmap != null) {
                    cache_2.put(key_2, bitmap);
                }

                fullWeekView.mainHandler.post(fullWeekView::invalidate);
        }
    }
}

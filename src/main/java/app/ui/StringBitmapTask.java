/*
 * Runnable that draws a round avatar bitmap from the first entry of items and caches it under a
 * String key. The view is a FullMonthView when kind is 0 and a FullWeekView otherwise. Both
 * branches call BitmapUtils.createRoundAvatar with the first item as a String, the size and the
 * appFront colour. They put a non-null result in the LruCache, then post invalidate through the
 * view's mainHandler so the cell redraws.
 */
package app.ui;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.haibin.calendarview.BaseView;

import java.util.List;
import java.util.Objects;

import app.closet.support.BitmapUtils;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.widget.FullMonthView;
import tech.weldator.simplecloset.widget.FullWeekView;

public final class StringBitmapTask implements Runnable {

    public final int kind;
    public final BaseView view;
    public final List items;
    public final int width;
    public final int height;
    public final LruCache cache;
    public final String key;

    public StringBitmapTask(BaseView view, List items, int width, int height, LruCache cache, String key, int kind) {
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
                FullMonthView fullMonth = (FullMonthView)this.view;
                // items must be non-empty with a String at index 0. An empty list throws
                // IndexOutOfBoundsException, and any other element type throws ClassCastException.
                List items = this.items;
                int width = this.width;
                int height = this.height;
                LruCache cache = this.cache;
                String key = this.key;

                int flagNone = FullMonthView.FLAG_NONE;
                // Fails at once on a null view, before its resources are read.
                Objects.requireNonNull(fullMonth);
                bitmap = BitmapUtils.createRoundAvatar(
                        (String)items.get(0),
                        width,
                        width,
                        height,
                        fullMonth.getResources().getColor(R.color.appFront));

                // A null result leaves the cache unchanged, while the view is still asked to
                // redraw.
                if (bitmap != null) {
                    cache.put(key, bitmap);
                }

                // Posting keeps invalidate on mainHandler's thread, whatever thread runs this
                // task.
                fullMonth.mainHandler.post(fullMonth::invalidate);
                break;
            default:
                // Any kind other than 0 expects view to be a FullWeekView; otherwise the cast
                // fails.
                FullWeekView fullWeek = (FullWeekView)this.view;
                List items_2 = this.items;
                int width_2 = this.width;
                int height_2 = this.height;
                LruCache cache_2 = this.cache;
                String key_2 = this.key;

                int flagNone_2 = FullWeekView.FLAG_NONE;
                Objects.requireNonNull(fullWeek);
                bitmap = BitmapUtils.createRoundAvatar(
                    (String)items_2.get(0),
                    width_2,
                    width_2,
                    height_2,
                    fullWeek.getResources().getColor(R.color.appFront));

                if (bitmap != null) {
                    cache_2.put(key_2, bitmap);
                }

                fullWeek.mainHandler.post(fullWeek::invalidate);
        }
    }
}

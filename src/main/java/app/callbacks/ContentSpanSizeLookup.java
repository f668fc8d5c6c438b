package app.callbacks;

import androidx.recyclerview.widget.GridLayoutManager;

import app.model2.Diary;

/**
 * Each cell takes one grid column unless the full-width rule applies. Returning 4 assumes the grid
 * has exactly four spans.
 */
public final class ContentSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final TimelineModel adapter;

    @Override
    public final int getSpanSize(int i) {
        // diary entries fill the whole four-column row when the adapter asks for it
        return this.adapter.items.get(i) instanceof Diary && this.adapter.showDetail ? 4 : 1;
    }

    public ContentSpanSizeLookup(TimelineModel itemAdapter) {
        this.adapter = itemAdapter;
    }
}

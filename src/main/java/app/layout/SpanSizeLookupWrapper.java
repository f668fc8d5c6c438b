package app.layout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Span lookup an adapter installs when it is attached to a grid: each position keeps the span the
 * lookup installed before it gives (one column when that lookup is missing).
 */
public final class SpanSizeLookupWrapper extends GridLayoutManager.SpanSizeLookup {
    public final RecyclerView.Adapter<?> adapter;
    public final GridLayoutManager manager;
    public final GridLayoutManager.SpanSizeLookup wrapped;

    public SpanSizeLookupWrapper(RecyclerView.Adapter<?> adapter, GridLayoutManager manager,
            GridLayoutManager.SpanSizeLookup wrapped) {
        this.adapter = adapter;
        this.manager = manager;
        this.wrapped = wrapped;
    }

    @Override
    public int getSpanSize(int position) {
        return wrapped != null ? wrapped.getSpanSize(position) : 1;
    }
}

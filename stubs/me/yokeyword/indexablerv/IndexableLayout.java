/*
 * Sorts the adapter's items by their index text and groups them under first-letter title rows,
 * with a letter bar that scrolls to each title. The letter is taken from the text's first
 * character only, so Chinese or other non-Latin text goes under '#', unlike the real
 * IndexableLayout, which indexes such text by its pinyin.
 */
package me.yokeyword.indexablerv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for IndexableRecyclerView's IndexableLayout: a list of the adapter's items sorted by
 * their index text (d_2.c()), with a title row per first letter ('#' for non-letters), and a
 * letter bar at the side that scrolls to a letter's title. c = whether the bar shows (R8 name);
 * d() shows the list at its first row.
 */
public class IndexableLayout extends FrameLayout {
    private static final int TITLE = 0;
    private static final int CONTENT = 1;

    public boolean c = true;
    private final RecyclerView recyclerView;
    private final LinearLayout letterBar;
    private IndexableAdapter<IndexableEntity> adapter;
    private final List<Object> rows = new ArrayList<>();

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        letterBar = new LinearLayout(context);
        letterBar.setOrientation(LinearLayout.VERTICAL);
        addView(letterBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void d() {
        recyclerView.scrollToPosition(0);
    }

    @SuppressWarnings("unchecked")
    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        this.adapter = (IndexableAdapter<IndexableEntity>) adapter;
        adapter.a.observer = this::rebuild;
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                return rows.get(position) instanceof String ? TITLE : CONTENT;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return viewType == TITLE ? IndexableLayout.this.adapter.onCreateTitleViewHolder(parent)
                        : IndexableLayout.this.adapter.onCreateContentViewHolder(parent);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final Object row = rows.get(position);
                if (row instanceof String) {
                    IndexableLayout.this.adapter.onBindTitleViewHolder(holder, (String) row);
                } else {
                    IndexableLayout.this.adapter.onBindContentViewHolder(holder, (IndexableEntity) row);
                }
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        });
        rebuild();
    }

    private static String letterOf(IndexableEntity entity) {
        final String text = entity instanceof d_2 ? ((d_2) entity).c() : null;
        if (text == null || text.isEmpty() || !Character.isLetter(text.charAt(0)) || text.charAt(0) > 'z') {
            return "#";
        }
        return text.substring(0, 1).toUpperCase(Locale.ROOT);
    }

    private static String keyOf(IndexableEntity entity) {
        final String text = entity instanceof d_2 ? ((d_2) entity).c() : null;
        return text == null ? "" : text.toUpperCase(Locale.ROOT);
    }

    private void rebuild() {
        rows.clear();
        letterBar.removeAllViews();
        if (adapter.b != null) {
            final List<IndexableEntity> items = new ArrayList<>(adapter.b);
            items.sort((x, y) -> {
                final String lx = letterOf(x);
                final String ly = letterOf(y);
                if (!lx.equals(ly)) {
                    return lx.equals("#") ? 1 : ly.equals("#") ? -1 : lx.compareTo(ly);
                }
                return keyOf(x).compareTo(keyOf(y));
            });
            String letter = null;
            for (IndexableEntity item : items) {
                final String itemLetter = letterOf(item);
                if (!itemLetter.equals(letter)) {
                    letter = itemLetter;
                    addLetter(letter, rows.size());
                    rows.add(letter);
                }
                rows.add(item);
            }
        }
        adapter.c = new ArrayList<>(rows);
        letterBar.setVisibility(c ? VISIBLE : GONE);
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void addLetter(String letter, int position) {
        final TextView view = new TextView(getContext());
        view.setText(letter);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> recyclerView.scrollToPosition(position));
        letterBar.addView(view);
    }
}

/*
 * Builds a vertical layout in code: a title, hidden when null or empty, over a RecyclerView with
 * one padded 16sp text row per entry of data; tapping a row passes its adapter position and text
 * to listener, when one is set, and then dismisses the popup.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * Stand-in for XPopup's BottomListPopupView, built in code: a title (id tv_title) over a list (id
 * recyclerView) of the texts; a tap reports the row to the listener and dismisses the popup. The
 * ids are the app's, looked up by name since the stand-in has no resources.
 */
public class BottomListPopupView extends BottomPopupView {
    private final CharSequence title;
    private final String[] data;
    private final OnSelectListener listener;

    public BottomListPopupView(Context context, CharSequence title, String[] data, OnSelectListener listener) {
        super(context);
        this.title = title;
        this.data = data;
        this.listener = listener;
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    @Override
    protected void addInnerContent() {
        final Context context = getContext();
        final int padding = (int) (16 * getResources().getDisplayMetrics().density);
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(b.l != 0 ? b.l : 0xFFFFFFFF);
        final TextView titleView = new TextView(context);
        titleView.setId(id("tv_title"));
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        layout.addView(titleView);
        final RecyclerView list = new RecyclerView(context);
        list.setId(id("recyclerView"));
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                final TextView row = new TextView(parent.getContext());
                row.setPadding(padding, padding, padding, padding);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(data[position]);
                holder.itemView.setOnClickListener(v -> {
                    final int at = holder.getAdapterPosition();
                    if (listener != null) {
                        listener.onSelect(at, data[at]);
                    }
                    dismiss();
                });
            }

            @Override
            public int getItemCount() {
                return data.length;
            }
        });
        layout.addView(list);
        popupImplView = layout;
        popupContentView.addView(layout);
    }
}

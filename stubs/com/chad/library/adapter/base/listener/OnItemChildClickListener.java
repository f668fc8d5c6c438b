package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Stand-in for BRVAH's OnItemChildClickListener, added to a RecyclerView as a touch listener: a
 * tap on a child view that the row's holder registered with addOnClickListener reports the child
 * and the row's position.
 */
public abstract class OnItemChildClickListener implements RecyclerView.OnItemTouchListener {
    private float downX;
    private float downY;

    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            final int slop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
            // Any press that stays within the touch slop counts as a tap here, however long it is
            // held. BRVAH's listener relies on a GestureDetector, which reports no single tap
            // after a long press.
            if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                dispatch(recyclerView, (int) event.getRawX(), (int) event.getRawY(), event.getX(), event.getY());
            }
        }
        return false;
    }

    private void dispatch(RecyclerView recyclerView, int rawX, int rawY, float x, float y) {
        final View row = recyclerView.findChildViewUnder(x, y);
        if (row == null || !(recyclerView.getChildViewHolder(row) instanceof BaseViewHolder)) {
            return;
        }
        final BaseViewHolder holder = (BaseViewHolder) recyclerView.getChildViewHolder(row);
        final RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        for (int id : holder.getChildClickViewIds()) {
            final View child = holder.getView(id);
            if (child == null || !child.isShown()) {
                continue;
            }
            final Rect bounds = new Rect();
            child.getGlobalVisibleRect(bounds);
            if (bounds.contains(rawX, rawY)) {
                onSimpleItemChildClick(adapter instanceof BaseQuickAdapter ? (BaseQuickAdapter) adapter : null, child, holder.getAdapterPosition());
                return;
            }
        }
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}

/*
 * Colors the tv_text label of one RecyclerView row red. It finds the row by adapter position at
 * the moment it runs.
 */
package app.closet.support;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.utils.GlobalKt;

public final class HighlightItemRunnable implements Runnable {
    public final RecyclerView recyclerView;
    public final int position;

    @Override
    @SuppressWarnings("ConstantConditions")
    public void run() {
        // Returns null when no row is laid out at that position, for example when it is scrolled
        // off screen, and then nothing is colored.
        final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            final View itemView = holder.itemView;
            if (itemView != null) {
                final TextView textView = (TextView)itemView.findViewById(R.id.tv_text);
                if (textView != null) {
                    textView.setTextColor(GlobalKt.getColor(R.color.red));
                }
            }
        }
    }

    public HighlightItemRunnable(RecyclerView recyclerView, int position) {
        super();
        this.recyclerView = recyclerView;
        this.position = position;
    }
}

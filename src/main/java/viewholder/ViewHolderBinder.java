package viewholder;

import android.view.View;
import android.widget.TextView;

import holder.BaseHolder;

/**
 * Every setter returns this, so calls can be chained on one binder.
 */
public final class ViewHolderBinder extends vi.a_2 implements ViewBinder {

    public BaseHolder holder;

    public ViewHolderBinder(BaseHolder holder) {
        // The row's injector under SlimAdapter's name as well (vi.a_2), which other binders take.
        super(holder.itemView);
        this.holder = holder;
    }

    // Looks the view up in the holder's cache first, caching it on a miss.
    public final <T extends View> T findView(int resId) {
        View view = (View) holder.views.get(resId);
        if (view == null) {
            view = holder.itemView.findViewById(resId);
            holder.views.put(resId, view);
        }
        // The cast is unchecked; a wrong T fails with ClassCastException where the caller uses the
        // result, not here.
        return (T) view;
    }

    /**
     * Throws ClassCastException if the view at resId is not a TextView.
     */
    public final ViewBinder setText(int resId, CharSequence content) {
        ((TextView) findView(resId)).setText(content);
        return this;
    }

    /** setText, under the name the app's binders call it by. */
    public final ViewBinder setText3(int resId, CharSequence content) {
        return setText(resId, content);
    }

    public final ViewBinder setOnClickListener(int resId, View.OnClickListener listener) {
        findView(resId).setOnClickListener(listener);
        return this;
    }

    /** setOnClickListener, under the name the app's binders call it by. */
    public final ViewBinder setOnClickListener2(int resId, View.OnClickListener listener) {
        return setOnClickListener(resId, listener);
    }

    /**
     * The action gets the view through a raw type, so its declared view type is not checked here.
     */
    public final ViewBinder applyTo(int resId, ViewAction action) {
        View view = findView(resId);
        action.apply(view);
        return this;
    }
}

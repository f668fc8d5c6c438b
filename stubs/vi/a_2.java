package vi;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import holder.BaseHolder;
import viewholder.ViewBinder;
import viewholder.ViewHolderBinder;

/**
 * Stand-in for SlimAdapter's DefaultViewInjector (R8 name vi.a_2): finds views in one row (cached
 * by id) and applies to them. R8 names: b = findViewById, d = with (runs an action on the view),
 * a = clicked, c = text. It is the row's ViewHolderBinder too, the form the app's binders cast it to.
 */
public class a_2 extends ViewHolderBinder implements b_2 {
    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public a_2(View itemView) {
        super(new BaseHolder(itemView));
        this.itemView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T b(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    @SuppressWarnings("unchecked")
    public vi.a_2 d(int id, ViewBinder.ViewAction action) {
        action.apply(b(id));
        return this;
    }

    public vi.a_2 a(int id, View.OnClickListener listener) {
        b(id).setOnClickListener(listener);
        return this;
    }

    public vi.a_2 c(int id, CharSequence text) {
        ((TextView) b(id)).setText(text);
        return this;
    }
}

package net.idik.lib.slimadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import ti.c_2;

/**
 * Stand-in for SlimAdapter: a RecyclerView adapter over a list of items, each shown with the
 * layout and injector registered for its type. The type is the injector's type argument where the
 * injector's class declares one; an injector without one (a lambda, or Object) takes any item, and
 * the most specific registration wins. A wrapper whose own type argument is erased (InjectorWrapper)
 * takes its delegate's type. R8 names: e = register, c = attachTo, f = updateData; the
 * real names are kept too for the callers that use them.
 */
public class SlimAdapter extends RecyclerView.Adapter<SlimAdapter.Holder> {
    private final List<Integer> layouts = new ArrayList<>();
    private final List<c_2<Object>> injectors = new ArrayList<>();
    private final List<Class<?>> types = new ArrayList<>();
    private List<?> data = new ArrayList<>();

    /** One row: its view and the injector for it; the app's holder.BaseHolder. */
    public static final class Holder extends holder.BaseHolder {
        final vi.a_2 injector;

        Holder(View itemView) {
            super(itemView);
            injector = new viewholder.ViewHolderBinder(this);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> SlimAdapter e(int layoutRes, c_2<T> injector) {
        layouts.add(layoutRes);
        injectors.add((c_2<Object>) injector);
        types.add(typeOf(injector));
        return this;
    }

    public <T> SlimAdapter register(int layoutRes, c_2<T> injector) {
        return e(layoutRes, injector);
    }

    public SlimAdapter c(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
        return this;
    }

    public SlimAdapter attachTo(RecyclerView recyclerView) {
        return c(recyclerView);
    }

    public SlimAdapter f(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
        return this;
    }

    public SlimAdapter updateData(List<?> data) {
        return f(data);
    }

    public List<?> getData() {
        return data;
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    /** The injector's type; a wrapper whose own type is erased (Object) binds its delegate's type. */
    private static Class<?> typeOf(Object injector) {
        return typeOf(injector, 0);
    }

    /** Wrappers that hold each other in a ring keep Object after a few steps. */
    private static Class<?> typeOf(Object injector, int depth) {
        Class<?> type = typeOf(injector.getClass());
        if (type == Object.class && depth < 4) {
            for (java.lang.reflect.Field f : injector.getClass().getDeclaredFields()) {
                if (c_2.class.isAssignableFrom(f.getType())) {
                    try {
                        f.setAccessible(true);
                        Object delegate = f.get(injector);
                        if (delegate != null && delegate != injector) {
                            return typeOf(delegate, depth + 1);
                        }
                    } catch (IllegalAccessException e) {
                        // keep Object
                    }
                }
            }
        }
        return type;
    }

    private static Class<?> typeOf(Class<?> cls) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == c_2.class) {
                    Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                    if (argument instanceof ParameterizedType) {
                        argument = ((ParameterizedType) argument).getRawType();
                    }
                    return argument instanceof Class ? (Class<?>) argument : Object.class;
                }
            }
        }
        return Object.class;
    }

    @Override
    public int getItemViewType(int position) {
        final Object item = data.get(position);
        int best = -1;
        for (int i = 0; i < types.size(); i++) {
            final Class<?> type = types.get(i);
            if ((item == null ? type == Object.class : type.isInstance(item))
                    && (best < 0 || types.get(best).isAssignableFrom(type) && types.get(best) != type)) {
                best = i;
            }
        }
        if (best < 0) {
            throw new IllegalStateException("No injector registered for " + (item == null ? "null" : item.getClass()));
        }
        return best;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        injectors.get(getItemViewType(position)).g(data.get(position), holder.injector);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}

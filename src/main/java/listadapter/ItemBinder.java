package listadapter;

import ti.c_2;
import viewholder.ViewBinder;

/**
 * The app's SlimInjector: binds one item into its row through the row's view injector. Any
 * ItemBinder can be registered on a SlimAdapter, which calls g; g hands on to bind.
 */
public interface ItemBinder extends c_2<Object> {
    void bind(Object data, ViewBinder injector);

    @Override
    default void g(Object data, vi.b_2 injector) {
        bind(data, (ViewBinder) injector);
    }
}

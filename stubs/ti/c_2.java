package ti;

/** Stand-in for SlimAdapter's SlimInjector (R8 name ti.c_2): binds one item of type T into its row. */
public interface c_2<T> {
    void g(T data, vi.b_2 injector);
}

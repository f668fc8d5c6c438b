package p6;

/** Stand-in for Firebase's inject.Deferred (not served), under its R8 name; a_3 = DeferredHandler, f = handle. */
public interface a_2<T> {
    interface a_3<T> {
        void f(b_2<T> provider);
    }
}

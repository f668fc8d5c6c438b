package p6;

/** Stand-in for Firebase's inject.Provider (not served), under its R8 name. */
public interface b_2<T> {
    T get();
}

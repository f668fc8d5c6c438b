package x5;

/** Stand-in for Crashlytics' blocking analytics event logger (not served), under its R8 name: wraps the origin logger; logs nothing. */
public final class b_2 {
    public final Object a;

    public b_2(Object logger) {
        this.a = logger;
    }
}

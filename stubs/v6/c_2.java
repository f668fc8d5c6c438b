package v6;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Crashlytics' breadcrumb receiver (not served), under its R8 name: a(handler) registers a breadcrumb handler. */
public final class c_2 {
    private final List<y5.a_2> handlers = new ArrayList<>();

    public c_2(int kind, a.c_2 unused) {
    }

    public void a(y5.a_2 handler) {
        handlers.add(handler);
    }
}

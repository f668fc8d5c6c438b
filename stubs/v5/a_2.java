package v5;

import java.util.ArrayList;

/**
 * Stand-in for Crashlytics' AnalyticsDeferredProxy (not served), under its R8 name: a = the event
 * logger and b = the breadcrumb source once analytics is there, c = breadcrumb handlers waiting for it.
 */
public final class a_2 {
    public volatile x5.b_2 a;
    public volatile v6.c_2 b;
    public final ArrayList<y5.a_2> c = new ArrayList<>();
}

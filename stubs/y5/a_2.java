package y5;

/** Stand-in for Crashlytics' BreadcrumbHandler (not served), under its R8 name. */
public interface a_2 {
}

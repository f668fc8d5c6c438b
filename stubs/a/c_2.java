package a;

/** Stand-in for the Crashlytics type (not served) of v6.c_2's second constructor argument, which the code passes as null. */
public final class c_2 {
    private c_2() {
    }
}

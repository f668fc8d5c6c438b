package log;

import kotlin.jvm.internal.Intrinsics;

/** Stands in for a second R8-shortened name of Kotlin's kotlin.jvm.internal.Intrinsics: each member hands on to it. */
public final class b_2 {
    private b_2() {
    }

    public static void j(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void i(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static String A(String self, Object other) {
        return Intrinsics.stringPlus(self, other);
    }
}

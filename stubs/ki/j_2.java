package ki;

import kotlin.text.StringsKt;

/** Stands in for an R8-shortened name of Kotlin's kotlin.text.StringsKt: each member hands on to it. */
public final class j_2 {
    private j_2() {
    }

    public static boolean K2(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static boolean Q2(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}

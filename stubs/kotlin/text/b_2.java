package kotlin.text;

import java.util.List;

/** Stands in for an R8-shortened name of Kotlin's kotlin.text.StringsKt: each member hands on to it. */
public final class b_2 {
    private b_2() {
    }

    /** split(delimiters) with no ignoreCase and no limit. */
    public static List<String> k3(CharSequence text, String[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static CharSequence s3(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static boolean R2(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    /** indexOf(string, startIndex, ignoreCase); the mask of the defaults call is not needed. */
    public static int Z2(CharSequence text, String string, int startIndex, boolean ignoreCase, int mask) {
        return StringsKt.indexOf(text, string, startIndex, ignoreCase);
    }

    public static String f3(String text, CharSequence prefix) {
        return StringsKt.removePrefix(text, prefix);
    }
}

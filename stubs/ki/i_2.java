package ki;

import kotlin.text.StringsKt;

/** Stands in for an R8-shortened name of Kotlin's kotlin.text.StringsKt: each member hands on to it. */
public final class i_2 {
    private i_2() {
    }

    public static Integer E2(String text, int radix) {
        return StringsKt.toIntOrNull(text, radix);
    }
}

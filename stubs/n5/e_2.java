package n5;

import android.view.View;
import androidx.viewbinding.ViewBindings;
import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;

/**
 * Stands in for an R8-merged class: Kotlin's CollectionsKt list builders, androidx.viewbinding's
 * ViewBindings.findChildViewById, each handing on to the real member.
 */
public final class e_2 {
    private e_2() {
    }

    @SafeVarargs
    public static <T> ArrayList<T> j(T... elements) {
        return CollectionsKt.arrayListOf(elements);
    }

    public static <T> List<T> Y(T element) {
        return CollectionsKt.listOf(element);
    }

    @SafeVarargs
    public static <T> List<T> Z(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    public static <T extends View> T A(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}

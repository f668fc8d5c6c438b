package ie;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

/** Stands in for an R8-shortened name of RxJava 2's internal Functions: each field is the real one. */
public final class a_2 {
    /** Functions.EMPTY_ACTION */
    public static final Action b = Functions.EMPTY_ACTION;
    /** Functions.emptyConsumer() */
    public static final Consumer<Object> c = Functions.emptyConsumer();
    /** Functions.ON_ERROR_MISSING */
    public static final Consumer<Throwable> d = Functions.ON_ERROR_MISSING;

    private a_2() {
    }
}

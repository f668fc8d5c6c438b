package a;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KMutableProperty1;

/** Stands in for an R8 outline of Kotlin's property-reference creation: hands on to kotlin.jvm.internal.Reflection. */
public final class a_2 {
    private a_2() {
    }

    public static KMutableProperty1 f(Class owner, String name, String signature, int flags) {
        return Reflection.mutableProperty1(new MutablePropertyReference1Impl(owner, name, signature, flags));
    }
}

package cg;

import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

/** Stands in for an R8-shortened name of Kotlin's NotNullVar (Delegates.notNull()): each member hands on to it. */
public final class a_2<T> {
    private final ReadWriteProperty<Object, T> delegate = Delegates.INSTANCE.notNull();

    public T a(Object thisRef, KProperty<?> property) {
        return delegate.getValue(thisRef, property);
    }

    public void b(Object thisRef, KProperty<?> property, T value) {
        delegate.setValue(thisRef, property, value);
    }
}

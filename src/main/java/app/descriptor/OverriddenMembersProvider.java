/*
 * Turns a Kotlin reflection CallableMemberDescriptor into the descriptors it overrides, through
 * the a method it implements. The result is never null: a null descriptor or a null overridden
 * collection is replaced by Kotlin's EmptyList.
 */
package app.descriptor;

import java.util.Collection;

import kotlin.collections.EmptyList;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;

public final class OverriddenMembersProvider implements hi.a_2.c_2 {

    public final boolean useOriginal;

    @Override
    public final Iterable a(Object value) {
        CallableMemberDescriptor descriptor = (CallableMemberDescriptor) value;
        Collection collection;
        // When useOriginal is set, the overridden members are read from getOriginal() instead of
        // from the passed descriptor.
        if (this.useOriginal) {
            if (descriptor == null) {
                descriptor = null;
            } else {
                descriptor = descriptor.getOriginal();
            }
        }
        if (descriptor != null) {
            collection = descriptor.getOverriddenDescriptors();
        } else {
            collection = null;
        }
        if (collection == null) {
            collection = EmptyList.INSTANCE;
        }
        return collection;
    }

    public OverriddenMembersProvider(boolean useOriginal) {
        this.useOriginal = useOriginal;
    }
}

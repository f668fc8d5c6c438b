/*
 * Null constant with no payload; its type is builtIns.o() made nullable with
 * makeNullableAsSpecified(true).
 */
package constants;

import types.simple.KotlinType;
import types.simple.SimpleType;

import kotlin.jvm.internal.Intrinsics;

import descriptors.ModuleDescriptor;

public final class NullValue extends ConstantValue<Void> {
    public NullValue() {
        super(null);
    }

    @Override
    public KotlinType getType(ModuleDescriptor module) {
        Intrinsics.checkNotNullParameter(module, "module");
        SimpleType type = module.getBuiltIns().o().makeNullableAsSpecified(true);
        // A null type is never returned: throw null raises NullPointerException if b_2.a(48)
        // returns.
        if (type == null) {
            kotlin.reflect.jvm.internal.impl.builtins.b_2.a(48);
            throw null;
        }
        return type;
    }
}

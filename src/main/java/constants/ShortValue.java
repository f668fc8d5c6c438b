/*
 * Short constant whose type is the module's built-in type for PrimitiveType.SHORT and whose text
 * is the number widened to int, followed by .toShort(); -3 prints as -3.toShort().
 */
package constants;

import types.simple.KotlinType;
import types.simple.SimpleType;

import java.util.Objects;

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType;

import kotlin.jvm.internal.Intrinsics;

import descriptors.ModuleDescriptor;

public final class ShortValue extends NumberValue {
    public ShortValue(short value) {
        super(Short.valueOf(value));
    }

    @Override
    public KotlinType getType(ModuleDescriptor module) {
        Intrinsics.checkNotNullParameter(module, "module");
        kotlin.reflect.jvm.internal.impl.builtins.b_2 builtIns = module.getBuiltIns();
        Objects.requireNonNull(builtIns);
        SimpleType t = builtIns.t(PrimitiveType.SHORT);
        // A null type is never returned: throw null raises NullPointerException if b_2.a(56)
        // returns.
        if (t == null) {
            kotlin.reflect.jvm.internal.impl.builtins.b_2.a(56);
            throw null;
        }
        return t;
    }

    @Override
    public String toString() {
        return ((Number) this.value).intValue() + ".toShort()";
    }
}

/*
 * Long constant whose type is the module's built-in type for PrimitiveType.LONG and whose text is
 * the number followed by .toLong(); 5 prints as 5.toLong().
 */
package constants;

import types.simple.KotlinType;
import types.simple.SimpleType;

import java.util.Objects;

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType;

import kotlin.jvm.internal.Intrinsics;

import descriptors.ModuleDescriptor;

public final class LongValue extends NumberValue {
    public LongValue(long value) {
        super(Long.valueOf(value));
    }

    @Override
    public KotlinType getType(ModuleDescriptor module) {
        Intrinsics.checkNotNullParameter(module, "module");
        kotlin.reflect.jvm.internal.impl.builtins.b_2 builtIns = module.getBuiltIns();
        Objects.requireNonNull(builtIns);
        SimpleType t = builtIns.t(PrimitiveType.LONG);
        // A null type never returns: throw null raises NullPointerException if b_2.a(58) returns.
        if (t == null) {
            kotlin.reflect.jvm.internal.impl.builtins.b_2.a(58);
            throw null;
        }
        return t;
    }

    @Override
    public String toString() {
        return ((Number) this.value).longValue() + ".toLong()";
    }
}

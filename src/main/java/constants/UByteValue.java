/*
 * Unsigned byte constant stored as a signed Byte; its type is the class found in the module by a
 * fixed builtins class id, or an error type when none is found. The text uses the signed value, so
 * a stored byte of -1 prints as -1.toUByte().
 */
package constants;

import types.simple.KotlinType;
import types.simple.SimpleType;

import kotlin.reflect.jvm.internal.impl.descriptors.FindClassInModuleKt;

import kotlin.jvm.internal.Intrinsics;

import descriptors.ClassDescriptor;
import descriptors.ModuleDescriptor;

import types.simple.ErrorUtils;

public final class UByteValue extends NumberValue {
    public UByteValue(byte value) {
        super(Byte.valueOf(value));
    }

    @Override
    public KotlinType getType(ModuleDescriptor module) {
        SimpleType simpleType;
        Intrinsics.checkNotNullParameter(module, "module");
        ClassDescriptor findClassAcrossModuleDependencies = FindClassInModuleKt.a(module, kotlin.reflect.jvm.internal.impl.builtins.c_2.a_2.Z);
        // The class lookup can return null; the method does not throw in that case.
        if (findClassAcrossModuleDependencies == null) {
            simpleType = null;
        } else {
            simpleType = findClassAcrossModuleDependencies.getDefaultType();
        }
        // A missing class and a null default type both end here, giving an error type instead of
        // an exception.
        if (simpleType == null) {
            return ErrorUtils.createErrorType("Unsigned type UByte not found");
        }
        return simpleType;
    }

    @Override
    public String toString() {
        return ((Number) this.value).intValue() + ".toUByte()";
    }
}

/*
 * Base LazyJavaScope with fixed answers for three hooks. p() returns null, and n() checks only
 * that the name is non-null, leaving the collection unchanged. s() packs the return type, value
 * parameters and type parameters into a LazyJavaScope.a_2 with an empty list as the last argument.
 * Subclasses inherit these answers unless they override n, since p and s are final.
 */
package app.scope;

import declarations.ReceiverParameterDescriptor;
import declarations.SimpleFunctionDescriptor;
import declarations.TypeParameterDescriptor;
import declarations.ValueParameterDescriptor;

import descriptors.FunctionDescriptor;

import java.util.Collection;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaScope;

import names.Name;

import resolution.ResolverContext;

import kotlin.jvm.internal.Intrinsics;

import types.SimpleType;

public abstract class LazyFunctionScope extends LazyJavaScope {

    public LazyFunctionScope(ResolverContext context) {
        // Null is passed as the second constructor argument for every subclass.
        super(context, null);
    }

    @Override
    public final ReceiverParameterDescriptor p() {
        return null;
    }

    @Override
    public void n(Name name, Collection<SimpleFunctionDescriptor> collection) {
        Intrinsics.checkNotNullParameter(name, "name");
    }

    @Override
    public final LazyJavaScope.a_2 s(FunctionDescriptor method,
        List<? extends TypeParameterDescriptor> list, SimpleType returnType,
        List<? extends ValueParameterDescriptor> valueParameters) {
        Intrinsics.checkNotNullParameter(method, "method");
        Intrinsics.checkNotNullParameter(valueParameters, "valueParameters");
        // The argument order differs from the parameter order: return type first, then value
        // parameters, then type parameters.
        return new LazyJavaScope.a_2(returnType, valueParameters, list, EmptyList.INSTANCE);
    }
}

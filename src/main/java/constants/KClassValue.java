/*
 * Constant for a class reference, stored either as a local class with a known KotlinType or as a
 * normal class given by ClassId and array dimension count. getType builds a type from the class
 * descriptor it loads into kClass, with one argument: the referenced class type. A local class
 * type is used as is. A normal class is resolved in the module and wrapped once per array
 * dimension, or becomes an error type when it can't be resolved. The three constructors chain, so
 * an id and a count end up as Value.NormalClass(ClassInfo(id, count)).
 */
package constants;

import types.simple.BaseOptionModel;
import types.simple.KotlinType;
import types.simple.SimpleType;
import types.simple.ErrorUtils;

import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;
import kotlin.reflect.jvm.internal.impl.descriptors.FindClassInModuleKt;
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory;
import kotlin.reflect.jvm.internal.impl.types.Variance;
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt;

import kotlin.jvm.internal.Intrinsics;

import descriptors.ClassDescriptor;
import descriptors.ModuleDescriptor;

import names.ClassId;

import annotations.Annotations;

import lists.ListUtils;

public final class KClassValue extends ConstantValue<KClassValue.Value> {
    /**
     * Two subclasses are shown; getType throws NoWhenBranchMatchedException for any other.
     */
    public static abstract class Value {

        /**
         * A class known only by its type; equality and hash use that type alone.
         */
        public static final class LocalClass extends Value {
            public final KotlinType type;

            public LocalClass(KotlinType kotlinType) {
                this.type = kotlinType;
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof LocalClass)) {
                    return false;
                }
                LocalClass localClass = (LocalClass) other;
                return Intrinsics.areEqual(this.type, localClass.type);
            }

            public int hashCode() {
                return this.type.hashCode();
            }

            public String toString() {
                return ai.onnxruntime.a_2.l("LocalClass(type=").append(this.type).append(')').toString();
            }
        }

        public Value() {
        }

        /**
         * A class known by ClassInfo; equality and hash use classInfo alone.
         */
        public static final class NormalClass extends Value {
            public final ClassInfo classInfo;

            public NormalClass(ClassInfo classInfo) {
                this.classInfo = classInfo;
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof NormalClass)) {
                    return false;
                }
                NormalClass normalClass = (NormalClass) other;
                return Intrinsics.areEqual(this.classInfo, normalClass.classInfo);
            }

            public int hashCode() {
                return this.classInfo.hashCode();
            }

            public String toString() {
                return ai.onnxruntime.a_2.l("NormalClass(value=").append(this.classInfo).append(')').toString();
            }
        }
    }

    public KClassValue(ClassInfo classInfo) {
        this(new Value.NormalClass(classInfo));
    }

    /**
     * For example, KClassValue(id, 2) becomes KClassValue(ClassInfo(id, 2)), then NormalClass,
     * then the base constructor.
     */
    public KClassValue(ClassId classId, int arrayDimensions) {
        this(new ClassInfo(classId, arrayDimensions));
    }

    public KClassValue(Value value) {
        super(value);
    }

    @Override
    public KotlinType getType(ModuleDescriptor module) {
        Intrinsics.checkNotNullParameter(module, "module");
        KotlinTypeFactory kotlinTypeFactory = KotlinTypeFactory.a;
        Annotations.Holder.Entry entry2 = Annotations.Holder.empty;
        kotlin.reflect.jvm.internal.impl.builtins.b_2 builtIns = module.getBuiltIns();
        Objects.requireNonNull(builtIns);
        ClassDescriptor kClass = builtIns.j(kotlin.reflect.jvm.internal.impl.builtins.c_2.a_2.X.i());
        // A null descriptor ends getType with a throw: throw null raises NullPointerException if
        // b_2.a returns.
        if (kClass == null) {
            kotlin.reflect.jvm.internal.impl.builtins.b_2.a(20);
            throw null;
        }
        Value kValue = (Value) this.value;
        KotlinType kotlinType = null;
        // A local class type is used directly, with no array wrapping.
        if (kValue instanceof Value.LocalClass) {
            kotlinType = ((Value.LocalClass) kValue).type;
        } else if (!(kValue instanceof Value.NormalClass)) {
            throw new NoWhenBranchMatchedException();
        } else {
            Value.NormalClass normalClass = (Value.NormalClass) kValue;
            ClassId classId = normalClass.classInfo.classId;
            int i = 0;
            ClassDescriptor descriptor = FindClassInModuleKt.a(module, classId);
            // An unresolved id gives an error type whose message names the id and the dimension
            // count, instead of throwing.
            if (descriptor == null) {
                kotlinType = ErrorUtils.createErrorType("Unresolved type: " + classId + " (arrayDimensions=" + normalClass.classInfo.arrayDimensions + ')');
            } else {
                SimpleType defaultType = descriptor.getDefaultType();
                Intrinsics.checkNotNullExpressionValue(defaultType, "descriptor.defaultType");
                KotlinType simpleType = TypeUtilsKt.k(defaultType);
                // Wraps the type arrayDimensions times with builtIns.h and INVARIANT; for 2
                // dimensions, h runs twice, and for 0 the type is left unwrapped.
                while (i < normalClass.classInfo.arrayDimensions) {
                    i++;
                    simpleType = module.getBuiltIns().h(Variance.INVARIANT, simpleType);
                }
                kotlinType = simpleType;
            }
        }
        // Uses empty annotations and a single argument, the resolved type wrapped in
        // BaseOptionModel.
        return kotlinTypeFactory.e(entry2, kClass, ListUtils.listOf(new BaseOptionModel(kotlinType)));
    }
}

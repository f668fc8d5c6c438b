/*
 * String constant whose type is the module's built-in string type; toString passes the value
 * between two double-quote characters to StorageHelpers.appendAndBuild.
 */
package constants;

import types.simple.KotlinType;
import types.simple.SimpleType;

import kotlin.jvm.internal.Intrinsics;

import descriptors.ModuleDescriptor;

import app.util.StorageHelpers;

public final class StringValue extends ConstantValue<String> {
    public StringValue(String value) {
        super(value);
        // The check runs after super(value), so a null value has already reached ConstantValue
        // before the exception is thrown.
        Intrinsics.checkNotNullParameter(value, "value");
    }

    @Override
    public KotlinType getType(ModuleDescriptor module) {
        Intrinsics.checkNotNullParameter(module, "module");
        SimpleType v = module.getBuiltIns().v();
        Intrinsics.checkNotNullExpressionValue(v, "module.builtIns.stringType");
        return v;
    }

    @Override
    public String toString() {
        return StorageHelpers.appendAndBuild(ai.onnxruntime.a_2.k('"'), this.value, '"');
    }
}

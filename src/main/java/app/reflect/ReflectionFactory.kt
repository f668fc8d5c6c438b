/*
 * Default factory whose methods mostly return the reference passed in, typed as the matching
 * Kotlin reflection interface. Its methods are open so that a fuller implementation can override
 * them, and `Reflection` uses this class as its fallback.
 */
package app.reflect

import java.lang.reflect.Type
import kotlin.jvm.internal.ClassReference
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.jvm.internal.PackageReference
import kotlin.jvm.internal.PropertyReference1
import kotlin.reflect.KClass
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty1

open class ReflectionFactory constructor() {
    open fun kClass(jClass: Class<*>): KClass<*> {
        return ClassReference(jClass)
    }
    open fun property1(p: PropertyReference1): KProperty1<out Any?, Any?> {
        return p
    }
    open fun mutableProperty1(reference: MutablePropertyReference1): KMutableProperty1<out Any?, Any?> {
        return reference
    }
    /**
     * Returns the text of the first generic interface the lambda's class implements, so a class
     * with no interfaces makes the index throw. The 21-character prefix "kotlin.jvm.functions." is
     * removed when present, so "kotlin.jvm.functions.Function1<A, B>" becomes "Function1<A, B>".
     */
    open fun renderLambdaToString(function: FunctionBase<*>): String {
        val jClass: Class<out Any> = function.javaClass
        val genericInterfaces: Array<Type> = jClass.genericInterfaces
        val s: String = genericInterfaces[0].toString()
        if (s.startsWith("kotlin.jvm.functions.")) return s.substring(21)
        return s
    }
    open fun mutableProperty0(reference: MutablePropertyReference0): KMutableProperty0<*> {
        return reference
    }
    /**
     * Shares its output format with `renderLambdaToString` by delegating to it.
     */
    open fun lambdaToString(lambda: Lambda<*>): String {
        return renderLambdaToString(lambda)
    }
    open fun function(reference: FunctionReference): KFunction<*> {
        return reference
    }
    /**
     * Builds a new `PackageReference` on each call and does not cache it.
     */
    open fun getOrCreateKotlinPackage(jClass: Class<*>, moduleName: String): KDeclarationContainer {
        return PackageReference(jClass, moduleName)
    }
}

/*
 * Gives one entry point for turning Java classes and compiler-made property references into Kotlin
 * reflection objects. The choice of factory is made once, when the object is first used, and every
 * later call delegates to that same factory.
 */
package app.reflect

import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.jvm.internal.PropertyReference1
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty1

object Reflection {
    // Uses the full reflection implementation when it is available, else the basic factory.
    val factory: ReflectionFactory = run {
        // Only these four exceptions lead to the fallback. Any other error raised while loading or
        // building the class escapes from the initializer.
        try {
            (Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance() as ReflectionFactory?)
        } catch (e: ClassCastException) {
            null
        } catch (e: ClassNotFoundException) {
            null
        } catch (e: InstantiationException) {
            null
        } catch (e: IllegalAccessException) {
            null
        } ?: ReflectionFactory()
    }

    fun mutableProperty1(reference: MutablePropertyReference1): KMutableProperty1<out Any?, Any?> {
        return factory.mutableProperty1(reference)
    }

    fun property1(p: PropertyReference1): KProperty1<out Any?, Any?> {
        return factory.property1(p)
    }

    /**
     * The array has size zero, so its element initializer is never called.
     */
    val EMPTY_K_CLASSES = Array<KClass<*>>(0) { null!! }

    fun kClass(jClass: Class<*>): KClass<*> {
        return factory.kClass(jClass)
    }
}

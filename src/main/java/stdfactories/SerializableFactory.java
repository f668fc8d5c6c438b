/*
 * The constructor builds one serialization instantiator for cls and keeps it, and each newInstance
 * call delegates to it.
 */
package stdfactories;

import app.factory.InstanceFactory;

import org.objenesis.instantiator.ObjectInstantiator;
import org.objenesis.instantiator.sun.SunReflectionFactorySerializationInstantiator;

/**
 * Creates Serializable instances as deserialization would, on HotSpot and OpenJDK (Objenesis SunReflectionFactorySerializationInstantiator).
 */
public class SerializableFactory<T> implements InstanceFactory<T> {
    private final ObjectInstantiator<T> instantiator;

    public SerializableFactory(Class<T> cls) {
        this.instantiator = new SunReflectionFactorySerializationInstantiator<T>(cls);
    }

    @Override
    public T newInstance() {
        // As in deserialization, only the constructor of the nearest superclass that is not
        // Serializable runs, so the class's own constructors and field initializers do not.
        return instantiator.newInstance();
    }
}

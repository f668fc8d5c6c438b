package stdfactories;

import app.factory.InstanceFactory;

import org.objenesis.instantiator.ObjectInstantiator;
import org.objenesis.instantiator.sun.SunReflectionFactoryInstantiator;

/**
 * Creates instances without calling a constructor, on HotSpot and OpenJDK (Objenesis SunReflectionFactoryInstantiator).
 */
public class ObjectFactory<T> implements InstanceFactory<T> {
    private final ObjectInstantiator<T> instantiator;

    public ObjectFactory(Class<T> cls) {
        this.instantiator = new SunReflectionFactoryInstantiator<T>(cls);
    }

    @Override
    public T newInstance() {
        return instantiator.newInstance();
    }
}

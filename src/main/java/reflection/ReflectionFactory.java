package reflection;

import app.factory.InstanceFactory;

import org.objenesis.instantiator.ObjectInstantiator;
import org.objenesis.instantiator.sun.SunReflectionFactoryInstantiator;

/**
 * Creates instances through the JVM's reflection factory without a constructor (Objenesis SunReflectionFactoryInstantiator).
 */
public class ReflectionFactory<T> implements InstanceFactory<T> {
    private final ObjectInstantiator<T> instantiator;

    public ReflectionFactory(Class<T> cls) {
        this.instantiator = new SunReflectionFactoryInstantiator<T>(cls);
    }

    @Override
    public T newInstance() {
        return instantiator.newInstance();
    }
}

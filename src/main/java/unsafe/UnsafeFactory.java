/*
 * Builds an Objenesis instantiator once for the class in the constructor. Each newInstance call
 * then allocates an object of that class without running any of its constructors.
 */
package unsafe;

import app.factory.InstanceFactory;

import org.objenesis.instantiator.ObjectInstantiator;
import org.objenesis.instantiator.sun.UnsafeFactoryInstantiator;

/**
 * Creates instances through sun.misc.Unsafe (Objenesis UnsafeFactoryInstantiator).
 */
public class UnsafeFactory<T> implements InstanceFactory<T> {
    private final ObjectInstantiator<T> instantiator;

    public UnsafeFactory(Class<T> cls) {
        this.instantiator = new UnsafeFactoryInstantiator<T>(cls);
    }

    @Override
    public T newInstance() {
        return instantiator.newInstance();
    }
}

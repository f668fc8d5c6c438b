/*
 * The constructor builds one instantiator for cls and keeps it; each newInstance call hands back
 * the next object that same instantiator makes.
 */
package perc;

import app.factory.InstanceFactory;

import org.objenesis.instantiator.ObjectInstantiator;
import org.objenesis.instantiator.perc.PercInstantiator;

/**
 * Creates instances on the PERC VM (Objenesis PercInstantiator).
 */
public class PercFactory<T> implements InstanceFactory<T> {
    private final ObjectInstantiator<T> instantiator;

    public PercFactory(Class<T> cls) {
        this.instantiator = new PercInstantiator<T>(cls);
    }

    @Override
    public T newInstance() {
        return instantiator.newInstance();
    }
}

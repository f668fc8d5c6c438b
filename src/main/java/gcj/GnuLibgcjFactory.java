/*
 * Wraps Objenesis's GCJInstantiator as the app's InstanceFactory for the GNU libgcj runtime.
 */
package gcj;

import app.factory.InstanceFactory;

import org.objenesis.instantiator.ObjectInstantiator;
import org.objenesis.instantiator.gcj.GCJInstantiator;

/**
 * Creates instances on GNU libgcj (Objenesis GCJInstantiator).
 */
public class GnuLibgcjFactory<T> implements InstanceFactory<T> {
    private final ObjectInstantiator<T> instantiator;

    public GnuLibgcjFactory(Class<T> cls) {
        // Built once per factory for cls; each newInstance call reuses it to produce another
        // object of that class.
        this.instantiator = new GCJInstantiator<T>(cls);
    }

    @Override
    public T newInstance() {
        return instantiator.newInstance();
    }
}

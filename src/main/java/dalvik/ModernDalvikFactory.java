/*
 * Wraps one Objenesis instantiator, built once for the given class, and hands out new objects
 * through the InstanceFactory interface; Objenesis creates them without running the class's own
 * constructors.
 */
package dalvik;

import app.factory.InstanceFactory;

import org.objenesis.instantiator.ObjectInstantiator;
import org.objenesis.instantiator.android.Android18Instantiator;

/**
 * Creates instances on Dalvik from Android 18 (Objenesis Android18Instantiator).
 */
public class ModernDalvikFactory<T> implements InstanceFactory<T> {
    private final ObjectInstantiator<T> instantiator;

    public ModernDalvikFactory(Class<T> cls) {
        this.instantiator = new Android18Instantiator<T>(cls);
    }

    @Override
    public T newInstance() {
        return instantiator.newInstance();
    }
}

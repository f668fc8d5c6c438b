/*
 * Wraps Objenesis's Android10Instantiator as the app's InstanceFactory, so callers get fresh
 * objects of one class through newInstance.
 */
package legacydalvik;

import app.factory.InstanceFactory;

import org.objenesis.instantiator.ObjectInstantiator;
import org.objenesis.instantiator.android.Android10Instantiator;

/**
 * Creates instances on Dalvik up to Android 10 (Objenesis Android10Instantiator).
 */
public class LegacyDalvikFactory<T> implements InstanceFactory<T> {
    private final ObjectInstantiator<T> instantiator;

    public LegacyDalvikFactory(Class<T> cls) {
        // Built once for cls; every newInstance call goes straight to it.
        this.instantiator = new Android10Instantiator<T>(cls);
    }

    @Override
    public T newInstance() {
        return instantiator.newInstance();
    }
}

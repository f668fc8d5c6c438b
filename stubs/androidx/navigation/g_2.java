package androidx.navigation;

import app.factory.InstanceFactory;

import org.objenesis.instantiator.ObjectInstantiator;
import org.objenesis.instantiator.android.Android17Instantiator;

/**
 * Stand-in for the R8-named Android 17 instantiator parked in androidx.navigation (g_2): creates instances on Dalvik for Android 11 to 17 (Objenesis Android17Instantiator).
 */
public class g_2<T> implements InstanceFactory<T> {
    private final ObjectInstantiator<T> instantiator;

    public g_2(Class<T> cls) {
        this.instantiator = new Android17Instantiator<T>(cls);
    }

    @Override
    public T newInstance() {
        return instantiator.newInstance();
    }
}

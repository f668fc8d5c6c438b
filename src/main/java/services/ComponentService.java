package services;

import android.content.Context;

/**
 * The component a_2 builds: the application context, the Firebase app's persistence key, and
 * handles to the components it needs later.
 */
public final class ComponentService {
    public final Context context;
    public final String persistenceKey;
    public final Object dependencyProvider;
    public final Object versionProvider;

    public ComponentService(Context context, String persistenceKey, Object dependencyProvider, Object versionProvider) {
        this.context = context;
        this.persistenceKey = persistenceKey;
        this.dependencyProvider = dependencyProvider;
        this.versionProvider = versionProvider;
    }
}

package com.google.firebase.crashlytics;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Crashlytics' component registrar (not served): gives FirebaseApp the Crashlytics
 * stand-in (v5.d_2), whose core keeps only the collection consent. The manifest names it for
 * Firebase's component discovery, as the library's own manifest would.
 */
public final class CrashlyticsRegistrar implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        return Collections.singletonList(Component.builder(v5.d_2.class)
                .add(Dependency.required(Context.class))
                .factory(container -> new v5.d_2(new CrashlyticsCore(new z5.s_2(container.get(Context.class)))))
                .build());
    }
}

package crashnative;

import java.util.concurrent.atomic.AtomicReference;

/** Holds the native crash component once it is available. */
public final class NativeComponentHolder {

    public final AtomicReference<NativeComponent> component = new AtomicReference<>();
}

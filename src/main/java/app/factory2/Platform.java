package app.factory2;

import org.objenesis.strategy.PlatformDescription;

import java.lang.reflect.Field;

/**
 * Facts about the running VM that pick an instantiator (Objenesis PlatformDescription).
 */
public final class Platform {
    /** sun.misc.Unsafe's instance, or null where the VM has none. */
    public static final Object unsafeInstance = findUnsafe();

    /** Android with an OpenJDK library, where Unsafe instantiation works. */
    public static final boolean supportsUnsafe = PlatformDescription.isAndroidOpenJDK();

    public static final int androidVersion = PlatformDescription.ANDROID_VERSION;

    public static boolean isVm(String name) {
        return PlatformDescription.isThisJVM(name);
    }

    private static Object findUnsafe() {
        try {
            Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return field.get(null);
        } catch (Throwable t) {
            return null;
        }
    }
}

/*
 * Computes two paths once, when the class loads: a storage directory with a trailing separator and
 * the libVdr.so file inside it.
 */
package nativelib;

import java.io.File;

import core.AppStorage;
import core.PathUtils;

public final class NativeLibPaths {
    public static final String libPath = PathUtils.Bridge(AppStorage.getInstance()) + File.separator + "libVdr.so";
    public static final String libDir = PathUtils.Bridge(AppStorage.getInstance()) + File.separator;
}

package paths;

import java.io.File;
import java.io.IOException;

/**
 * Turns a file path into its canonical form, so "." and ".." parts and links are resolved.
 */
public final class PathUtils {
    /** A path that can't be resolved is returned unchanged. */
    public static String resolvePath(String path) {
        try {
            return new File(path).getCanonicalPath();
        } catch (IOException e) {
            return path;
        }
    }
}

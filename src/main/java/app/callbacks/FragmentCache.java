/*
 * Process-wide map from integer keys to Fragment instances, shared by every caller.
 */
package app.callbacks;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

public final class FragmentCache {
    public static final HashMap<Integer, Fragment> fragments = new HashMap<>();
}

/*
 * Keeps one static map, shared by all callers, from integer keys to Fragment instances.
 */
package app.callbacks;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

public final class FragmentCache2 {
   public static final HashMap<Integer, Fragment> fragments = new HashMap<>();
}

/*
 * One static map from pager positions to fragments, shared by every adapter that writes to it;
 * ComposeFragmentAdapter writes to it for modes other than 0 and 1.
 */
package app.callbacks;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

public final class FragmentCache4 {
    public static final HashMap<Integer, Fragment> fragments;

    static {
        Object object = new HashMap();
        fragments = (HashMap)object;
    }
}

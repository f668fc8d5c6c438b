/*
 * One static map from integer keys to fragments, shared by all code in the process.
 */
package app.callbacks;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

public final class FragmentCache3 {

    public static final HashMap<Integer, Fragment> fragments = new HashMap();

}

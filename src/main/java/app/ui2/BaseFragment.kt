/*
 * Declares an abstract Fragment base type for the ui2 screens.
 */
package app.ui2

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment()

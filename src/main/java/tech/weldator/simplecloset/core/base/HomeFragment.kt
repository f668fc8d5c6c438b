/*
 * A fragment base that reloads only when its tab is the one on screen. When it is not visible,
 * reloadData just sets needsReload, and the next onResume turns that flag into a forced reload.
 * Subclasses put their loading in loadData and use onBeforeReload for work that must run first.
 */
package tech.weldator.simplecloset.core.base

import app.ui2.BaseFragment as b_2
import appstate.ActivityHolder
import tech.weldator.simplecloset.feature.MainActivity
import tech.weldator.simplecloset.utils.runSoon

open class HomeFragment : b_2() {
    /**
     * This starts true, so the first onResume always tries a load.
     */
    var needsReload: Boolean = true

    var reloadPosted: Boolean = false

    // Change listeners skip their reload while this is set.
    var isEditMode: Boolean = false

    /**
     * This is false unless ActivityHolder.currentActivity is a MainActivity whose current tab holds this fragment.
     */
    val isCurrentFragment: Boolean
        get() {
            val activity = ActivityHolder.currentActivity
            if (activity !is MainActivity) {
                return false
            }
            return activity.fragments[activity.currentTab] == this
        }

    /**
     * A call from a fragment that is not the current tab only marks it dirty and skips
     * onBeforeReload. For example, a change made while another tab is showing just sets
     * needsReload, and the load waits until this fragment resumes as the current tab.
     */
    fun reloadData(force: Boolean = false) {
        if (!isCurrentFragment) {
            needsReload = true
        } else {
            onBeforeReload()
            // A forced reload with no post pending runs loadData through runSoon. Any other call
            // loads right away.
            if (force && !reloadPosted) {
                runSoon {
                    loadData()
                }
            } else {
                loadData()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (needsReload) {
            reloadData(force = true)
        }
    }

    open fun onBeforeReload() {
    }

    /**
     * Overrides must call super, or needsReload stays true and every onResume forces another
     * reload.
     */
    open fun loadData() {
        needsReload = false
        reloadPosted = false
    }
}

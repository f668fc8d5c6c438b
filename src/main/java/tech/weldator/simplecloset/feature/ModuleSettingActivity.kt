/*
 * Builds the module settings screen by hand. It inflates the layout, looks up three switches and
 * the toolbar include, and throws if any is missing. It then wraps them in a
 * ToolbarActionsBinding, titles and sets up the toolbar, and links each switch to a module-hidden
 * flag in SharedPreferencesUtils and a listener.
 */
package tech.weldator.simplecloset.feature

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import androidx.appcompat.widget.Toolbar
import app.databinding.ToolbarActionsBinding
import app.databinding.ToolbarBarButtonsBinding
import app.callbacks.CalendarModuleSwitchListener
import app.callbacks.SettingsCheckedListener2
import app.callbacks.ToggleListener
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getFormattedString
import viewutil.ViewFinder

class ModuleSettingActivity : BaseActivity() {

    /**
     * Assigned only once all four views are found, so reading it before onCreate succeeds throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ToolbarActionsBinding

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        // Inflated with no parent and not attached; the view becomes the content view later
        // through binding.root.
        val view = layoutInflater.inflate(R.layout.activity_module_setting, null, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.calendarSwitch
        val calendarSwitch = ViewFinder.findChildViewById(view, R.id.calendarSwitch) as Switch?
        if (calendarSwitch != null) {
            // Each step moves missingId to the next view before looking it up, so a failed lookup
            // leaves it naming that view; for example, with no ideaSwitch, missingId is
            // R.id.ideaSwitch when control reaches the throw.
            missingId = R.id.ideaSwitch
            val ideaSwitch = ViewFinder.findChildViewById(view, R.id.ideaSwitch) as Switch?
            if (ideaSwitch != null) {
                missingId = R.id.outfitSwitch
                val outfitSwitch = ViewFinder.findChildViewById(view, R.id.outfitSwitch) as Switch?
                if (outfitSwitch != null) {
                    missingId = R.id.toolbarLayout
                    val toolbarView = ViewFinder.findChildViewById<View>(view, R.id.toolbarLayout)
                    if (toolbarView != null) {
                        val toolbarLayout = ToolbarBarButtonsBinding.bind(toolbarView)
                        // The layout root must be a LinearLayout, or the cast throws
                        // ClassCastException.
                        binding = ToolbarActionsBinding(
                            view as LinearLayout,
                            calendarSwitch,
                            ideaSwitch,
                            outfitSwitch,
                            toolbarLayout,
                            0
                        )
                        setContentView(binding.root)
                        applySystemBarStyle()
                        // The toolbar is reached through the nested toolbar binding, and both
                        // casts must hold.
                        val toolbar = (binding.visibilityBarButton as ToolbarBarButtonsBinding).toolbarBinding as Toolbar
                        toolbar.title = getFormattedString(R.string.setting_module)
                        setupToolbar(toolbar)
                        (binding.toolbarView as Switch).also {
                            // A switch is on when its module is not hidden, and the listener is
                            // attached after isChecked so the initial state does not fire it; the
                            // same order is used for each switch.
                            it.isChecked = !SharedPreferencesUtils.isOutfitModuleHidden
                            it.setOnCheckedChangeListener(SettingsCheckedListener2.moduleListener)
                        }
                        (binding.rightBarButton as Switch).also {
                            it.isChecked = !SharedPreferencesUtils.isCalendarModuleHidden
                            it.setOnCheckedChangeListener(ToggleListener.moduleListener)
                        }
                        (binding.saveButton as Switch).also {
                            it.isChecked = !SharedPreferencesUtils.isIdeaModuleHidden
                            it.setOnCheckedChangeListener(CalendarModuleSwitchListener.MODULE)
                        }
                        // Returning here skips the missing-view throw below.
                        return
                    }
                }
            }
        }
        // Reached only after a null lookup; getResourceName gives the full package, type and entry
        // name of the missing id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object
}

/*
 * Creates a new clothes package or edits an existing one, depending on packageId: 0 or less means
 * create, and a positive id means edit the Closet row with that id. The id comes from saved state
 * first, then from the intent, and is written back under the same key so recreation keeps the
 * mode. savePackage checks the trimmed name, rejects a name held by another package and skips
 * unchanged edits. Otherwise it hands the write to SaveItemsTransaction and closes the screen.
 */
package tech.weldator.simplecloset.feature

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import androidx.viewbinding.ViewBindings
import app.ui2.KeyboardDismissActivity
import app.callbacks.EditorActionHandler
import app.callbacks.SaveItemsTransaction
import databinding.EditPackageBinding
import databinding.ToolbarLayoutBinding
import util.findFirst as queryByClass
import app.util.StorageHelpers.queryValue as queryById
import app.util.ToastUtil.showToast
import keyboard.KeyboardVisibilityObserver
import appstate.ActivityHolder
import app.model2.Closet as ClothesPackage
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.shake
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.getFormattedString

class EditPackageActivity : KeyboardDismissActivity() {
    @JvmField var packageId = 0
    private lateinit var binding: EditPackageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state wins over the intent; with neither, 0 puts the screen in create mode.
        packageId = savedInstanceState?.getInt("kIdKey") ?: intent.getIntExtra("kIdKey", 0)

        val view = layoutInflater.inflate(R.layout.activity_edit_package, null, false)
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val nameView = ViewBindings.findChildViewById<EditText>(view, R.id.nameView) ?: missingView(R.id.nameView)
        val packingSwitch = ViewBindings.findChildViewById<Switch>(view, R.id.packingSwitch) ?: missingView(R.id.packingSwitch)
        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbarLayout) ?: missingView(R.id.toolbarLayout)
        binding = EditPackageBinding(view as LinearLayout, nameView, packingSwitch, ToolbarLayoutBinding.bind(toolbarView), 1)
        setContentView(binding.root)

        applySystemBarStyle()

        binding.toolbarLayout.toolbar.setTitle(if (packageId > 0) getFormattedString(R.string.package_edit) else getFormattedString(R.string.package_create))
        setupToolbar(binding.toolbarLayout.toolbar)

        // Pre-fills the form only in edit mode; in create mode findPackage returns null and the
        // fields stay empty.
        findPackage()?.apply {
            binding.nameView.setText(nameValue)
            binding.packingSwitch.isChecked = archived
        }

        binding.toolbarLayout.saveButton.setOnClickAction { savePackage() }

        binding.nameView.setOnEditorActionListener(EditorActionHandler(this, 0))

        KeyboardVisibilityObserver.attach(this, ListenerDispatcher(this, 11))

        binding.nameView.requestFocus()
    }

    fun savePackage() {
        val name = binding.nameView.text.toString().trim()
        // A blank or whitespace-only name shakes the field and saves nothing.
        if(name.isEmpty()) { binding.nameView.shake(); return }

        val realm = DBHelper.instance.getCurrentRealm()

        val closet = findPackage()
        // A package already using this name blocks the save unless it is the one being edited:
        // editing id 3 named Summer and keeping Summer finds id 3 and continues, while creating a
        // second Summer stops here with a toast.
        queryByClass(realm, ClothesPackage::class.java, "name", name)?.let {
            if (closet == null || it.id != closet.id) {
                val message = getFormattedString(R.string.package_exists)
                if (message.isNotEmpty()) {
                    ActivityHolder.currentActivity?.let { activity -> showToast(message, Gravity.CENTER, 0, activity) }
                }
                return
            }
        }

        val isPacking = binding.packingSwitch.isChecked
        closet?.apply {
            // Editing with the same name and switch state closes without a write.
            if (nameValue == name && this.archived == isPacking) { finish(); return }
        }

        // closet is null in create mode and holds the existing package in edit mode.
        realm.E(SaveItemsTransaction(closet, name, isPacking, realm, this))
        finish()
    }

    private fun findPackage(): ClothesPackage? {
        // Ids of 0 or less are never looked up.
        if (packageId <= 0) return null
        return queryById(packageId, DBHelper.instance.getCurrentRealm().where(ClothesPackage::class.java), "id")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Keeps the mode across recreation; onCreate reads the same key.
        outState.putInt("kIdKey", packageId)
        super.onSaveInstanceState(outState)
    }

    companion object {
        fun start(context: Context, packageId: Int) {
            val intent = Intent(context, EditPackageActivity::class.java)
            // Leaving out the extra for ids of 0 or less makes getIntExtra return its default of
            // 0, which means create mode.
            if (packageId > 0) { intent.putExtra("kIdKey", packageId) }
            context.startActivity(intent)
        }
    }
}

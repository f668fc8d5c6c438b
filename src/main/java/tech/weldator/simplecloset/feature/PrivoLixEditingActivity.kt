/*
 * Screen for placing item labels on an outfit image and returning them to the caller as JSON
 * strings. Starting data comes either from the saved instance state or, on first creation, from
 * the one-shot GlobalCache.outfitStore handoff. Tapping the image puts a picker request in
 * GlobalCache.imageStore and opens ContentPickerActivity, whose callback adds a label for each
 * picked item near the tap. Saving and onSaveInstanceState both turn editingView.models into
 * PrivoLixEntity JSON under "models", the format onCreate reads back. Back and toolbar navigation
 * both go through confirmDiscard.
 */
package tech.weldator.simplecloset.feature

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.closet.support.GlobalCache
import app.callbacks.ContentPickerIntentExtra
import databinding.ActivityOutfitLabelEditingBinding
import app.model.ImageSource
import app.model2.Item2
import privolix.LabelView
import privolix.PrivoLix
import privolix.PrivoLixEntity
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.App
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.RequestCode
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.vendors.privolix.ItemLabelViewStyle
import tech.weldator.simplecloset.vendors.privolix.LabelDirection
import tech.weldator.simplecloset.widget.ConfirmPopup
import units.dimension

class PrivoLixEditingActivity : BaseActivity() {

    companion object {

        /**
         * Launches only when the context is an Activity, so the result can come back under
         * RequestCode.ItemModels; any other context does nothing.
         */
        fun start(context: Context) {
            val intent = Intent(context, PrivoLixEditingActivity::class.java)

            if (context is Activity) {
                context.startActivityForResult(intent, RequestCode.ItemModels.value)
            }
        }
    }

    lateinit var binding: ActivityOutfitLabelEditingBinding
    /**
     * Image shown in the editor, kept so it can be written to the saved state.
     */
    private var pendingImage: ImageSource? = null
    /**
     * Labels to restore or taken from the handoff; stays null when there are none.
     */
    private var labelModels: ArrayList<PrivoLix>? = null
    /**
     * Items from the handoff that get a new label each, placed at the image centre.
     */
    private var initialItems: List<Item2>? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityOutfitLabelEditingBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            applySystemBarStyle()

            with(it.toolbarLayout) {
                saveButton.setOnClickAction {
                    val intent = Intent()
                    // Each label model becomes one PrivoLixEntity JSON string holding both
                    // absolute and relative coordinates; itemId is set only when the model has an
                    // item.
                    val entities =
                        binding.editingView.models.map { model ->
                            App.gson.toJson(
                                PrivoLixEntity().also { entity ->
                                    entity.x = model.x
                                    entity.y = model.y
                                    entity.relativeX = model.relativeX
                                    entity.relativeY = model.relativeY
                                    entity.direction = model.direction.value
                                    if (model.item != null) {
                                        entity.itemId = model.item!!.readId()
                                    }
                                }
                            )
                        } as ArrayList<String>
                    // Uses the same "models" key and format that onSaveInstanceState writes and
                    // onCreate reads.
                    intent.putExtra("models", entities)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                saveButton.text = getFormattedString(R.string.done)
                toolbar.title = getFormattedString(R.string.outfit_label_items)
                setupToolbar(toolbar)
                toolbar.setNavigationOnClickListener { confirmDiscard() }
            }
        }

        // Saved state takes precedence, and the GlobalCache handoff is read only on a fresh start.
        if (savedInstanceState != null) {
            (savedInstanceState.getSerializable("models") as ArrayList<String>?)?.let {
                val models = it.map { json ->
                    App.gson.fromJson(json, PrivoLixEntity::class.java).toModel()
                }

                // An empty restored list leaves labelModels null, so no labels are added later.
                if (models.isNotEmpty()) {
                    labelModels = ArrayList(models)
                }
            }

            val image = savedInstanceState.getParcelable<Uri>("image")
            if (image != null) {
                pendingImage = ImageSource(uri = image)
            }
            // Both image forms share the "image" key; the path is read second, so a path replaces
            // a URI.
            val imagePath = savedInstanceState.getString("image")
            if (imagePath != null) {
                pendingImage = ImageSource(imagePath)
            }
        } else {
            // Only item, relative coordinates and direction are copied from the handoff models,
            // not absolute x/y.
            GlobalCache.outfitStore?.let {
                pendingImage = it.imageWrapper
                initialItems = it.preItems
                labelModels = it.models?.map { m ->
                    PrivoLix().also { m2 ->
                        m2.item = m.item
                        m2.relativeX = m.relativeX
                        m2.relativeY = m.relativeY
                        m2.direction = m.direction
                    }
                } as? ArrayList<PrivoLix>
            }
            // Cleared even if it was already null, so a later launch cannot pick up stale outfit
            // data.
            GlobalCache.outfitStore = null
        }

        if (pendingImage != null) {
            binding.editingView.loadImage(pendingImage!!, false)
        }

        // Set before any label is added so the invocations below keep the guide text current; a
        // count of 0 shows the empty-state guide.
        binding.editingView.labelCountChangedCallback = { count ->
            binding.guideLabel.text = if (count == 0) {
                getFormattedString(R.string.label_editing_empty_guide)
            } else {
                getFormattedString(R.string.label_editing_guide)
            }
        }

        labelModels?.let {
            binding.editingView.addLabels(
                it, ItemLabelViewStyle.Big
            )
        }

        // Preselected items are placed in the centre of the image
        initialItems?.forEach { item ->
            val editingView = binding.editingView
            // Placed by relative position only (0.5, 0.5), without absolute x/y or an
            // updateLocation call, unlike picked items.
            val model = PrivoLix().also { m ->
                m.item = item
                m.relativeX = 0.5f
                m.relativeY = 0.5f
            }
            val labelView = LabelView(editingView.context, ItemLabelViewStyle.Big)
            labelView.setupWithModel(model)
            editingView.addView(labelView)
            // The view is both a child of the editor and tracked in labelViews; the callback then
            // gets the new size, e.g. 3 after the third label.
            editingView.labelViews.add(labelView)
            editingView.labelCountChangedCallback?.invoke(editingView.labelViews.size)
        }

        // Receives the tap position, which becomes the anchor for the labels of the items picked
        // next.
        binding.editingView.clickCallback = { x, y ->
            GlobalCache.imageStore = ContentPickerIntentExtra(ContentType.Item, false, null, null, { stores ->
                var offsetX = x
                var offsetY = y
                stores.forEach { store ->
                    val editingView = binding.editingView
                    val model = PrivoLix().also { m ->
                        m.item = store as Item2
                        m.x = offsetX
                        m.y = offsetY
                    }
                    val labelView = LabelView(editingView.context, ItemLabelViewStyle.Big)
                    // Point the label left when it would run past the right edge
                    model.direction =
                        if (offsetX > editingView.width - (labelView.layoutParams.width - labelView.arrowInset)) {
                            // Example: width 1000, label width 300, arrowInset 20 give a threshold
                            // of 720, so a tap at x 800 gets Right and one at x 600 gets Left.
                            LabelDirection.Right
                        } else {
                            LabelDirection.Left
                        }
                    labelView.setupWithModel(model)
                    editingView.addView(labelView)
                    // The first item lands at the tap and each later one 10 dp further right and
                    // down, for example at x, then x+10dp, then x+20dp.
                    labelView.updateLocation(offsetX, offsetY, editingView.width, editingView.height)
                    editingView.labelViews.add(labelView)
                    editingView.labelCountChangedCallback?.invoke(editingView.labelViews.size)

                    // Shift each further label so picked items don't stack on one spot
                    offsetX += 10.dimension()
                    offsetY += 10.dimension()
                }
            }, null, null, 110)

            ContentPickerActivity.start(this)
        }
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        // Same serialization as the save button; keep both in step when PrivoLixEntity changes.
        val entities = binding.editingView.models.map { model ->
            App.gson.toJson(
                PrivoLixEntity().also { entity ->
                    entity.x = model.x
                    entity.y = model.y
                    entity.relativeX = model.relativeX
                    entity.relativeY = model.relativeY
                    entity.direction = model.direction.value
                    if (model.item != null) {
                        entity.itemId = model.item!!.readId()
                    }
                }
            )
        } as ArrayList<String>
        outState.putSerializable("models", entities)

        // Nothing is written when no image was loaded, so a restore then shows no image.
        pendingImage?.let {
            if (it.uri != null) {
                outState.putParcelable("image", it.uri)
            }
            if (it.path != null) {
                outState.putString("image", it.path)
            }
        }

        super.onSaveInstanceState(outState)
    }

    public override fun onBackPressed() {
        // Routes the back key through the same discard check as toolbar navigation.
        confirmDiscard()
    }

    private fun confirmDiscard() {
        // With no labels the screen closes at once without a popup; otherwise it closes only when
        // the user confirms. No result is set in either case.
        if (binding.editingView.labelViews.isEmpty()) {
            finish()
            return
        }

        ConfirmPopup.show(
            this,
            getFormattedString(R.string.discard_editing_confirm),
            confirmButtonTitle = getFormattedString(R.string.discard),
            confirmCallback = {
                finish()
            }
        )
    }

}

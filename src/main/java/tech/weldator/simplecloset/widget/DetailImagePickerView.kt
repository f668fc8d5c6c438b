/*
 * Shows a list of image URLs in a horizontal, spaced RecyclerView. Each URL in images is wrapped
 * in an ImageSource and handed to the b_2 adapter when submitImages runs. Changes to images or
 * selectUrl therefore appear only after reloadImages, submitImages or setupSelectUrl is called.
 * The init block sets up the layout before the adapter property is initialised.
 */
package tech.weldator.simplecloset.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DetailImagePickerViewBinding
import app.model.ImageSource
import app.options.IndexedItemBinder as OptionItemBinder2
import com.grzegorzojdana.spacingitemdecoration.Spacing
import com.grzegorzojdana.spacingitemdecoration.SpacingItemDecoration
import tech.weldator.simplecloset.R
import ti.b_2
import ti.c_2
import helpers.dp

class DetailImagePickerView @JvmOverloads constructor(
        context: Context
) : LinearLayout(context) {
    var images = listOf<String>()
    var onClickImageListener: ((String) -> Unit)? = null
    var selectUrl: String? = null

    /**
     * The binding is inflated without a parent, so init adds it and sets its layout params itself.
     */
    private val binding = DetailImagePickerViewBinding.inflate(LayoutInflater.from(context))

    init {
        addView(binding.root)
        binding.root.run {
            layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val spacingDecoration = SpacingItemDecoration(Spacing(10.dp))
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false).apply {
                initialPrefetchItemCount = 5
            }
            addItemDecoration(spacingDecoration)
        }
    }

    /**
     * Kotlin runs initialisers and init blocks in the order they are declared, so
     * binding.recyclerView is already set up when this runs.
     */
    var adapter: b_2 = b_2().apply {
        e(R.layout.grid_item_view, PickerItemBinder(OptionItemBinder2(this@DetailImagePickerView, 7)))
    }.also {
        it.c(binding.recyclerView)
    }

    /**
     * This is the same as submitImages; it rebuilds the items from the current images list.
     */
    fun reloadImages() = submitImages()

    fun submitImages() {
        val photos = images.map {
            ImageSource(url = it)
        }
        adapter.f(photos)
    }

    /**
     * The URL is stored first and the list is then resubmitted, so the rebuilt items are produced
     * after selectUrl changes.
     */
    fun setupSelectUrl(imageUrl: String?) {
        selectUrl = imageUrl
        submitImages()
    }

    /**
     * Every g call goes unchanged to the wrapped binder.
     */
    class PickerItemBinder(private val binder: c_2<Any?>): c_2<Any?> {
        override fun g(data: Any?, injector: vi.b_2) {
            binder.g(data, injector)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}

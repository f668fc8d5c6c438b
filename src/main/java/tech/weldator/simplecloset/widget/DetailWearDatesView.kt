/*
 * Custom LinearLayout that inflates its binding as its only child and forwards taps on itself to
 * onClickListener. It shows a description, a text and a list of string tags in a RecyclerView laid
 * out with a flexbox manager. The constructor fully builds the binding and adapter, so the setup
 * methods can be called in any order afterwards. The target is kept public so handlers such as
 * ClickDateHandler can tell an item from an outfit.
 */
package tech.weldator.simplecloset.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.closet.manage.OptionItemBinder
import com.google.android.flexbox.FlexboxLayoutManager
import listadapter.MultiTypeAdapter
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.databinding.DetailWearDatesViewBinding
import tech.weldator.simplecloset.extensions.setMarginsPartial
import tech.weldator.simplecloset.extensions.setOnClickAction
import helpers.dp
import helpers.visibilityOf

/**
 * Lint is suppressed because the constructor takes a target, so the view cannot be inflated from
 * XML.
 */
@SuppressLint("ViewConstructor")
class DetailWearDatesView(context: Context, val target: Any) : LinearLayout(context) {

    private lateinit var binding: DetailWearDatesViewBinding
    var adapter: MultiTypeAdapter
    var onClickListener: (() -> Unit)? = null

    init {
        // The root is inflated without a parent and then added by hand, so its layout params must
        // be set explicitly below.
        binding = DetailWearDatesViewBinding.inflate(LayoutInflater.from(context), null, false)
        addView(binding.root)

        // Without these params the root would get the LinearLayout defaults and not fill the
        // width.
        binding.root.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        setOnClickAction {
            onClickListener?.invoke()
        }

        // A flexbox manager is used instead of a fixed grid, so tags of different lengths sit side
        // by side.
        binding.recyclerView.layoutManager = FlexboxLayoutManager(context).apply {
            setJustifyContent(0)
            setAlignItems(2)
            setFlexDirection(0)
        }

        adapter = MultiTypeAdapter().apply {
            // Each tag string is bound through the tag_item_view layout.
            register(R.layout.tag_item_view, OptionItemBinder(this@DetailWearDatesView, 9))

            attachTo(binding.recyclerView)
        }
    }

    fun setupDesc(desc: String) = binding.run {
        descLabel.text = desc
        // The label is hidden when the description is empty or whitespace only.
        descLabel.visibility = visibilityOf(desc.isNotBlank(), true)
    }

    /**
     * Passing true gives a 16dp bottom margin, and false clears it to 0.
     */
    fun setupBottomMargin(larger: Boolean) = binding.root.setMarginsPartial(bottom = if (larger) 16.dp else 0)

    fun setupTags(tags: Array<String>) {
        // Replaces the whole tag list; an empty array clears it.
        adapter.updateData(tags.toList())
    }

    fun setupText(text: String) {
        binding.textView.text = text
    }

}

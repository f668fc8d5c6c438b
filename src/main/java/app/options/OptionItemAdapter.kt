/*
 * Binds option rows and index titles for a pinyin-indexed list. One override fills an option row
 * from a PinyinIndexItem, one writes a title string, and two create the matching view holders.
 * Option rows are inflated from option_item_view and wrapped in an ImageRowBinding only after all
 * five required children are found; otherwise creation throws.
 */
package app.options

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.yokeyword.indexablerv.c_2
import me.yokeyword.indexablerv.d_2
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.setCheckedIcon
import tech.weldator.simplecloset.extensions.show
import dates.DateUtils
import app.databinding.ImageRowBinding
import app.databinding.OptionIndexTitleViewBinding
import viewutil.ViewFinder
import tech.weldator.simplecloset.models.options.TitleViewHolder

class OptionItemAdapter : c_2() {
    /**
     * Only a LinearItemViewHolder is filled, and other holders are left untouched. For a null item
     * the icon group and header still hide and the padding still applies, but the caption and
     * checkbox are not changed.
     */
    override fun a(holder: RecyclerView.ViewHolder?, item: d_2?) {
        val pinyinItem = item as PinyinIndexItem?
        when(holder) {
            is LinearItemViewHolder -> {
                with(holder.binding) {
                    iconGroup.hide()
                    headerView.hide()
                    // The left padding is 16 dp and the right padding 20 dp, both converted to
                    // pixels by DateUtils.dpToPx. Top and bottom stay 0.
                    actionLayout.setPadding(DateUtils.dpToPx(16), 0, DateUtils.dpToPx(20), 0)
                    pinyinItem?.let {
                        captionView.text = it.option.displayName()
                        if (it.selected) {
                            checkbox.show()
                            checkbox.setCheckedIcon()
                        } else {
                            checkbox.hide()
                        }
                    }
                }
            }
        }
    }

    /**
     * The holder must be a TitleViewHolder, or the cast throws ClassCastException. A null string
     * leaves the title blank.
     */
    override fun b(holder: RecyclerView.ViewHolder?, textv: String?) {
        ((holder as TitleViewHolder).binding.titleView as TextView).text = textv
    }

    /**
     * Children are looked up in a fixed order: checkbox, colorView, imageView, mainIcon,
     * titleLabel. missingId moves to the next id just before each lookup, so the exception names
     * the first absent view. Example: if checkbox and colorView exist but imageView does not, the
     * message carries the resource name of R.id.imageView.
     */
    override fun c(parent: ViewGroup?): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent?.context)
            .inflate(R.layout.option_item_view, parent, false)
        // id of the first required child that is missing
        var missingId = R.id.checkbox
        val checkbox = ViewFinder.findChildViewById(v, R.id.checkbox) as ImageView?
        if (checkbox != null) {
            missingId = R.id.colorView
            val colorView = ViewFinder.findChildViewById(v, R.id.colorView) as View?
            if (colorView != null) {
                missingId = R.id.imageView
                val imageView = ViewFinder.findChildViewById(v, R.id.imageView) as ImageView?
                if (imageView != null) {
                    missingId = R.id.mainIcon
                    val mainIcon = ViewFinder.findChildViewById(v, R.id.mainIcon) as ImageView?
                    if (mainIcon != null) {
                        // The root must be a LinearLayout, and it is passed to ImageRowBinding
                        // twice, as the root and as the layout argument.
                        val layout = v as LinearLayout
                        missingId = R.id.titleLabel
                        val titleLabel = ViewFinder.findChildViewById(v, R.id.titleLabel) as TextView?
                        if (titleLabel != null) {
                            val binding = ImageRowBinding(layout, checkbox, colorView,
                                                          imageView, mainIcon, layout, titleLabel)
                            return LinearItemViewHolder(binding)
                        }
                    }
                }
            }
        }
        val resourceName = v.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun d(parent: ViewGroup?): RecyclerView.ViewHolder {
        return TitleViewHolder(
            OptionIndexTitleViewBinding.inflate(
                LayoutInflater.from(parent?.context), parent))
    }
}

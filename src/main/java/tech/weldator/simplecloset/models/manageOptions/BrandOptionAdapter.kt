/*
 * Binds brand entries to the rows of an indexed list. Content rows reuse the shared option row
 * layout and hide its color, icon, cover, arrow and description views, so only the brand name, the
 * action button and the rounded corners remain. Title rows show the section title string. A tap on
 * the action button is passed to the delegate's clickListener with the brand and the tapped view,
 * so taps do nothing until the delegate sets that listener.
 */
package tech.weldator.simplecloset.models.manageOptions

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.flyco.roundview.RoundLinearLayout
import androidx.recyclerview.widget.RecyclerView
import databinding.ManageOptionViewBinding
import app.databinding.OptionIndexTitleViewBinding
import app.closet.manage.BrandItem
import app.closet.manage.ClosetViewHolder
import me.yokeyword.indexablerv.IndexableAdapter
import me.yokeyword.indexablerv.IndexableEntity
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.models.options.TitleViewHolder

class BrandOptionAdapter(val delegate: ManageBrandsDelegate) : IndexableAdapter<IndexableEntity>() {
    override fun onCreateContentViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        // The row is inflated with attachToParent set to false because the RecyclerView attaches
        // the row itself.
        val binding = ManageOptionViewBinding.inflate(
            LayoutInflater.from(parent?.context),
            parent,
            false
        )

        return ClosetViewHolder(binding)
    }

    override fun onCreateTitleViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val binding = OptionIndexTitleViewBinding.inflate(
            LayoutInflater.from(parent?.context),
            parent
        )

        return TitleViewHolder(binding)
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder?, entity: IndexableEntity?) {
        // The cast throws if the entity is not a BrandItem. A null entity gives a null item, so
        // the row's extra views are hidden but its title and click action are not updated.
        val item = entity as BrandItem?

        (holder as? ClosetViewHolder)?.let { vh ->
            vh.binding.colorView.hide()
            // These views are hidden on every bind, before the null check, because recycled rows
            // may still show them.
            vh.binding.mainIcon.hide()
            vh.binding.coverView.hide()
            vh.binding.arrowIcon.hide()
            vh.binding.descLabel.hide()

            //
            // Custom title and corner
            //
            item?.let {
                vh.binding.titleLabel.text = item.brand.name

                // The click action captures this item's brand, so a recycled row always reports
                // the brand it was last bound to.
                vh.binding.actionButton.setOnClickAction { view ->
                    delegate.clickListener?.invoke(item.brand, view)
                }

                // The corner type decides which corners of the row are rounded. The cast requires
                // the row layout's root view to be a RoundLinearLayout.
                item.cornerType.configRoundLinearLayout(
                    vh.binding.root as RoundLinearLayout
                )
            }
        }
    }

    override fun onBindTitleViewHolder(holder: RecyclerView.ViewHolder?, title: String?) {
        // The cast throws if a holder that onCreateTitleViewHolder did not create reaches this
        // method.
        val binder = (holder as TitleViewHolder).binding
        (binder.titleView as TextView).text = title
    }
}

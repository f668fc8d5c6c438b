/*
 * Supplies one nested row of cells, reading all data from the delegate at `parentPosition`. The
 * delegate's getItemId(parentPosition) acts as the cell count: 0 shows a single add cell, and any
 * other value shows that many image cells. Each image cell loads the value from formatRange
 * through ImageSource, and a click calls swapItems; the add cell calls onAddClicked.
 */
package tech.weldator.simplecloset.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.HomeAddCellBinding
import app.databinding.ImageCellBinding
import app.callbacks.ContentListDataSource
import kotlin.math.max
import app.model.ImageSource
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.setOnClickAction
import helpers.toVisibility

class HomeChildListAdapter(
    var delegate: ContentListDataSource,
    var parentPosition: Int
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class ViewHolder(
        var binding: ImageCellBinding,
        var delegate: ContentListDataSource
    ) : RecyclerView.ViewHolder(binding.container)
    class AddViewHolder(
        val binding: HomeAddCellBinding
    ) : RecyclerView.ViewHolder(binding.container as View)

    override fun getItemViewType(position: Int): Int {
        /**
         * View types are layout ids. A zero count makes every position an add cell, which matches
         * the minimum of 1 in getItemCount.
         */
        if (delegate.getItemId(parentPosition) == 0) {
            return R.layout.home_add_cell
        }
        return R.layout.image_cell
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val from = LayoutInflater.from(parent.context)
        if (viewType == R.layout.home_add_cell) {
            val binding = HomeAddCellBinding.inflate(
                from,
                parent
            )
            return AddViewHolder(binding)
        } else {
            //  Initialize view binding
            val v = from.inflate(
                R.layout.image_cell,
                parent,
                false
            )
            // missingId tracks the view being looked up, so the exception names the first one
            // absent: if borderView exists but imageView does not, it reports imageView.
            var missingId = R.id.borderView
            val borderView = ViewBindings.findChildViewById<View>(v, R.id.borderView)
            if (borderView != null) {
                missingId = R.id.imageView
                val imageView = ViewBindings.findChildViewById<ImageView>(v, R.id.imageView)
                if (imageView != null) {
                    val layout = v as FrameLayout
                    val binding = ImageCellBinding(
                        layout,
                        borderView,
                        imageView,
                        layout
                    )
                    return ViewHolder(
                        binding,
                        delegate
                    )
                }
            }
            val resourceName = v.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }

    /**
     * A count of 0 still yields one position, the add cell, while a count of 3 yields three image
     * cells.
     */
    override fun getItemCount() = max(1, delegate.getItemId(parentPosition))

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        when (holder) {
            is ViewHolder -> {
                // The local copy lets the click action keep this bind's row index even if
                // parentPosition is reassigned later.
                val parentPosCopy = this.parentPosition

                val binding = holder.binding
                val imageName = holder.delegate.formatRange(position, parentPosCopy)

                val viewType = if (holder.delegate.isReadOnly) {
                    ImageView.ScaleType.CENTER_CROP
                } else {
                    ImageView.ScaleType.FIT_CENTER
                }
                binding.imageView.scaleType = viewType

                binding.borderView.visibility = holder.delegate.isMultiSelect.toVisibility(true)

                ImageSource(imageName).loadInto(binding.imageView)

                // Both positions are fixed at bind time, so if items move, the action keeps using
                // the old values until the cell is bound again.
                binding.container.setOnClickAction(
                    HomeChildListAdapterChildViewHolderBind1(holder, position, parentPosCopy)
                )
            }
            is AddViewHolder -> {
                val binding = holder.binding
                (binding.container as View).setOnClickAction {
                    // Reads the adapter's current delegate and parentPosition at click time,
                    // whereas the image cell uses the delegate its holder received at creation.
                    delegate.onAddClicked(parentPosition)
                }
            }
        }
    }
}

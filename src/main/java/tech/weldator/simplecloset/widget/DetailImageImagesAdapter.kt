/*
 * Shows the images of a DetailImageView as a horizontal list, with one cell per image and, while
 * editing, one extra add cell at the end. It keeps no state of its own. It reads images, editing
 * and the listener callbacks from the owning view each time it counts, binds or handles a click.
 * The layout resource id serves as the view type, and both onCreateViewHolder and onBindViewHolder
 * use it to pick the binding class.
 */
package tech.weldator.simplecloset.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import tech.weldator.simplecloset.databinding.ComposeImageCellBinding
import tech.weldator.simplecloset.databinding.HomeAddCellBinding
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.setOnClickAction

class DetailImageImagesAdapter(val imageView: DetailImageView): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        // Three images while editing give 4 items, and index 3 is the add cell; the same three
        // images when not editing give 3 items.
        return imageView.images.size + (if (imageView.editing) 1 else 0)
    }

    override fun getItemViewType(position: Int): Int {
        // Any position at or past images.size is the add cell, so the add cell can only be the
        // last item.
        return if (position < imageView.images.size) {
            R.layout.compose_image_cell
        } else {
            R.layout.home_add_cell
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Add cells need nothing at bind time, because their click action is set once when they
        // are created.
        if (holder.itemViewType == R.layout.compose_image_cell) {
            holder as ComposeImageViewHolder
            val photo = imageView.images[position]
            holder.binding.imageView.run {
                photo.loadInto(this)
            }
            with(holder.binding) {
                // The lambda captures the position at bind time and passes it to the listener as
                // an index into the owner's images list.
                root.setOnClickAction { this@DetailImageImagesAdapter.imageView.onClickImageListener?.invoke(position) }
                deleteButton.run {
                    // The delete button is shown only while the owner is editing; the editing
                    // setter installs a new adapter, so every cell is bound again when that state
                    // changes.
                    visibility = (if (this@DetailImageImagesAdapter.imageView.editing) View.VISIBLE else View.GONE)
                    setOnClickAction { this@DetailImageImagesAdapter.imageView.onDeleteImageListener?.invoke(position) }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == R.layout.home_add_cell) {
            HomeAddCellBinding.inflate(inflater, parent, false).let {
                it.imageView.setImageResource(R.drawable.button_compose_add)
                // The listener is read when the click happens, so the owner can assign it after
                // this cell exists.
                it.root.setOnClickAction { imageView.onAddImageListener?.invoke() }
                AddImageViewHolder(it)
            }
        } else {
            ComposeImageCellBinding.inflate(inflater, parent, false).let {
                it.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                ComposeImageViewHolder(it)
            }
        }
    }

    class AddImageViewHolder(val binding: HomeAddCellBinding): RecyclerView.ViewHolder(binding.root)

    class ComposeImageViewHolder(val binding: ComposeImageCellBinding): RecyclerView.ViewHolder(binding.root)
}

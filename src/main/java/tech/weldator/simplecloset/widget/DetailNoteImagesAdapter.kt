/*
 * Feeds a RecyclerView with the images held by a DetailNoteView, followed by one add cell only
 * while the note is editing. Each position's view type is the layout resource of its cell, and
 * onCreateViewHolder uses it to choose the binding. Image taps open a popup over the URIs of all
 * images. Delete taps report the cell's position to the note view's listener, and the add cell
 * launches the image picker with the current activity.
 */
package tech.weldator.simplecloset.widget

import appstate.ActivityHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.cbman.roundimageview.RoundImageView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.util.f_2
import tech.weldator.simplecloset.databinding.ComposeImageCellBinding
import tech.weldator.simplecloset.databinding.HomeAddCellBinding
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.PictureRequestCode
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.utils.AddContentHelper
import tech.weldator.simplecloset.utils.getColor

class DetailNoteImagesAdapter(private val noteView: DetailNoteView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * For example, three images while editing give four items, and position 3 falls past the
     * images and becomes the add cell.
     */
    override fun getItemCount(): Int = noteView.images.size + (if (noteView.isEditing) 1 else 0)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only image cells are bound; the add cell's click action is set once when it is created.
        if (holder.itemViewType == R.layout.compose_image_cell) {
            val holder = holder as ImageViewHolder
            val source = noteView.images[position]
            (holder.binding.imageView as RoundImageView).let {
                source.loadInto(it)
            }
            holder.binding.root.setOnClickAction {
                val uris = ArrayList<Any>()
                // Every image must yield a URI, or this throws. The list keeps the images' order,
                // so the holder's current position indexes the tapped image.
                uris.addAll(noteView.images.map { it.toUri()!! })
                val builder = XPopup.Builder(ActivityHolder.currentActivity)
                builder.a.s = false
                builder.b(holder.adapterPosition, uris, getColor(R.color.black), null, f_2()).y()
            }

            // Set on every bind because recycled cells can carry the state of an earlier editing
            // mode.
            holder.binding.deleteButton.visibility = if (noteView.isEditing) View.VISIBLE else View.GONE

            holder.binding.deleteButton.setOnClickAction {
                // The position is read at tap time, so a cell moved by dragging reports its
                // current index.
                noteView.onDeleteImageListener?.invoke(holder.adapterPosition)
            }
        }
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        if (viewType == R.layout.home_add_cell) {
            val binding = HomeAddCellBinding.inflate(layoutInflater, parent)
            binding.imageView.setImageResource(R.drawable.button_compose_add)
            binding.root.setOnClickAction {
                // Without a current activity the tap does nothing.
                ActivityHolder.currentActivity?.let {
                    AddContentHelper.launchImagePicker(it, 0, PictureRequestCode.Note, 2)
                }
            }
            return AddViewHolder(view = binding.root)
        }
        val binding = ComposeImageCellBinding.inflate(layoutInflater, parent)
        (binding.imageView as RoundImageView).scaleType = ImageView.ScaleType.CENTER_CROP
        return ImageViewHolder(binding = binding)
    }

    /**
     * Positions below the image count are images, and everything after is the add cell, which
     * getItemCount allows only while editing.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < noteView.images.size) {
            R.layout.compose_image_cell
        } else {
            R.layout.home_add_cell
        }
    }

    class ImageViewHolder(var binding: ComposeImageCellBinding) : RecyclerView.ViewHolder(binding.root)

    class AddViewHolder(view: View) : RecyclerView.ViewHolder(view)
}

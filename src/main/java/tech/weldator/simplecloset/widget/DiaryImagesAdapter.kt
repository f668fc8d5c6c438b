/*
 * RecyclerView adapter that shows one image per Tag, loading each through ImageSource from the
 * tag's name. It reports taps through onItemClickListener using the adapter position. There is a
 * single view type and holder.
 */
package tech.weldator.simplecloset.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.ImageSource
import app.model2.Tag
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.databinding.SliderImageViewBinding
import tech.weldator.simplecloset.extensions.setOnClickAction

class DiaryImagesAdapter(private val itemList: List<Tag>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onItemClickListener: ((Int) -> Unit)? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because every holder comes from onCreateViewHolder below.
        val viewHolder = holder as ImageViewHolder
        // The position is captured at bind time. The listener is read at click time, so it can be
        // assigned after binding.
        viewHolder.binding.imageView.setOnClickAction {
            onItemClickListener?.invoke(position)
        }
        ImageSource(itemList[position].name).loadInto(viewHolder.binding.imageView)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ImageViewHolder(
            SliderImageViewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = itemList.size

    /**
     * Using the layout id as the view type keeps a single holder type for every position.
     */
    override fun getItemViewType(position: Int): Int = R.layout.slider_image_view

    class ImageViewHolder(val binding: SliderImageViewBinding) :
        RecyclerView.ViewHolder(binding.root)
}

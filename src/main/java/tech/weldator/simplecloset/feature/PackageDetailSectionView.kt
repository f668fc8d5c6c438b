package tech.weldator.simplecloset.feature

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.flyco.roundview.RoundLinearLayout
import app.databinding.HomePageBinding
import helpers.dp
import app.model2.Item2
import app.model.ImageSource
import tech.weldator.simplecloset.utils.ImageManager
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.show

class PackageDetailSectionView : LinearLayout {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, NO_FLAGS
    ) {
        // Inflated without a parent, so the root's XML layout params are not applied; they are set
        // after addView below.
        val view = LayoutInflater.from(context).inflate(R.layout.package_detail_section_view, null, false)
        // Each required child is looked up by ID, and a missing one throws NullPointerException
        // naming that ID.
        val descLabel = ViewBindings.findChildViewById<TextView>(view, R.id.descLabel)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.descLabel))
        val disclosureIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.disclosureIcon)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.disclosureIcon))
        val imagesView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.imagesView)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.imagesView))
        val layout = view as RoundLinearLayout
        val titleLabel = ViewBindings.findChildViewById<TextView>(view, R.id.titleLabel)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.titleLabel))
        val valueLabel = ViewBindings.findChildViewById<TextView>(view, R.id.valueLabel)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.valueLabel))
        binding = HomePageBinding(layout, descLabel, disclosureIcon, imagesView, layout, titleLabel, valueLabel, 3)
        adapter = PackageDetailImageAdapter()
        orientation = VERTICAL
        setPadding(16.dp, 0, 16.dp, 12.dp)
        addView(layout)
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, replacing the params lost by
        // parentless inflation.
        layout.layoutParams = LayoutParams(-1, -2)
        // Images scroll as a single horizontal row.
        imagesView.layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        imagesView.adapter = adapter
    }

    val binding: HomePageBinding
    val adapter: PackageDetailImageAdapter

    companion object {
        const val NO_FLAGS = 0

        /**
         * Safe to call again on the same view: every field, visibility and listener is set each
         * time, replacing the previous state.
         */
        fun bindSection(
            sectionView: PackageDetailSectionView,
            title: String,
            value: String,
            items: List<Item2>,
            handleLabelClick: () -> Unit,
            handleImageClick: (Int) -> Unit,
        ) {
            (sectionView.binding.pager as TextView).text = title
            (sectionView.binding.extraView as TextView).text = value
            // An empty value hides its label instead of leaving a blank line.
            if (value.isEmpty()) {
                (sectionView.binding.extraView as TextView).hide()
            } else {
                (sectionView.binding.extraView as TextView).show()
            }
            // Items and click listener are both set before notifyDataSetChanged, so the redraw
            // uses the new pair.
            sectionView.adapter.apply {
                this.images = items.map { ImageSource(ImageManager.getDefaultImagePath(it.image), null, null, null, null) }
                onItemClick = handleImageClick
            }.notifyDataSetChanged()
            // With no items the image row is hidden entirely.
            if (items.isEmpty()) {
                (sectionView.binding.contentLayout as RecyclerView).hide()
            } else {
                (sectionView.binding.contentLayout as RecyclerView).show()
            }
            // Cleared and hidden on every bind, so text from an earlier bind never shows.
            sectionView.binding.summaryText.text = null
            sectionView.binding.summaryText.hide()
            (sectionView.binding.roundView as ImageView).show()
            (sectionView.binding.layout as RoundLinearLayout).setOnClickListener(ClickActionListener(handleLabelClick, 7))
        }
    }

}

/*
 * Inflates an empty-state cell into this ConstraintLayout and fills its title and description from
 * the given EmptyViewType.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.EmptyCellBinding
import tech.weldator.simplecloset.enums.EmptyViewType

class EmptyStateView(context: Context, emptyViewType: EmptyViewType?, height: Int?) : ConstraintLayout(context) {

    private lateinit var binding: EmptyCellBinding

    init {
        binding = EmptyCellBinding.inflate(LayoutInflater.from(context), null)

        addView(binding.root)

        (binding.titleLabel as TextView).text = emptyViewType?.text()
        (binding.descLabel as TextView).text = emptyViewType?.desc()
        // A null height makes the cell fill its parent. A null type sets the text of both labels
        // to null.
        binding.root.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height ?: ViewGroup.LayoutParams.MATCH_PARENT)
    }
}

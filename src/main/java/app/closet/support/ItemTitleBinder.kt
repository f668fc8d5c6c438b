package app.closet.support

import android.view.View
import android.widget.TextView
import emptyview.EmptyViewConfig
import tech.weldator.simplecloset.R

/**
 * Binds a list's empty cell (R.layout.empty_cell) from its EmptyViewConfig: a missing title or
 * description falls back to the type's own text. titleColor (a colour value) and titleSize (sp)
 * restyle the title when given, hideDesc hides the description, and fixedHeight (px) fixes the
 * cell's height.
 */
class ItemTitleBinder(
    private val titleColor: Int?,
    private val titleSize: Float?,
    private val hideDesc: Boolean,
    private val fixedHeight: Int?
) : ti.c_2<EmptyViewConfig> {
    override fun g(data: EmptyViewConfig, injector: vi.b_2) {
        val row = injector as vi.a_2
        val titleLabel = row.b<TextView>(R.id.titleLabel)
        titleLabel.text = data.title ?: data.type.text()
        titleColor?.let { titleLabel.setTextColor(it) }
        titleSize?.let { titleLabel.textSize = it }
        val descLabel = row.b<TextView>(R.id.descLabel)
        descLabel.text = data.desc ?: data.type.desc(data.descFlag)
        descLabel.visibility = if (hideDesc) View.GONE else View.VISIBLE
        if (fixedHeight != null) {
            val root = row.b<View>(R.id.root)
            root.layoutParams = root.layoutParams.apply { height = fixedHeight }
        }
    }
}

package app.closet.support

import android.view.View
import android.widget.TextView
import emptyview.EmptyViewConfig
import tech.weldator.simplecloset.R

/**
 * Binds an EmptyViewConfig into the empty_cell row: its title and description, each falling back
 * to the type's own text; the title's colour (a colour value) and size (sp) when given; the
 * description hidden when hideDesc is set; the row's height (px) when fixedHeight is given.
 */
class ItemTitleBinder(
    private val titleColor: Int?,
    private val titleSize: Float?,
    private val hideDesc: Boolean,
    private val fixedHeight: Int?
) : ti.c_2<EmptyViewConfig> {
    override fun g(data: EmptyViewConfig, injector: vi.b_2) {
        val row = injector as vi.a_2
        val title = row.b<TextView>(R.id.titleLabel)
        title.text = data.title ?: data.type.text()
        titleColor?.let { title.setTextColor(it) }
        titleSize?.let { title.textSize = it }
        val desc = row.b<TextView>(R.id.descLabel)
        desc.text = data.desc ?: data.type.desc(data.descFlag)
        desc.visibility = if (hideDesc) View.GONE else View.VISIBLE
        fixedHeight?.let { height ->
            val root = row.b<View>(R.id.root)
            root.layoutParams = root.layoutParams.apply { this.height = height }
        }
    }
}

package styling

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * Gives a text view a tag-like background: a fill of colorRes with corners of radiusDp. Posted to
 * the view, so it runs once the view is laid out.
 */
class TextStyleRunnable(val radiusDp: Float, val colorRes: Int, val textView: TextView) : Runnable {
    override fun run() {
        val background = GradientDrawable()
        background.cornerRadius = radiusDp * textView.resources.displayMetrics.density
        background.setColor(ContextCompat.getColor(textView.context, colorRes))
        textView.background = background
    }
}

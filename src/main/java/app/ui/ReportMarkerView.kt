package app.ui

import android.content.Context
import android.widget.TextView
import chartcomponents.Marker
import com.github.mikephil.charting.data.Entry
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getColor

/** The bubble over a highlighted point of the report's line chart: the point's count. */
class ReportMarkerView(context: Context) : Marker(context) {
    private val label = TextView(context).also {
        it.textSize = 11f
        it.setTextColor(getColor(R.color.text2))
        addView(it)
    }

    override fun refreshContent(entry: Entry) {
        label.text = entry.y.toInt().toString()
    }
}

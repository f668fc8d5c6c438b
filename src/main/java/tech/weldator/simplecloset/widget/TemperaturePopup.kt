/*
 * Lets the user choose a temperature range on a RangeSlider in a bottom popup. The caller sets min
 * and max before the popup is created so they can seed the slider, and sets callback to receive
 * the result. Slider changes go to TemperatureSliderListener, and updateLabels redraws the labels
 * and track colour from min and max. Done hands (max, min) to callback and then calls j(), but
 * only when both bounds are set.
 */
package tech.weldator.simplecloset.widget

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import com.google.android.material.slider.LabelFormatter
import com.google.android.material.slider.RangeSlider
import dates.DateUtils
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.formatTemperature
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getColor
import app.ui.TemperatureSliderListener
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

class TemperaturePopup constructor(context: Context) : CustomBottomPopupView(context) {
    override fun getImplLayoutId() = R.layout.temperature_popup

    companion object

    /**
     * The callback receives max first and min second, the reverse of the usual order.
     */
    var max: Double? = null
    var min: Double? = null
    var callback: ((Double?, Double?) -> Unit)? = null

    override fun onCreate() {
        super.onCreate()
        val slider = findViewById<RangeSlider>(R.id.slider).apply {
            trackHeight = DateUtils.dp(5)
            setTrackActiveTintList(ColorStateList.valueOf(getColor(R.color.primary)))
            setTickTintList(ColorStateList.valueOf(android.graphics.Color.TRANSPARENT))
            haloRadius = 0
            labelBehavior = LabelFormatter.LABEL_GONE
            stepSize = 1f
            addOnChangeListener(TemperatureSliderListener(this@TemperaturePopup))
        }
        // Default range is -30..50 in unit 0, otherwise the same range in the other unit
        val unit = SharedPreferencesUtils.getTemperatureUnit()
        // The default bounds are -30..50 when the stored unit is 0 and -22..122 otherwise.
        slider.valueFrom = if (unit == 0) -30f else -22f
        if (min != null) {
            // The slider widens to include the given bound but never narrows. Example: a min of
            // -35.4 floors to -36, which becomes valueFrom; a min of 5.7 leaves valueFrom at -30
            // and puts the thumb at 5.
            slider.valueFrom = min(slider.valueFrom, floor(min!!.toFloat()))
        }
        val valueFrom = if (min != null) floor(min!!.toFloat()) else slider.valueFrom
        slider.valueTo = if (unit == 0) 50f else 122f
        if (max != null) {
            slider.valueTo = max(slider.valueTo, ceil(max!!.toFloat()))
        }
        val valueTo = if (max != null) ceil(max!!.toFloat()) else slider.valueTo
        // floor and ceil keep both thumbs on whole numbers inside valueFrom..valueTo, because
        // RangeSlider rejects values that are out of range or off the 1f step grid.
        slider.setValues(valueFrom, valueTo)
        findViewById<View>(R.id.doneButton).setOnClickAction {
            if (max == null || min == null) return@setOnClickAction
            callback?.invoke(max, min)
            j()
        }
        updateLabels()
    }

    /**
     * A null bound gives an empty label, and the active track turns grey until both bounds are
     * set.
     */
    fun updateLabels() {
        findViewById<TextView>(R.id.maxLabel).text = max?.formatTemperature(true)
        findViewById<TextView>(R.id.minLabel).text = min?.formatTemperature(false)
        findViewById<RangeSlider>(R.id.slider).setTrackActiveTintList(
            if (min == null || max == null) {
                ColorStateList.valueOf(getColor(R.color.bgDarkGrey))
            } else {
                ColorStateList.valueOf(getColor(R.color.primary))
            }
        )
    }
}

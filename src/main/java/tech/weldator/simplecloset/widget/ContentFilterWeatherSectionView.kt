/*
 * Shows a temperature range filter: a two-thumb slider with min and max labels, a reset button and
 * a flexibility button, all held in one inflated binding. highTemp and lowTemp are the current
 * range, and null on either side means that side has no bound. The init block sets the slider
 * bounds before syncSliderValues places the thumbs, and syncSliderValues always refreshes the
 * labels afterwards. Resetting the range or confirming the flexibility popup reports the current
 * pair through filterChangedCallback.
 */
package tech.weldator.simplecloset.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.widget.LinearLayout
import dates.DateUtils
import app.databinding.ContentFilterWeatherSectionViewBinding
import app.options.FlexibilityOption
import app.ui.WeatherRangeListener
import com.google.android.material.slider.LabelFormatter
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.formatTemperature
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.TemperatureFlexibility
import tech.weldator.simplecloset.utils.getColor
import tech.weldator.simplecloset.utils.getFormattedString

@SuppressLint("ViewConstructor")
class ContentFilterWeatherSectionView(
    context: Context,
    var highTemp: Double?,
    var lowTemp: Double?
) : LinearLayout(context) {
    val binding: ContentFilterWeatherSectionViewBinding =
        ContentFilterWeatherSectionViewBinding.inflate(LayoutInflater.from(context))
    /**
     * Receives (lowTemp, highTemp), either possibly null; it is invoked after a reset and after
     * the flexibility popup is confirmed.
     */
    var filterChangedCallback: ((lowTemp: Double?, highTemp: Double?) -> Unit)? = null

    init {
        binding.run {
            addView(this.root)
            // The binding was inflated without a parent, so the root's XML layout params are not
            // applied and must be set here.
            root.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

            slider.run {
                trackHeight = DateUtils.dpToPx(5)
                trackActiveTintList = ColorStateList.valueOf(getColor(R.color.primary))
                // Material 1.2 has no setTickVisible; transparent ticks hide them the same way.
                setTickTintList(ColorStateList.valueOf(android.graphics.Color.TRANSPARENT))
                haloRadius = 0
                labelBehavior = LabelFormatter.LABEL_GONE
                stepSize = 1.0f
                addOnChangeListener(WeatherRangeListener(this@ContentFilterWeatherSectionView))
                val temperatureUnit = SharedPreferencesUtils.temperatureUnit
                // Celsius range for unit 0, Fahrenheit range otherwise
                valueFrom = if (temperatureUnit == 0) -30.0f else -20.0f
                // Widens the default bounds so a stored value still fits on the slider; e.g.
                // Celsius with lowTemp -35.4 gives floor -36, so valueFrom becomes min(-30, -36) =
                // -36.
                lowTemp?.let {
                    valueFrom = min(this.valueFrom, floor(it.toFloat()))
                }
                // Same widening upwards, e.g. highTemp 41.2 gives ceil 42, so valueTo becomes 42
                // instead of 40; floor and ceil keep the bounds whole, matching stepSize 1.
                valueTo = if (temperatureUnit == 0) 40.0f else 100.0f
                highTemp?.let {
                    valueTo = max(this.valueTo, ceil(it.toFloat()))
                }
            }

            // Clearing both bounds moves the thumbs to the slider ends before listeners are told.
            resetButton.setOnClickAction {
                lowTemp = null
                highTemp = null
                syncSliderValues()
                filterChangedCallback?.invoke(lowTemp, highTemp)
            }

            flexibilityButton.setOnClickAction {
                FlexibilityOption().apply {
                    onConfirm = {
                        updateFlexibilityLabel()
                        filterChangedCallback?.invoke(lowTemp, highTemp)
                    }
                }.showPopup(context)
            }

            // Runs after the slider bounds are set, so setValues inside syncSliderValues gets
            // values within [valueFrom, valueTo].
            updateFlexibilityLabel()
            syncSliderValues()
        }
    }

    fun updateFlexibilityLabel() {
        val temperatureView = this@ContentFilterWeatherSectionView
        val temperatureFlexibility2 = SharedPreferencesUtils.temperatureFlexibility
        // first throws NoSuchElementException if the stored preference matches no
        // TemperatureFlexibility value.
        val temperatureFlexibilityOption =
            TemperatureFlexibility.values().first { flexibility: TemperatureFlexibility ->
                flexibility.value == temperatureFlexibility2
            }
        temperatureView.binding.flexibilityButton.text =
            getFormattedString(R.string.flexibility_desc, temperatureFlexibilityOption.text())
    }

    /**
     * A null bound gives its label null text; the track turns grey unless both bounds are set, and
     * the reset button hides only when both are null.
     */
    fun updateTemperatureLabels() {
        binding.run {
            maxLabel.text = highTemp?.let { formatTemperature(it, true) }
            minLabel.text = lowTemp?.let { formatTemperature(it, false) }
            slider.trackActiveTintList = if (lowTemp == null || highTemp == null) {
                ColorStateList.valueOf(getColor(R.color.bgDarkGrey))
            } else {
                ColorStateList.valueOf(getColor(R.color.primary))
            }
            resetButton.visibility = if (lowTemp == null && highTemp == null) GONE else VISIBLE
        }
    }

    fun syncSliderValues() {
        binding.slider.run {
            // Uses the same floor and ceil as the init bounds, so the thumbs stay in range; e.g.
            // lowTemp 12.6 and highTemp 20.1 give thumbs at 12 and 21, and a null side sits at its
            // slider end.
            setValues(lowTemp?.let { floor(it.toFloat()) } ?: valueFrom, highTemp?.let { ceil(it.toFloat()) } ?: valueTo)
            updateTemperatureLabels()
        }
    }
}

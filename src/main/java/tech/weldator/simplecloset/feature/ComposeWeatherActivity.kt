/*
 * Lets the user enter or edit one day's weather record, with its date, temperature range,
 * condition and place, and writes it to Realm on save. onCreate takes the record and date from
 * GlobalCache and copies an existing record into the activity's nullable editing fields. It then
 * wires each row to a popup whose callback updates one field and calls refreshViews. refreshViews
 * is the one place the labels are drawn from those fields, so every field change is followed by
 * it. The refresh button fills the temperatures and condition from a network call, and save checks
 * the required fields, writes the record, then finishes.
 */
package tech.weldator.simplecloset.feature

import android.content.Intent
import android.os.Bundle
import app.closet.support.GlobalCache
import databinding.ComposeWeatherBinding
import app.model2.Weather
import formatters.conditionIconRes
import formatters.conditionText
import helpers.formatDate
import app.model.WeatherLocation
import app.options.WeatherConditionOption
import tech.weldator.simplecloset.extensions.subscribeResult
import session.UserSession
import support.ErrorResumeFunction
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.extensions.formatTemperatureRange
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.setTintedDrawable
import tech.weldator.simplecloset.extensions.shake
import tech.weldator.simplecloset.net.Net
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getColor as getColorRes
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.widget.CustomBottomPopupView
import tech.weldator.simplecloset.widget.DatePickerPopup
import tech.weldator.simplecloset.widget.TemperaturePopup
import tech.weldator.simplecloset.widget.WeatherMapPopup
import java.util.Date

/**
 * 记录天气页
 */
class ComposeWeatherActivity : BaseActivity() {
    /**
     * Assigned in onCreate before any listener or refreshViews can run; reading it earlier throws.
     */
    lateinit var binding: ComposeWeatherBinding
    /**
     * Record being edited, or null when composing a new one; save writes into it when present.
     */
    var weatherRecord: Weather? = null
    /**
     * Editing state, where null means not chosen yet: date and both temperatures are required by
     * save, while condition and location may stay null and show as optional.
     */
    var date: Date? = null
    var maxTemp: Double? = null
    var minTemp: Double? = null
    var condition: String? = null
    var location: WeatherLocation? = null

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both use safe calls, so a missing extra leaves both null and the page opens empty.
        weatherRecord = GlobalCache.composeWeatherIntentExtra?.weather
        date = GlobalCache.composeWeatherIntentExtra?.date

        binding = ComposeWeatherBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applySystemBarStyle()

        // Save stops at the first missing required value and shakes the matching row instead of
        // writing; the temperature row needs both bounds.
        binding.toolbar.saveButton.setOnClickAction {
            this.date ?: run {
                binding.dateView.shake()
                return@setOnClickAction
            }
            maxTemp ?: run {
                binding.temperatureView.shake()
                return@setOnClickAction
            }
            minTemp ?: run {
                binding.temperatureView.shake()
                return@setOnClickAction
            }

            val w = weatherRecord ?: Weather()
            // 新记录：id 取当前最大值加一
            if (w.id == 0) {
                // Realm's max over no rows returns null, so the first record gets id 1; an
                // existing max of 7 gives id 8.
                val lastID = DBHelper.getCurrentRealm()
                    .where(Weather::class.java).findAll().max("id")
                w.id = (lastID?.toInt() ?: 0) + 1
            }

            val realm = DBHelper.getCurrentRealm()
            val query = realm.where(Weather::class.java)
            query.H(w.id)
            query.j(this.date)
            // insertOrUpdate below receives the first object in these results when there is one,
            // and w otherwise.
            val results = query.findAll()
            // executeTransaction runs the block synchronously and commits it, so finish() runs
            // only after the write.
            realm.executeTransaction {
                w.note = condition
                w.date = this.date
                w.setMinTemp(maxTemp!!)
                w.setMaxTemp(minTemp!!)

                // The record keeps the place as the rest of the calendar reads it back: summary the
                // locality, location the shown place, rainChance and humidity the coordinates.
                w.summary = location?.locality
                w.location = location?.subLocality ?: location?.locality
                // With no location both coordinates are stored as 0.0, which refreshViews treats
                // as having no coordinates.
                w.rainChance = location?.longitude ?: 0.0
                w.humidity = location?.latitude ?: 0.0

                realm.insertOrUpdate(results.firstOrNull() ?: w)
            }

            finish()
        }

        binding.toolbar.toolbar.also { toolbar ->
            toolbar.title = if (weatherRecord?.id != null) {
                getFormattedString(R.string.edit_weather)
            } else {
                getFormattedString(R.string.record_weather)
            }
            setupToolbar(toolbar)
        }

        // Seeds the editing fields from the stored record so each popup opens with its current
        // values.
        weatherRecord?.let {
            date = it.date

            maxTemp = it.displayMinTemp
            minTemp = it.displayMaxTemp
            condition = it.note
            location = WeatherLocation(
                it.condition,
                it.summary,
                it.location,
                it.rainChance,
                it.humidity
            )
        }

        // Each row's popup is seeded with the current value; its callback writes the choice back
        // and redraws.
        binding.dateView.setOnClickAction {
            DatePickerPopup.show(
                this@ComposeWeatherActivity,
                getFormattedString(R.string.pick_date),
                date,
                completionCallback = {
                    date = it
                    refreshViews()
                }
            )
        }

        binding.locationView.setOnClickAction {
            val view = WeatherMapPopup(this@ComposeWeatherActivity).apply {
                location = this@ComposeWeatherActivity.location
                callback = {
                    this@ComposeWeatherActivity.location = it
                    refreshViews()
                }
            }
            CustomBottomPopupView.createBuilder(this@ComposeWeatherActivity).asCustom(view)
            view.show()
        }

        binding.temperatureView.setOnClickAction {
            val view = TemperaturePopup(this@ComposeWeatherActivity).apply {
                max = maxTemp
                min = minTemp
                callback = { maxTemp, minTemp ->
                    this@ComposeWeatherActivity.maxTemp = maxTemp
                    this@ComposeWeatherActivity.minTemp = minTemp
                    refreshViews()
                }
            }
            CustomBottomPopupView.createBuilder(this@ComposeWeatherActivity).asCustom(view)
            view.show()
        }

        binding.conditionView.setOnClickAction {
            val options = WeatherConditionOption().apply {
                // Preselects the current condition; confirm takes the first selected item as a
                // String, so an empty selection or a non-String item throws.
                condition?.let { selectedItems = arrayListOf(it) }
                onConfirm = {
                    condition = it.first() as String
                    refreshViews()
                }
            }
            options.showPopup(this@ComposeWeatherActivity)
        }

        binding.refreshButton.setOnClickAction {
            // 检查专业版
            if (!(UserSession.current?.let { session -> session.user?.hasPremium ?: true } ?: false)) {
                startActivity(Intent(this@ComposeWeatherActivity, ProActivity::class.java))
                return@setOnClickAction
            }

            location ?: run {
                binding.locationView.shake()
                return@setOnClickAction
            }

            date ?: run {
                binding.dateView.shake()
                return@setOnClickAction
            }

            // Disabled while the request is in flight; doAfterTerminate re-enables it after
            // success or error, so taps cannot start a second request meanwhile.
            binding.refreshButton.isEnabled = false
            // Both were checked just above, so the non-null assertions cannot fail here.
            val date = date!!
            val localCoordinate = location!!
            Net.reportLocation(
                date.formatDate(),
                localCoordinate.latitude,
                localCoordinate.longitude,
                localCoordinate.locality,
                localCoordinate.subLocality
            ).onErrorResumeNext(ErrorResumeFunction)
                .doAfterTerminate { binding.refreshButton.isEnabled = true }
                .subscribeResult {
                    it.data?.also { weather ->
                        // 单位不为 0 时换算为华氏度
                        maxTemp = when (SharedPreferencesUtils.getCalendarTemperatureUnit()) {
                            0 -> weather.temperatureMax
                            else -> {
                                val temp = weather.temperatureMax
                                temp * 9 / 5 + 32
                            }
                        }

                        minTemp = when (SharedPreferencesUtils.getCalendarTemperatureUnit()) {
                            0 -> weather.temperatureMin
                            else -> {
                                val temp = weather.temperatureMin
                                temp * 9 / 5 + 32
                            }
                        }

                        // Only the temperatures and condition are replaced; date and location stay
                        // as the user set them.
                        condition = weather?.conditionCode
                    }
                    // Runs even when data is null, redrawing with the unchanged fields.
                    refreshViews()
                }
        }

        // Posted to the root view's queue so the first draw runs after onCreate has finished
        // wiring the page.
        binding.root.post {
            refreshViews()
        }
    }

    /**
     * Redraws every label from the editing fields and only reads them, so it can be called any
     * number of times.
     */
    fun refreshViews() {
        binding.dateLabel.text = date?.formatDate()

        location?.let {
            // Locality "A" and sub-locality "B" join as "A", localized comma, "B"; if both are
            // null the text is blank, and coordinates are shown only when both are non-zero, else
            // null.
            val displayLocation = mutableListOf<String>().apply {
                it.locality?.let(this::add)
                it.subLocality?.let(this::add)
            }.joinToString(separator = getFormattedString(R.string.punctuation_comma))
            binding.locationLabel.setTextColor(getColorRes(R.color.text1))
            displayLocation.ifBlank {
                if (it.longitude != 0.0 && it.latitude != 0.0) {
                    getFormattedString(R.string.desc_longitude_latitude, it.longitude, it.latitude)
                } else {
                    null
                }
            }
        }.also {
            // A null location makes the let yield null, which clears the label before the
            // placeholder branch below.
            binding.locationLabel.text = it
        }

        // An empty label falls back to the optional placeholder in placeholder color.
        if (!binding.locationLabel.text.isNullOrEmpty()) {
            binding.locationLabel.setTextColor(getColorRes(R.color.text1))
        } else {
            binding.locationLabel.text = getFormattedString(R.string.optional)
            binding.locationLabel.setTextColor(getColorRes(R.color.defaultTextFieldPlaceholder))
        }

        // Cleared unless both bounds are set; the range is formatted with the minimum first.
        binding.temperatureLabel.text = if (minTemp != null && maxTemp != null) {
            formatTemperatureRange(minTemp!!, maxTemp!!)
        } else null

        // Local copy lets the mutable property smart-cast to non-null.
        val condition = condition
        if (condition != null) {
            binding.conditionLabel.text = condition.conditionText()
            binding.conditionLabel.setTextColor(getColorRes(R.color.text1))
            // When no icon resource is found for the condition, the previously shown icon is left
            // unchanged.
            condition.conditionIconRes()?.let { res ->
                binding.conditionIcon.setTintedDrawable(R.color.text1, res)
            }
        } else {
            binding.conditionLabel.text = getFormattedString(R.string.optional)
            binding.conditionLabel.setTextColor(getColorRes(R.color.defaultTextFieldPlaceholder))
            binding.conditionIcon.setImageDrawable(null)
        }
    }
}

/*
 * Routes many unrelated UI callbacks through one class: each instance holds a target object and an
 * integer kind, and every callback casts the target to the one concrete type that callback
 * expects. The view-binding callback switches on kind to fill a single view of a list row from its
 * model. The refresh, image pager and keyboard callbacks each assume a fixed target type, and the
 * error consumer branches on kind. The calendar toolbar handler reads and clears state on the
 * calendar fragment, then hands menu choices to separate handler objects. A target that does not
 * match the callback in use fails with ClassCastException at the first cast.
 */
package tech.weldator.simplecloset.feature

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.flyco.roundview.RoundFrameLayout
import com.flyco.roundview.RoundLinearLayout
import com.flyco.roundview.RoundTextView
import com.lxj.xpopup.core.ImageViewerPopupView
import session.UserSession
import app.callbacks.AutoCutoutSettingModel
import app.callbacks.CategoryModel
import app.callbacks.CloudPointsItemModel
import app.callbacks.ColorModel
import app.callbacks.ContentItemModel
import app.callbacks.ContentListItemModel
import common.ContentItem as ContentListSettingModel
import app.callbacks.ContentModel
import app.callbacks.CurrencyRowModel
import app.callbacks.DetailListSettingItem
import app.callbacks.DetailPropertySettingItem
import app.callbacks.MoreSettingModel
import app.callbacks.MoreSettingsLinkSpan
import app.callbacks.MultiCurrencySettingModel
import app.callbacks.OptionSettingModel
import app.callbacks.ProductSelectionModel
import app.callbacks.SettingProModel
import app.callbacks.TimelineModel
import app.model2.Subcategory
import app.model2.Weather
import app.model2.Event
import tech.weldator.simplecloset.feature.CalendarMoreActionHandler as MoreActionListener
import tech.weldator.simplecloset.feature.CalendarWeatherActionHandler as WeatherRecordActionListener
import tech.weldator.simplecloset.feature.CalendarWeatherSaveHandler as WeatherDataActionListener
import tech.weldator.simplecloset.feature.CalendarWeatherFetchHandler as WeatherFetchActionListener
import popup.SourceViewListener as ImagePageListener
import helpers.today
import keyboard.KeyboardListener as KeyboardVisibilityListener
import io.reactivex.functions.Consumer as ValueConsumer
import models.CellItem
import app.util.ToastUtil
import appstate.ActivityHolder as ActivityTracker
import viewholder.ViewBinder as ViewInjector
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.EventType
import tech.weldator.simplecloset.extensions.formatTemperatureRange
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.setTintedDrawable
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.models.net.ProFeature
import tech.weldator.simplecloset.utils.PopupMenuAction
import tech.weldator.simplecloset.utils.PopupMenuHelper
import tech.weldator.simplecloset.utils.getColor
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.adapters.CalendarTodayAdapter
import tech.weldator.simplecloset.utils.DBHelper
import kotlin.jvm.internal.Ref

/**
 * Holds no state beyond target and kind, so the caller must pair them correctly: kind 28 used as a
 * view action needs a Weather target, and any instance used as a refresh listener needs a
 * CloudPointsDetailActivity target whatever its kind.
 */
class DispatchingListener(
    val target: Any,
    val kind: Int
) : ViewInjector.ViewAction<View>,
    CalendarTodayAdapter.ActionListener,
    ImagePageListener,
    SwipeRefreshLayout.OnRefreshListener,
    KeyboardVisibilityListener,
    ValueConsumer<Throwable> {
    // Pull to refresh reloads the cloud points list from its first page.
    override fun onRefresh() {
        (target as CloudPointsDetailActivity).loadItems(true)
    }

    /**
     * Forwards each page change of the image viewer to the compose screen, so the outfit selection
     * there follows the position shown in the viewer.
     */
    override fun onSrcViewUpdated(popupView: ImageViewerPopupView, position: Int) {
        with(ComposeOutfitActivity) {
            (target as ComposeOutfitActivity).selectOutfit(position, true)
        }
    }

    /**
     * Error consumer for the send-code request. Kind 6 resets the button on the account
     * cancellation screen, and any other kind assumes a LoginActivity target, so the matching
     * button becomes usable again after the request errors.
     */
    override fun accept(throwable: Throwable) {
        when (kind) {
            6 -> {
                with(CancelAccountActivity) {
                    (target as CancelAccountActivity).resetSendCodeButton()
                }
            }
            else -> {
                with(LoginActivity) {
                    (target as LoginActivity).resetSendButton()
                }
            }
        }
    }

    /**
     * Handles taps on the calendar fragment's toolbar views by view id; an id that is not listed
     * falls through with no effect.
     */
    fun onToolbarAction(actionId: Int, anchor: View) {
        val fragment = target as CalendarFragment
        with(CalendarFragment) {
            when (actionId) {
                // Done clears the pending flag before reloading, so a later More tap opens its
                // menu instead of only reloading.
                R.id.doneButton -> {
                    fragment.loadPending = false
                    fragment.refreshTodayItems()
                }
                R.id.moreButton -> {
                    // While a load is pending, the first More tap only clears the flag and reloads
                    // today's items; the menu appears on the next tap.
                    if (fragment.loadPending) {
                        fragment.loadPending = false
                        fragment.refreshTodayItems()
                        return
                    }

                    // Kept mutable because the combine action is appended only when it applies;
                    // the other four actions are always offered.
                    val actions = mutableListOf(
                        PopupMenuAction.Copy, PopupMenuAction.Move,
                        PopupMenuAction.Edit, PopupMenuAction.Clear
                    )
                    // Keeps only Event instances whose type equals the item event type. The menu
                    // handler receives this same filtered list, so its actions work on exactly the
                    // events counted here.
                    val allEvents = DBHelper.collectEventsOnDate(
                        date = fragment.selectedDate,
                        type = ContentType.Item
                    ).filterIsInstance<Event>().filter { it.type == EventType.Item.value }
                    // Combining needs at least two item events on the date: 2 events add
                    // CombineOutfit, while 1 or 0 do not.
                    val hasCombination = allEvents.size > 1
                    if (hasCombination) actions.add(PopupMenuAction.CombineOutfit)
                    PopupMenuHelper.showPopupMenuWithoutSeparators(
                        actions, anchor, MoreActionListener(fragment, allEvents)
                    )
                }
                R.id.todayButton -> {
                    fragment.selectDate(today())
                }
                R.id.weatherView -> {
                    // Branch order matters. A running location request wins over an existing
                    // weather record, and the fetch menu appears only when neither applies.
                    when {
                        fragment.weatherLoading -> {
                            val title =
                                getFormattedString(R.string.requesting_current_location)
                            // An empty message or no current activity skips the toast silently.
                            if (title.isEmpty()) return
                            val activity = ActivityTracker.currentActivity ?: return
                            ToastUtil.show(title, 17, 0, activity)
                        }
                        fragment.weatherRecord != null -> {
                            // A non-null w1() result picks the menu with edit and delete;
                            // otherwise the menu offers save and refresh-location, each menu with
                            // its own handler.
                            val recordExists =
                                fragment.weatherRecord!!.w1() != null
                            if (recordExists) {
                                val items = arrayOf(
                                    getFormattedString(R.string.match_weather_records),
                                    getFormattedString(R.string.edit_weather),
                                    getFormattedString(R.string.delete_weather)
                                )
                                PopupMenuHelper.showPopupMenuWithoutSeparators(
                                    listOf(*items),
                                    anchor, WeatherRecordActionListener(fragment)
                                )
                            } else {
                                val items = arrayOf(
                                    getFormattedString(R.string.match_weather_records),
                                    getFormattedString(R.string.save_weather),
                                    getFormattedString(R.string.refresh_location)
                                )
                                PopupMenuHelper.showPopupMenuWithoutSeparators(
                                    listOf(*items),
                                    anchor, WeatherDataActionListener(fragment)
                                )
                            }
                        }
                        else -> {
                            val session = UserSession.current
                            // No session counts as not premium, while a session whose user or
                            // premium flag is null counts as premium. For example, a session
                            // present with a null user gives true.
                            val hasPremium =
                                if (session != null) session.user?.hasPremium ?: true else false
                            // Only a premium user with no known location is offered
                            // fetch_location; a non-premium user, or any user with a location,
                            // sees fetch_weather.
                            val caption = when {
                                !hasPremium -> getFormattedString(R.string.fetch_weather)
                                fragment.location != null -> getFormattedString(R.string.fetch_weather)
                                else -> getFormattedString(R.string.fetch_location)
                            }
                            val items = arrayOf(
                                caption,
                                getFormattedString(R.string.record_weather)
                            )
                            PopupMenuHelper.showPopupMenuWithoutSeparators(
                                listOf(*items),
                                anchor, WeatherFetchActionListener(fragment)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Hiding the keyboard also clears focus from the focused view. The avatar shows only when an
     * idea exists and the keyboard is hidden, so hasIdea true with show true gives GONE.
     */
    override fun onKeyboardVisibilityChanged(show: Boolean) {
        val activity = target as ComposeIdeaActivity
        with(ComposeIdeaActivity) {
            if (!show) activity.currentFocus?.clearFocus()
            activity.binding.avatarImage.visibility =
                if (activity.hasIdea && !show) View.VISIBLE else View.GONE
        }
    }

    /**
     * Binds one view of a list row from the model selected by kind. Each branch casts both target
     * and view, so the view it is applied to must be the widget class that branch expects. Any
     * kind not matched, such as 2, 6, 7, 10, 12, 23 or anything above 28, falls into the last
     * branch and is treated as a SettingProModel.
     */
    override fun apply(view: View) {
        when (kind) {
            0 -> {
                val subcategory = target as app.model2.Item
                val tvTitle = view as TextView
                with(AddRandomRuleActivity) {
                    tvTitle.setTextColor(getColor(R.color.text1))
                    tvTitle.text = subcategory.getTitle()
                }
                return
            }
            1 -> {
                val model = target as AutoCutoutSettingModel
                val tvTitle = view as TextView
                run {
                    tvTitle.text = model.title
                }
                return
            }
            3 -> {
                val item = target as CellItem
                val clContainer = view as RoundLinearLayout
                // The cell's corner type configures the rounded container; kinds 8, 21, 24 and 25
                // apply the same call to their own models.
                with(CalendarSettingActivity) {
                    item.cornerType.configRoundLinearLayout(clContainer)
                }
                return
            }
            4 -> {
                val timelineModel = target as TimelineModel
                val ivWeather = view as ImageView
                with(CalendarTimelineActivity) {
                    // Requires weather to be non-null, since the !! throws otherwise. The note is
                    // parsed as an integer and passed as the image resource. A null note clears
                    // the image, and a non-numeric note leaves whatever drawable the view already
                    // had.
                    val note = timelineModel.weather!!.note
                    if (note != null) {
                        val res = note.toIntOrNull()
                        if (res != null) {
                            ivWeather.setTintedDrawable(R.color.text1, res)
                        }
                    } else {
                        ivWeather.setImageDrawable(null)
                    }
                }
                return
            }
            5 -> {
                // The target is a shared mutable boolean, so visibility reflects its value at the
                // moment of binding.
                val inactionScope = target as Ref.BooleanRef
                val voice = view as ImageView
                with(CalendarTimelineActivity) {
                    voice.visibility = if (inactionScope.element) View.VISIBLE else View.GONE
                }
                return
            }
            8 -> {
                val model = target as CloudPointsItemModel
                val rlAction = view as RoundLinearLayout
                with(CloudPointsDetailActivity) {
                    model.cornerType.configRoundLinearLayout(rlAction)
                }
                return
            }
            9 -> {
                val type = target as CollageToolItemType
                val imageView = view as ImageView
                with(CollageActivity) {
                    // The tool type supplies its own icon resource, which is tinted with text1
                    // like the weather icon of kind 4.
                    imageView.setTintedDrawable(R.color.text1, type.imageRes())
                }
                return
            }
            11 -> {
                val fragment = target as ComposeItemFragment
                with(ComposeItemFragment) {
                    val textview = view as TextView
                    val content = getFormattedString(R.string.auto_cutout_tip)
                    val link = getFormattedString(R.string.auto_cutout_tip_setting)
                    // Only the link substring becomes clickable. For example, a link found at
                    // index 10 with length 8 spans 10 to 18. If the link text is not found in the
                    // content, the text stays plain.
                    val startIndex = content.indexOf(link)
                    val spannableString = SpannableString(content)
                    if (startIndex >= 0) spannableString.setSpan(
                        MoreSettingsLinkSpan(fragment),
                        startIndex, startIndex + link.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // LinkMovementMethod is what lets the clickable span receive taps, and the
                    // transparent highlight keeps the tapped range from being tinted.
                    textview.movementMethod = LinkMovementMethod.getInstance()
                    textview.highlightColor = Color.TRANSPARENT
                    textview.text = spannableString
                }
                return
            }
            13 -> {
                val model = target as ContentListItemModel
                val tvTitle = view as TextView
                with(ContentListFragment) {
                    // Reads the fourth title, so titles must hold at least four entries; a blank
                    // title hides the label.
                    val title = model.titles[3]
                    tvTitle.text = title
                    tvTitle.visibility =
                        if (title.isBlank()) View.GONE else View.VISIBLE
                }
                return
            }
            14 -> {
                val model = target as ContentItemModel
                val inner = view as TextView
                with(ContentListFragment) {
                    // Shows the third title only when there are more than two, so a two-title
                    // model hides the view instead of indexing past the end.
                    if (model.titles.size > 2) {
                        inner.show()
                        inner.text = model.titles[2]
                    } else {
                        inner.hide()
                    }
                }
                return
            }
            15 -> {
                val model = target as ContentListSettingModel
                val afterhalf = view as TextView
                with(ContentListSettingActivity) {
                    afterhalf.text = model.property.text()
                }
                return
            }
            16 -> {
                val model = target as CategoryModel
                val repeatButton = view as TextView
                with(ContentPickerActivity) {
                    repeatButton.text = model.name
                    // Selected categories use the primary colour and the others use text1; both
                    // are set on every bind, so recycled rows do not keep the old colour.
                    repeatButton.setTextColor(
                        getColor(
                            if (model.selected) R.color.primary
                            else R.color.text1
                        )
                    )
                }
                return
            }
            17 -> {
                val model = target as ColorModel
                val frameLayout = view as RoundFrameLayout
                with(ContentPickerActivity) {
                    frameLayout.visibility =
                        if (model.selected) View.VISIBLE else View.GONE
                }
                return
            }
            18 -> {
                val item = target as ContentModel
                val new = view as ImageView
                with(ContentPickerActivity) {
                    val visible = item.selected
                    new.visibility = if (visible) View.VISIBLE else View.GONE
                }
                return
            }
            19 -> {
                val item = target as MultiCurrencySettingModel
                with(CurrencySettingActivity) {
                    // The bound view itself acts as the separator, and its visibility follows
                    // showSeparator.
                    view.visibility = if (item.showSeparator) View.VISIBLE else View.GONE
                }
                return
            }
            20 -> {
                val model = target as CurrencyRowModel
                val assignment = view as TextView
                // A null rate hides the label and leaves its previous text in place; otherwise the
                // text is set before the label is shown.
                if (model.rateText == null) {
                    assignment.hide()
                } else {
                    assignment.text = model.rateText
                    assignment.show()
                }
                return
            }
            21 -> {
                val model = target as DetailListSettingItem
                val mainLayout = view as RoundLinearLayout
                with(DetailListSettingActivity) {
                    model.cornerType.configRoundLinearLayout(mainLayout)
                }
                return
            }
            22 -> {
                val item = target as DetailPropertySettingItem
                val text1 = view as TextView
                with(DetailPropertySettingActivity) {
                    text1.text = item.text
                }
                return
            }
            24 -> {
                val model = target as MoreSettingModel
                val llContainer = view as RoundLinearLayout
                with(MoreSettingActivity) {
                    model.cornerType.configRoundLinearLayout(llContainer)
                }
                return
            }
            25 -> {
                val model = target as OptionSettingModel
                val llContainer = view as RoundLinearLayout
                with(OptionsSettingActivity) {
                    model.cornerType.configRoundLinearLayout(llContainer)
                }
                return
            }
            26 -> {
                val model = target as ProductSelectionModel
                val first = view as TextView
                with(ProActivity) {
                    first.text = model.product.name
                }
                return
            }
            27 -> {
                val feature = target as ProFeature
                val limit = view as TextView
                with(ProActivity) {
                    // The label is hidden for a null or blank limit, but its text is assigned in
                    // either case.
                    val text = feature.limit
                    limit.visibility =
                        if (text == null || text.isBlank()) View.GONE else View.VISIBLE
                    limit.text = feature.limit
                }
                return
            }
            28 -> {
                val weather = target as Weather
                val tvTemp = view as TextView
                with(SearchTimelineFragment) {
                    // The range reads from the minimum to the maximum.
                    tvTemp.text = formatTemperatureRange(
                        weather.getDisplayMinTemp(),
                        weather.getDisplayMaxTemp()
                    )
                }
                return
            }
            else -> {
                // Every kind not matched above ends up here. The plan label is visible only for
                // pro models, and its text is updated only then.
                val model = target as SettingProModel
                val planLevel = view as RoundTextView
                with(SettingFragment) {
                    planLevel.visibility = if (model.isPro) View.VISIBLE else View.GONE
                    if (model.isPro) {
                        planLevel.text = model.text
                    }
                }
                return
            }
        }
    }

}

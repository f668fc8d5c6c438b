/*
 * Binds single views inside list rows for several screens; each instance carries a target, a
 * payload and a kind, and the kind decides how all three are cast and used. Some branches attach
 * listeners or load images. One builds a nested grid list with its own adapter, and another
 * delegates a child view to DispatchingListener kind 28 through the row's view holder binder.
 * Target, payload and view types must match the kind, or the casts throw ClassCastException.
 */
package tech.weldator.simplecloset.feature

import android.graphics.Rect
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.grzegorzojdana.spacingitemdecoration.Spacing
import com.grzegorzojdana.spacingitemdecoration.SpacingItemDecoration
import components.BodySizeFocusListener
import app.callbacks.BodySizeModel
import app.callbacks.ContentListItemModel
import app.callbacks.CursorShowTouchListener
import app.callbacks.RandomItemsModel
import app.callbacks.RandomOutfitItem
import app.callbacks.StatsValueModel
import app.callbacks.TimelineModel
import app.model2.ColorTag
import app.model2.Diary
import app.model2.Event
import app.model2.Item2
import app.model2.Outfit2
import helpers.dpToPx
import app.model.ImageSource
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.setHexBackground
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.type
import tech.weldator.simplecloset.utils.getFormattedString
import viewholder.ViewHolderBinder
import viewholder.ViewBinder as ViewInjector
import kotlin.jvm.internal.Ref

/**
 * Like DispatchingListener it selects a branch by kind, but it also takes a payload holding the
 * screen, model, path or holder that the target alone does not provide.
 */
class ViewBinder(
    val target: Any,
    val payload: Any,
    val kind: Int
) : ViewInjector.ViewAction<View> {
    override fun apply(view: View) {
        when (kind) {
            0 -> {
                val activity = target as AddRandomRuleActivity
                val item = payload as Item2
                val rl = view as RelativeLayout
                with(AddRandomRuleActivity) {
                    // the currently selected item is hidden
                    rl.visibility =
                        if (activity.item?.id == item.id) View.GONE else View.VISIBLE
                }
                // The click action is attached even when the row is hidden, so a recycled row that
                // becomes visible again already acts on the right item.
                rl.setOnClickAction(ItemRemoveListener(activity, item))
                return
            }
            1 -> {
                val model = target as BodySizeModel
                val activity = payload as BodySizeActivity
                val et = view as EditText
                et.setText(with(BodySizeActivity) { model.target.icon })
                // Targets of type 0 ask for a value, and every other type asks for a size.
                et.hint = if (model.target.type == 0)
                    getFormattedString(R.string.input_value)
                else
                    getFormattedString(R.string.input_size)
                // Both listeners are replaced on every bind, so a recycled field never keeps the
                // listener of a previous model.
                et.setOnTouchListener(CursorShowTouchListener(et, 0))
                et.setOnFocusChangeListener(BodySizeFocusListener(et, activity, model))
                return
            }
            2 -> {
                val msg = target as Event
                val mediaPath = payload as Ref.ObjectRef<String>
                val mediaView = view as ImageView
                with(CalendarTimelineActivity) {
                    // The scale type follows the linked record: items and outfits use the saved
                    // preference and diaries crop. Any other linked value leaves the scale type
                    // the view already had.
                    when (msg.getLinkedItem()) {
                        is Item2 -> mediaView.scaleType =
                            SharedPreferencesUtils.instance.getItemHomeImageScaleType()
                        is Outfit2 -> mediaView.scaleType =
                            SharedPreferencesUtils.instance.getOutfitHomeImageScaleType()
                        is Diary -> mediaView.scaleType = ImageView.ScaleType.CENTER_CROP
                    }
                }
                // The path is read from a shared ObjectRef, so the value it holds at bind time is
                // the one loaded.
                ImageSource(mediaPath.element).loadInto(mediaView)
                return

            }
            3 -> {
                val fragment = target as ContentListFragment
                val model = payload as ContentListItemModel
                val iv = view as ImageView
                with(ContentListFragment) {
                    // The image is cropped to fill when the delegate has items, and fitted whole
                    // otherwise.
                    iv.scaleType = if (fragment.delegate.hasItems()) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
                }
                ImageSource(model.imageName).loadInto(iv)
                return
            }
            4 -> {
                val activity = target as RandomOutfitsActivity
                val rules = payload as RandomItemsModel
                val rv = view as RecyclerView
                run {
                    // The layout manager and the spacing decoration are added only once per
                    // RecyclerView, so rebinding a recycled row does not stack decorations. The
                    // grid has 4 columns, 10 dp between items and 10 dp at the left and right
                    // edges.
                    if (rv.layoutManager == null) {
                        rv.layoutManager = GridLayoutManager(rv.context, 4)
                    }
                    val items = rules.items.map { RandomOutfitItem(it) }
                    if (rv.itemDecorationCount == 0) {
                        val edgeSpacing = dpToPx(10)
                        val itemSpacing = dpToPx(10)
                        rv.addItemDecoration(
                            SpacingItemDecoration(
                                Spacing(itemSpacing, itemSpacing, Rect(edgeSpacing, 0, edgeSpacing, 0))
                            )
                        )
                    }
                    // A new FastAdapter is built on every bind and replaces whatever adapter the
                    // RecyclerView had before.
                    val itemAdapter = com.mikepenz.fastadapter.adapters.ItemAdapter<RandomOutfitItem>()
                    val listAdapter = com.mikepenz.fastadapter.FastAdapter.with(itemAdapter)
                    // The items are set only after the adapter is attached to the view.
                    rv.adapter = listAdapter
                    itemAdapter.set(items)
                }
                return
            }
            5 -> {
                val timelineModel = target as TimelineModel
                val holderBinder = payload as ViewInjector
                val llWeather = view as LinearLayout
                with(SearchTimelineFragment) {
                    val value = timelineModel.weather
                    // A null weather hides the whole block. Otherwise the temperature label is
                    // delegated to DispatchingListener kind 28, which needs the Weather value
                    // checked here, and the holder must be a ViewHolderBinder for the cast to
                    // succeed.
                    if (value == null) {
                        llWeather.hide()
                    } else {
                        llWeather.show()
                        (holderBinder as ViewHolderBinder).applyTo(R.id.temperatureLabel, DispatchingListener(value, 28))
                    }
                }
                return
            }
            else -> {
                val fragment = target as StatsPropertyValuesFragment
                val model = payload as StatsValueModel
                with(StatsPropertyValuesFragment) {
                    // The swatch shows only on the colour statistics view and when target is not
                    // -1. Target is then cast to ColorTag, and its hex is applied as the
                    // background along with 12f.
                    if (fragment.propertyType == StatsPropertyType.Color && model.target != -1) {
                        view.show()
                        view.setHexBackground(12f, (model.target as ColorTag).hex)
                    } else {
                        view.hide()
                    }
                }
                return
            }
        }
    }
}

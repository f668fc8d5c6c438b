/*
 * Binds views for timeline, diary, idea, package and calendar screens, picking the branch by kind
 * and casting owner and data to the types that branch expects. apply builds or refreshes a grid of
 * timeline cells, wires image removal, reorders idea detail sections, lays out up to four package
 * previews, or shows a diary's first character. run clears the calendar's weather-loading state
 * when the owner date equals lastFetchDate. The secondary constructor fixes kind 5 and swaps the
 * argument order, so a Diary and a String reach the else branch of apply. A mismatched kind and
 * argument type fails with a ClassCastException only when the callback runs.
 */
package tech.weldator.simplecloset.feature

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.CallbackHandler as CalendarDiaryBinder
import app.callbacks.CalendarItemBinder
import app.callbacks.ContentSpanSizeLookup
import callbacks.DiaryCellInjector
import app.callbacks.ImageModel
import app.callbacks.SearchTimelineBinder
import callbacks.ItemCellInjector
import app.callbacks.TimelineModel
import com.cbman.roundimageview.RoundImageView
import com.grzegorzojdana.spacingitemdecoration.Spacing
import com.grzegorzojdana.spacingitemdecoration.SpacingItemDecoration
import app.model2.Closet
import app.model2.Diary
import java.lang.Runnable as ThrowingRunnable
import helpers.dp
import helpers.visibleIf as visibilityShownIf
import app.model.IdeaDetailRenderSection
import app.model.ImageSource
import net.idik.lib.slimadapter.SlimAdapter
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.models.IdeaDetailProperty
import viewholder.ViewBinder

/**
 * Shared view binder and callback for several screens; [kind] selects how [owner] and [data] are used.
 */
class ViewUpdater(
    val owner: Any?,
    val data: Any?,
    val kind: Int
) :
    ViewBinder.ViewAction<View>, ThrowingRunnable {
    /**
     * The arguments are put into (owner, data) order and kind is fixed at 5, which apply handles
     * in its else branch.
     */
    constructor(data: Diary?, owner: String?) : this(owner, data, 5)

    override fun apply(view: View) {
        when (kind) {
            // Kind 1 lists a calendar timeline day's contents, kind 6 a day of the search timeline.
            1, 6 -> with(owner as? CalendarTimelineActivity ?: (owner as SearchTimelineFragment).requireActivity()) activity@{
                // The binders receive either the calendar activity itself or, for a search
                // fragment, that fragment's host activity.
                with(data as TimelineModel) {
                    (view as RecyclerView).run recycler@{
                        // The 4-span grid layout is created only once. The span lookup is
                        // reassigned on every bind because it wraps the current TimelineModel.
                        layoutManager ?: run {
                            layoutManager = GridLayoutManager(context, 4)
                        }

                        (layoutManager as GridLayoutManager).spanSizeLookup =
                            ContentSpanSizeLookup(this@with)

                        // A missing adapter marks the first bind, so spacing and the adapter are
                        // set up only once. Adding the decoration on every bind would stack the
                        // spacing.
                        adapter ?: run {
                            addItemDecoration(
                                SpacingItemDecoration(
                                    Spacing(
                                        10.dp,
                                        10.dp,
                                        Rect(10.dp, 0, 10.dp, 0)
                                    )
                                )
                            )

                            SlimAdapter().run {
                                // Diary cells use the calendar binder for kind 1 and the search
                                // binder for kind 6. Item cells use the calendar item binder in
                                // both cases.
                                e(
                                    R.layout.calendar_today_diray_view,
                                    DiaryCellInjector(if (kind == 1) CalendarDiaryBinder(this@activity, 0) else SearchTimelineBinder(owner as SearchTimelineFragment, 1))
                                )
                                e(
                                    R.layout.calendar_today_item_cell,
                                    ItemCellInjector(CalendarItemBinder(this@activity, 1))
                                )
                                c(this@recycler)
                            }
                        }


                        (adapter as SlimAdapter).f(items)
                    }
                }
            }

            2 -> with(owner as ComposeDiaryActivity) activity@{
                // Tapping the image cell hands the activity and this image to ImageRemoveListener.
                with(data as ImageModel) {
                    (view as RelativeLayout).setOnClickAction(ImageRemoveListener(this@activity, this@with))
                }
            }

            3 -> with(owner as IdeaDetailRenderSection) section@{
                with(data as ComposeIdeaFragment) {
                    (view as LinearLayout).run layout@{
                        // The layout is emptied and refilled in the order of section.properties.
                        // Cover maps to null and adds nothing.
                        removeAllViews()
                        this@section.properties.forEach {
                            when (it) {
                                IdeaDetailProperty.Cover -> null
                                IdeaDetailProperty.Album -> mAlbumView
                                IdeaDetailProperty.Tag -> mTagLayout
                                IdeaDetailProperty.Note -> mNoteImageView
                                IdeaDetailProperty.Item -> mItemView
                                IdeaDetailProperty.Outfit -> mOutfitView
                            }?.run {
                                (parent as? ViewGroup)?.removeView(this)
                                // Each view is first detached from any current parent, since
                                // addView throws IllegalStateException for a view that already has
                                // one. This lets the same fragment views move into a new order on
                                // each render.
                                this@layout.addView(this)
                            }
                        }
                    }
                }
            }

            4 -> with(owner as PackagesActivity) {
                with(data as Closet) {
                    (view as FrameLayout).run {
                        // The placeholder and all four previews are hidden and cleared first, so a
                        // view bound again keeps no image from earlier data.
                        val placeholder = findViewById<RoundImageView>(R.id.placeholderView)
                        placeholder.visibility = View.GONE
                        placeholder.setImageDrawable(null)
                        val previews = listOf(
                            findViewById<ImageView>(R.id.preview1),
                            findViewById<ImageView>(R.id.preview2),
                            findViewById<ImageView>(R.id.preview3),
                            findViewById<ImageView>(R.id.preview4)
                        )

                        previews.forEach {
                            it.visibility = View.GONE
                            it.setImageDrawable(null)
                        }

                        // Candidates run in this order: active items, then outfits, then the
                        // package's pictures. Only the first four are shown.
                        mutableListOf<String?>().apply {
                            addAll(this@with.queryActiveItems().map { it.image })
                            addAll(this@with.outfits.map { it.image })
                            addAll(this@with.attachments.map { it.name })
                        }.let { list ->
                            if (list.isEmpty()) {
                                // With no candidates, the placeholder appears, using the package
                                // image for archived closets and the grid image otherwise.
                                placeholder.run {
                                    visibility = View.VISIBLE
                                    setImageResource(if (this@with.archived) R.drawable.package_placeholder_image else R.drawable.grid_placeholder_image)
                                }
                            } else {
                                // With 72dp as the base size, one image fills a 72dp square, and
                                // two images stack as 72dp by 36dp halves at the top and bottom.
                                // Three or more images become 36dp quadrants in reading order. The
                                // layout depends on the full list size, so five candidates still
                                // use quadrants and show only the first four, while three leave
                                // the last quadrant empty.
                                val size = 72.dp
                                val sameSize = size / 2

                                list.take(4).forEachIndexed { index, item ->
                                    previews[index].run {
                                        visibility = View.VISIBLE
                                        scaleType = ImageView.ScaleType.FIT_CENTER
                                        layoutParams = if (list.size == 1) {
                                            FrameLayout.LayoutParams(size, size)
                                        } else if (list.size == 2) {
                                            FrameLayout.LayoutParams(
                                                size, sameSize,
                                            ).apply {
                                                gravity = if (index == 0) {
                                                    Gravity.TOP
                                                } else {
                                                    Gravity.BOTTOM
                                                }
                                            }
                                        } else {
                                            FrameLayout.LayoutParams(
                                                sameSize, sameSize,
                                            ).apply {
                                                gravity = when (index) {
                                                    0 -> Gravity.TOP or Gravity.START
                                                    1 -> Gravity.TOP or Gravity.END
                                                    2 -> Gravity.BOTTOM or Gravity.START
                                                    else -> Gravity.BOTTOM or Gravity.END
                                                }
                                            }
                                        }
                                        // take(4) keeps the index within the four previews, so
                                        // every loaded image has a slot.
                                        ImageSource(item).loadInto(this)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            else -> {
                // Visibility comes from diary != null && owner == null. The text is the content's
                // first character, or null when the diary or its content is null.
                val diary = data as Diary?
                with(owner as String?) {
                    (view as TextView).run {
                        visibility = visibilityShownIf(diary != null && owner == null, true)
                        text = diary?.content?.substring(0, 1)
                    }
                }
            }
        }
    }

    /**
     * Loading state is cleared only when owner matches lastFetchDate, so a run for an older date
     * leaves a newer fetch's flag alone. Nulling lastFetchDate also makes a later run with the
     * same date do nothing.
     */
    override fun run() {
        with(owner as String) {
            (data as CalendarFragment).run {
                if (this@with == lastFetchDate) {
                    lastFetchDate = null
                    weatherLoading = false
                }
            }
        }
    }
}

/*
 * Hosts three report pages in a ViewPager driven by a toggle group, and exports the overview or
 * annual page as an image saved to the gallery. The toggle listener moves the pager, and the page
 * change listener checks the matching button, so each control keeps the other in step. Export
 * draws the current page's content into a bitmap. It then places that bitmap in an off-screen
 * ReportSnapshotView with a title and the current closet name, and draws that view as a second
 * bitmap. After a storage permission request, it saves the second bitmap in the background while a
 * loading popup shows.
 */
package tech.weldator.simplecloset.feature

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.Gravity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import appstate.ActivityHolder
import app.poster.PosterRenderer
import app.util.ToastUtil
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.databinding.ActivityReportBinding
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.ImageManager
import tech.weldator.simplecloset.utils.doInBackground
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.widget.ReportSnapshotView

class ReportActivity : BaseActivity() {

    lateinit var binding: ActivityReportBinding
    /**
     * Pages are kept in pager order: 0 StatsFragment, 1 StatsOverviewFragment, 2
     * StatsAnnualFragment. These indices match the button checks in onPageSelected.
     */
    private val fragments = arrayListOf<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityReportBinding.inflate(layoutInflater)
        this.binding = binding

        setContentView(binding.root)
        applySystemBarStyle()

        binding.toolbarLayout.setTitle("")
        binding.toolbarLayout.let { setupToolbar(it) }

        binding.rightBarButton.setOnClickAction {
            val currentIndex = binding.viewPager.currentItem
            // The fragment at the pager's current index sets the export title and which of its
            // views is drawn. Any fragment other than the overview is treated as the annual one,
            // whose title includes its selected year.
            val (title, exportView) = when (val fragment = fragments[currentIndex]) {
                is StatsOverviewFragment -> (
                    getFormattedString(tech.weldator.simplecloset.R.string.closet_report)
                        to fragment.binding.frameLayout
                )
                else -> {
                    val annualFragment = fragment as StatsAnnualFragment
                    getFormattedString(tech.weldator.simplecloset.R.string.closet_report_annual, annualFragment.selectedYear) to
                        annualFragment.binding.contentView
                }
            }

            // The page's view is drawn at its current on-screen size.
            val bitmap = captureViewBitmap(this, exportView)
            val snapshotBitmap = captureViewBitmap(this, ReportSnapshotView(this).also { snapshotView ->
                val closetName = DBHelper.getCurrentCloset().name
                snapshotView.binding.titleLabel.text = title
                snapshotView.binding.closetLabel.text = closetName
                snapshotView.binding.contentImageView.setImageBitmap(bitmap)

                // The snapshot view is not attached to any window, so it has to be
                // measured and laid out here before it can be drawn.
                val widthPx = Resources.getSystem().displayMetrics.widthPixels
                snapshotView.layoutParams = android.widget.LinearLayout.LayoutParams(
                    widthPx,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
                )
                snapshotView.measure(
                    android.view.View.MeasureSpec.makeMeasureSpec(widthPx, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED)
                )
                snapshotView.layout(0, 0, snapshotView.measuredWidth, snapshotView.measuredHeight)
            })

            // Saving starts only once the legacy storage permissions are granted; on denial the
            // export ends there.
            PosterRenderer.requestPermissions(this, PosterRenderer.legacyStoragePermissions()) { granted ->
                if (!granted) return@requestPermissions

                PosterRenderer.plainInstance.showLoadingPopup(this, null)
                // The first lambda saves the snapshot off the main thread; the second runs when
                // the save finishes.
                doInBackground({
                    ImageManager.saveToGallery(snapshotBitmap)
                }) {
                    // A failure while closing the loading popup is only printed, so the
                    // confirmation toast still shows.
                    try {
                        PosterRenderer.loadingPopup?.j()
                        PosterRenderer.loadingPopup = null
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    val message = getFormattedString(tech.weldator.simplecloset.R.string.already_download)
                    if (message.isNotEmpty()) {
                        // The toast goes to whichever activity ActivityHolder holds; it is skipped
                        // when there is none or when the message is empty.
                        ActivityHolder.currentActivity?.let { activity ->
                            ToastUtil.show(message, Gravity.CENTER, 0, activity)
                        }
                    }
                }
            }
        }

        binding.toggleGroup.apply {
            // Moves the pager to the checked page and hides the export button on the stats page
            addOnButtonCheckedListener(app.callbacks.ReportToggleListener(this@ReportActivity))
            // Starts with the stats page's button checked.
            check(R.id.statsButton)
        }

        // Reuses fragments the FragmentManager already holds, e.g. after the activity is
        // recreated, instead of adding duplicates. They must be in the list before the adapter is
        // set, because the adapter reads it.
        fragments.add(supportFragmentManager.fragments.filterIsInstance<StatsFragment>().firstOrNull() ?: StatsFragment())
        fragments.add(supportFragmentManager.fragments.filterIsInstance<StatsOverviewFragment>().firstOrNull() ?: StatsOverviewFragment())
        fragments.add(supportFragmentManager.fragments.filterIsInstance<StatsAnnualFragment>().firstOrNull() ?: StatsAnnualFragment())

        binding.viewPager.adapter = ReportPagerAdapter(supportFragmentManager)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(index: Int) {
                // Indices beyond 2 leave the toggle group unchanged.
                when (index) {
                    0 -> binding.toggleGroup.check(R.id.statsButton)
                    1 -> binding.toggleGroup.check(R.id.overviewButton)
                    2 -> binding.toggleGroup.check(R.id.annualButton)
                    else -> {
                        // Do nothing
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Do nothing
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Do nothing
            }
        })
    }

    companion object {
        /**
         * The view must already have a nonzero width and height, because createBitmap rejects a
         * zero size; the ARGB_8888 bitmap keeps transparency.
         */
        private fun captureViewBitmap(context: ReportActivity, view: android.view.View): Bitmap {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            with(context) {
                view.draw(Canvas(bitmap))
            }
            return bitmap
        }
    }

    inner class ReportPagerAdapter internal constructor(fm: FragmentManager) :
        FragmentPagerAdapter(fm, 0) {

        /**
         * Pager positions index straight into the activity's fragments list, so the page count and
         * order follow that list.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int = fragments.size

        /**
         * Pages have no titles.
         */
        override fun getPageTitle(position: Int): CharSequence? = null
    }
}

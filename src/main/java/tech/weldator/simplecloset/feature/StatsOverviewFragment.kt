/*
 * Builds a scrolling overview of report sections for items, outfits and ideas, and adds them to a
 * LinearLayout the first time the fragment starts. The binding is made once in onCreate, and
 * onCreateView returns that same root. onStart fills the container only while it has no children,
 * so later starts keep the sections already added. Each model in the list turns into a section
 * view matching its report type: pie, list or grid.
 */
package tech.weldator.simplecloset.feature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import app.databinding.ScrollFrameBinding
import app.model2.Group
import app.report.ReportBarData
import app.report.ReportGridSummary
import app.report.ReportPieData
import app.ui.ReportGridSection
import app.ui.ReportListSection
import app.ui.ReportPieSectionView
import viewutil.ViewFinder
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.TagGroupType
import tech.weldator.simplecloset.models.report.ReportBarDataType
import tech.weldator.simplecloset.models.report.ReportGridDataType
import tech.weldator.simplecloset.models.report.ReportPieDataType
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.utils.runSoon
import tech.weldator.simplecloset.widget.ReportSectionView

class StatsOverviewFragment : Fragment() {

    lateinit var binding: ScrollFrameBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val layoutInflater = layoutInflater
        // Inflated in onCreate instead of onCreateView, so one view tree lasts for the life of the
        // fragment instance.
        val view = layoutInflater.inflate(R.layout.fragment_stats_overview, null, false)
        val contentView = ViewFinder.findChildViewById<LinearLayout>(view, R.id.contentView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.contentView)
            )
        binding = ScrollFrameBinding(view as NestedScrollView, contentView, 2)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.rootLayout as NestedScrollView
    }

    override fun onStart() {
        super.onStart()
        runSoon {
            // Sections are added only once; any existing child means the overview is already
            // filled.
            if ((binding.frameLayout as LinearLayout).childCount != emptyChildCount) {
                return@runSoon
            }

            val ctx = requireActivity()

            // Typed as Any so pie, bar and grid models can share one list, in the order they
            // appear on screen. Ten sections are always present. One Style pie is added per
            // content type that has a matching group, so at most thirteen.
            val allSections = mutableListOf<Any>().apply {
                addAll(listOf(
                    ReportPieData(ReportPieDataType.Category, ContentType.Item),
                    ReportPieData(ReportPieDataType.Brand, ContentType.Item),
                ))
                // The item Style pie is added only when this query, on a Group named by the
                // localized style string with the item tag group type, returns non-null from o().
                val styleQuery = DBHelper.getCurrentRealm().where(Group::class.java)
                styleQuery.i("name", getFormattedString(R.string.style))
                styleQuery.h("type", TagGroupType.Item.value)
                if (styleQuery.o() != null) {
                    add(ReportPieData(ReportPieDataType.Style, ContentType.Item))
                }
                addAll(listOf(
                    ReportPieData(ReportPieDataType.Price, ContentType.Item),
                    ReportBarData(ReportBarDataType.Season, ContentType.Item),
                    ReportBarData(ReportBarDataType.Color, ContentType.Item),
                    ReportGridSummary(ReportGridDataType.CPW, ContentType.Item),
                ))
                // Same check as above, using the outfit tag group type.
                val outfitStyleQuery = DBHelper.getCurrentRealm().where(Group::class.java)
                outfitStyleQuery.i("name", getFormattedString(R.string.style))
                outfitStyleQuery.h("type", TagGroupType.Outfit.value)
                if (outfitStyleQuery.o() != null) {
                    add(ReportPieData(ReportPieDataType.Style, ContentType.Outfit))
                }
                addAll(listOf(
                    ReportBarData(ReportBarDataType.Season, ContentType.Outfit),
                    ReportBarData(ReportBarDataType.Occasion, ContentType.Outfit),
                    ReportPieData(ReportPieDataType.EventType, ContentType.Idea),
                    ReportPieData(ReportPieDataType.Album, ContentType.Idea),
                ))
                // Same check again, using the idea tag group type, so the idea Style pie comes
                // last when present.
                val ideaStyleQuery = DBHelper.getCurrentRealm().where(Group::class.java)
                ideaStyleQuery.i("name", getFormattedString(R.string.style))
                ideaStyleQuery.h("type", TagGroupType.Idea.value)
                if (ideaStyleQuery.o() != null) {
                    add(ReportPieData(ReportPieDataType.Style, ContentType.Idea))
                }
            }

            // Pie data becomes a ReportPieSectionView, bar data a ReportListSection, and grid
            // summaries a ReportGridSection. Any other model gives null and is skipped.
            allSections.forEach { model ->
                val sectionView: ReportSectionView? = when (model) {
                    is ReportPieData -> ReportPieSectionView(ctx, model)
                    is ReportBarData -> ReportListSection(ctx, model)
                    is ReportGridSummary -> ReportGridSection(ctx, model)
                    else -> null
                }
                sectionView?.run { (this@StatsOverviewFragment.binding.frameLayout as LinearLayout).addView(this) }
            }
        }
    }

    companion object {
        /**
         * The child count at which onStart treats the container as not yet filled.
         */
        const val emptyChildCount = 0
    }
}

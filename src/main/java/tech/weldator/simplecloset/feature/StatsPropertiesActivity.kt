/*
 * Opens a statistics screen that splits one content type's data into property pages, such as
 * category, season or tag for items. The start helper packs the content type and an optional
 * parent id into intent extras, and onCreate reads them back and sets the toolbar title. A
 * deferred block then builds one PropertyItem and one StatsPropertyValuesFragment per property. A
 * ViewPager shows those fragments, and when there is no parent a flexbox selector lists the same
 * properties. selectProperty keeps the selector, the stored propertyType and the pager on the same
 * index.
 */
package tech.weldator.simplecloset.feature

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.callbacks.CallbackHandler
import app.callbacks.ForwardingItemBinder
import app.callbacks.StatsPageChangeListener
import listadapter.MultiTypeAdapter as ViewTypeAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import app.databinding.ActivityStatsPropertiesBinding
import app.model2.Subcategory
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.enums.ContentType
import androidx.core.view.isVisible
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.utils.runSoon
import helpers.visibilityOf

class StatsPropertiesActivity : BaseActivity() {

    lateinit var binding: ActivityStatsPropertiesBinding

    companion object {
        /**
         * The parent id extra is written only when it is non-null, so the receiving side detects
         * "no parent" by checking whether the key exists.
         */
        fun start(activity: Context, contentType: ContentType, parentId: Int?) {
            val intent = Intent(activity, StatsPropertiesActivity::class.java)
            intent.putExtra("kContentTypeKey", contentType.value)
            parentId?.let {
                intent.putExtra("kParentIdKey", it)
            }
            activity.startActivity(intent)
        }
    }

    lateinit var contentType: ContentType
    var parentId: Int? = null
    var adapter: ViewTypeAdapter? = null
    @JvmField var propertyType: StatsPropertyType? = null

    /**
     * Filled in step with properties: index i of both lists describes the same page, and the pager
     * adapter reads both by that index.
     */
    val fragments = ArrayList<StatsPropertyValuesFragment>()
    @JvmField val properties = ArrayList<PropertyItem>()

    class PropertyItem {
        @JvmField var title: String = ""
        var contentType: ContentType = ContentType.Undefined
        @JvmField var propertyType: StatsPropertyType = StatsPropertyType.Undefined
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        contentType = ContentType.fromValue(
            intent.getIntExtra("kContentTypeKey", ContentType.Undefined.value)
        )
        // parentId is set only when the key was sent, so it stays null otherwise; in that case the
        // -1 default is never read.
        if (intent.hasExtra("kParentIdKey")) {
            parentId = intent.getIntExtra("kParentIdKey", -1)
        }

        binding = ActivityStatsPropertiesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applySystemBarStyle()

        // With a parent, the title is the title of the Subcategory with that id in the current
        // Realm, or null if no such row is found.
        if (parentId != null) {
            val sub = DBHelper.getCurrentRealm().where(Subcategory::class.java)
                .equalTo("id", parentId)
                .findFirst()
            binding.toolbarLayout.toolbar.title = sub?.title
        } else {
            binding.toolbarLayout.toolbar.title =
                getFormattedString(R.string.stats_properties_title, contentType.text())
        }
        setupToolbar(binding.toolbarLayout.toolbar)

        // Deferred via runSoon. Both lists are cleared first so that running this block again does
        // not append a second set of pages.
        runSoon {
            properties.clear()
            fragments.clear()

            // items holds the string resource ids used as titles, and types holds the matching
            // property types. The two lists must be the same length because types is read with the
            // index of items. For example, Outfit gives three entries, and index 1 pairs
            // R.string.item_season with StatsPropertyType.Season.
            val items: List<Int>
            val types: List<StatsPropertyType>
            when (contentType) {
                ContentType.Item -> {
                    // Under a parent only one page is built, which shows SubCategory values for
                    // that parent.
                    if (parentId != null) {
                        items = listOf(R.string.item_category)
                        types = listOf(StatsPropertyType.SubCategory)
                    } else {
                        items = listOf(
                            R.string.item_category,
                            R.string.item_season,
                            R.string.item_color,
                            R.string.item_location,
                            R.string.item_brand,
                            R.string.item_price,
                            R.string.item_size,
                            R.string.item_purchase_date,
                            R.string.item_tag
                        )
                        types = listOf(
                            StatsPropertyType.Category,
                            StatsPropertyType.Season,
                            StatsPropertyType.Color,
                            StatsPropertyType.Location,
                            StatsPropertyType.Brand,
                            StatsPropertyType.Price,
                            StatsPropertyType.Size,
                            StatsPropertyType.Purchase,
                            StatsPropertyType.Tag
                        )
                    }
                }
                ContentType.Outfit -> {
                    items = listOf(
                        R.string.outfit_occasion,
                        R.string.item_season,
                        R.string.item_tag,
                    )
                    types = listOf(
                        StatsPropertyType.Occasion,
                        StatsPropertyType.Season,
                        StatsPropertyType.Tag
                    )
                }
                ContentType.Idea -> {
                    items = listOf(
                        R.string.idea_album,
                        R.string.item_tag,
                    )
                    types = listOf(
                        StatsPropertyType.Album,
                        StatsPropertyType.Tag
                    )
                }
                else -> {
                    // Any other content type yields no properties and no pages.
                    items = emptyList()
                    types = emptyList()
                }
            }

            for ((index, id) in items.withIndex()) {
                val item = PropertyItem()
                item.title = getString(id)
                item.contentType = contentType
                item.propertyType = types[index]
                properties.add(item)

                // Each fragment receives its property type, its content type and, when present,
                // the parent id through its arguments bundle. The fragment reads these same keys
                // in its onCreate.
                val d = StatsPropertyValuesFragment()
                val bundle = Bundle()
                bundle.putInt("kPropertyTypeTypeKey", item.propertyType.value)
                bundle.putInt("kContentTypeKey", item.contentType.value)
                parentId?.let {
                    bundle.putInt("kParentIdKey", it)
                }
                d.arguments = bundle
                fragments.add(d)
            }
            // The adapter is created only after fragments is filled, since its count and its items
            // come from that list.
            binding.frameContainer.adapter =
                PropertiesPagerAdapter(supportFragmentManager)
            binding.frameContainer.addOnPageChangeListener(StatsPageChangeListener(this))

            // The property selector is only shown when no parent is given
            binding.fabView.visibility = visibilityOf(parentId == null, true)
            // The layout manager and adapter are attached only when the selector is shown, so
            // adapter stays null under a parent.
            if (binding.fabView.isVisible) {
                binding.fabView.layoutManager = FlexboxLayoutManager(this).apply {
                    setJustifyContent(0)
                    setAlignItems(2)
                    setFlexDirection(2)
                }
                adapter = ViewTypeAdapter().apply {
                    register(
                        R.layout.stats_property_view,
                        ForwardingItemBinder(CallbackHandler(this@StatsPropertiesActivity, 14))
                    )
                    attachTo(binding.fabView)
                }
            }

            // Starts on the first property.
            selectProperty(0)
        }
    }

    /**
     * Keeps everything on one index: it scrolls the selector to that position and stores that
     * property's type in propertyType. It then sends the full list to the selector adapter again
     * so the rows rebind, and jumps the pager to that page without animation. When the selector is
     * hidden, adapter is null and the rebind is skipped.
     */
    fun selectProperty(position: Int) {
        binding.fabView.scrollToPosition(position)
        propertyType = properties[position].propertyType
        adapter?.set(properties)
        binding.frameContainer.setCurrentItem(position, false)
    }

    /**
     * Pager adapter over the prebuilt fragment list. getItem returns the stored instance for a
     * position instead of creating a new one, and page titles come from properties at the same
     * index.
     */
    inner class PropertiesPagerAdapter(f: FragmentManager)
        : FragmentPagerAdapter(f, 0) {

        override fun getCount(): Int = fragments.size

        override fun getPageTitle(position: Int): CharSequence =
            properties[position].title

        override fun getItem(position: Int): Fragment {
            val d = fragments[position]
            return d
        }
    }

}

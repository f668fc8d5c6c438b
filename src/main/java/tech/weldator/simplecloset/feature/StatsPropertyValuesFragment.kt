/*
 * Shows the values of one statistics property in a vertical list, as one page of the properties
 * pager. onCreate decodes the property type, content type and parent id from the arguments and
 * inflates the binding. onCreateView attaches the list adapter to that binding. onStart then loads
 * the property's data in a deferred block and passes it to the adapter, or passes a single
 * empty-view entry when there is no data.
 */
package tech.weldator.simplecloset.feature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import listadapter.MultiTypeAdapter as ViewTypeAdapter
import sticker.drawable.CallbackDispatcher as StatsPropertyValueViewFragmentCtrl
import app.databinding.FrameContainerBinding
import emptyview.EmptyViewConfig
import groups.StatsParentPropertyViewCtrl
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.utils.addEmptyCell
import tech.weldator.simplecloset.utils.runSoon

class StatsPropertyValuesFragment : Fragment() {

    lateinit var binding: FrameContainerBinding
    lateinit var propertyType: StatsPropertyType
    lateinit var contentType: ContentType
    var parentId: Int? = null
    lateinit var adapter: ViewTypeAdapter

    companion object;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            val value = it.getInt("kPropertyTypeTypeKey")
            // first throws NoSuchElementException if no StatsPropertyType has the stored value, so
            // the argument must be one of the enum's values.
            propertyType = StatsPropertyType.values().first { pt -> pt.value == value }
            contentType = ContentType.fromValue(it.getInt("kContentTypeKey"))
            parentId = it.getInt("kParentIdKey")
        }

        // Inflated here rather than in onCreateView, so every call of onCreateView returns the
        // same binding root.
        binding = FrameContainerBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registers an empty cell and two row layouts on one adapter; each item passed to set is
        // matched to one of these registrations.
        adapter = ViewTypeAdapter().apply {
            addEmptyCell()
            register(
                R.layout.stats_property_value_view,
                StatsPropertyValueViewFragmentCtrl(this@StatsPropertyValuesFragment, 5)
            )
            register(
                R.layout.stats_property_group_view,
                StatsParentPropertyViewCtrl
            )
            attachTo(binding.overlayView)
        }
        binding.overlayView.layoutManager = LinearLayoutManager(requireActivity())

        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // Data is reloaded on every start, so returning to the page shows current data. An empty
        // result is replaced by one EmptyViewConfig, so the list shows its empty cell instead of
        // nothing.
        runSoon {
            val data = propertyType.getData(contentType, parentId)
            val d = data.data
            if (d.isEmpty()) {
                adapter.set(listOf(EmptyViewConfig()))
            } else {
                adapter.set(d)
            }
        }
    }
}

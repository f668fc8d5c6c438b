/*
 * Lists the user's size sections for one of two groups picked with a toggle: body sizes or
 * clothing sizes. onCreate sets up keyboard handling, a toolbar button that opens
 * ManageOptionsActivity for the checked group, the adapter and the toggle. It then registers a
 * change listener on all Section records and builds the list once. refreshList queries the checked
 * group's sections and shows either one empty-state row or one row per section, and onDestroy
 * removes the listener.
 */
package tech.weldator.simplecloset.feature

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.ActionDispatcher
import app.callbacks.BodySizeModel
import app.callbacks.CoverSizeToggleListener
import app.callbacks.OptionIntentExtra
import app.callbacks.RealmChangeDispatcher
import app.closet.support.GlobalCache
import app.closet.support.SoftKeyboardResizer
import app.databinding.ActivityBodySizeBinding
import emptyview.EmptyViewConfig
import sticker.drawable.CallbackDispatcher as KeyboardStateListener
import app.model2.Section
import app.ui2.KeyboardDismissActivity
import com.blankj.utilcode.util.KeyboardUtils
import io.realm.RealmResults
import io.realm.Sort
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.CustomType
import tech.weldator.simplecloset.enums.EmptyViewType
import tech.weldator.simplecloset.enums.RoundCornerType
import tech.weldator.simplecloset.enums.TagGroupType
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.addEmptyCell
import ti.b_2
import ti.c_2
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

class BodySizeActivity : KeyboardDismissActivity() {

    lateinit var binding: ActivityBodySizeBinding
    private lateinit var adapter: b_2

    private lateinit var resultsListener: RealmChangeDispatcher
    /**
     * Held in a field so the queried results stay referenced while their change listener is
     * attached; onDestroy uses it to remove that listener.
     */
    private var sectionResults: RealmResults<Section>? = null
    var isRefreshPending: Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // set layout views
        binding = ActivityBodySizeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SoftKeyboardResizer.attach(this)
        applySystemBarStyle()
        binding.toolbarLayout.title = ""
        val toolbar = binding.toolbarLayout
        setupToolbar(toolbar)
        binding.rightBarButton.setOnClickAction {
            // Any open keyboard is closed before the options screen is opened.
            currentFocus?.let { focusView ->
                KeyboardUtils.hideSoftInput(focusView)
            }

            // 0 = body sizes, 1 = clothing sizes
            val groupType = if (binding.toggleGroup.checkedButtonId == R.id.bodyButton) 0 else 1

            // The options for the next screen are passed through a shared cache rather than intent
            // extras, so this value must be set before startActivity runs.
            GlobalCache.userStore = OptionIntentExtra(
                CustomType.Size,
                null,
                TagGroupType.Undefined,
                groupType
            )
            startActivity(Intent(this, ManageOptionsActivity::class.java))
        }
        KeyboardVisibilityEvent.setEventListener(this, KeyboardStateListener(this, 4))

        // set recyclerView listConfig
        adapter = b_2().apply {
            addEmptyCell()
            val bodySizeInjector = ActionDispatcher(this@BodySizeActivity, 2)
            e(R.layout.body_size_item_view, object : c_2<Any?> {
                override fun g(data: Any?, injector: vi.b_2) {
                    bodySizeInjector.g(data, injector)
                }
            })
            c(binding.recyclerView)
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        // The listener is added before check, so the initial selection of the body group is also
        // delivered to it.
        binding.toggleGroup.addOnButtonCheckedListener(CoverSizeToggleListener(this, 0))
        binding.toggleGroup.check(R.id.bodyButton)

        resultsListener = RealmChangeDispatcher(this, 0)
        // The query has no type filter, so a change to a section of either group fires the
        // listener, not only to the group on screen.
        sectionResults = DBHelper.getDefaultRealm().where(Section::class.java).findAll()
            .also { it.addChangeListener(resultsListener) }

        // Builds the first list directly instead of waiting for a change notification.
        refreshList()
    }

    /**
     * Reads the checked toggle on every call, so the list always follows whichever group is
     * selected when it runs.
     */
    fun refreshList() {
        // 0 = body sizes, 1 = clothing sizes
        val groupType = if (binding.toggleGroup.checkedButtonId == R.id.bodyButton) 0 else 1

        val results = DBHelper.getDefaultRealm()
            .where(Section::class.java)
            .equalTo("type", groupType)
            .sort("position", Sort.ASCENDING)
            .findAll()
        val items: ArrayList<Any> = ArrayList()
        if (results.isEmpty()) {
            // An empty group gets a single empty-state row: the body group uses
            // EmptyViewType.Undefined and the clothing group uses EmptyViewType.Size.
            val emptyViewType = if (groupType == 0) EmptyViewType.Undefined else EmptyViewType.Size
            items.add(EmptyViewConfig(emptyViewType))
        } else {
            // Rows keep the sections' position order, and each row's corner type comes from its
            // index and the total, for example fromPosition(0, 3) for the first of three sections.
            items.addAll(results.mapIndexed { index, bodySize ->
                BodySizeModel(bodySize, RoundCornerType.fromPosition(index, results.size))
            })
        }

        adapter.f(items)
    }

    override fun onDestroy() {
        // Removed before super.onDestroy, so no further change notification is delivered to this
        // activity once teardown starts.
        sectionResults?.removeChangeListener(resultsListener)
        super.onDestroy()
    }

    companion object
}

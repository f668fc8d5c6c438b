/*
 * Shows diaries one per page in a swipeable pager, sorted by date in the direction the launching
 * intent asks for, and starts at the diary whose id was passed. setCurrentItem clamps the position
 * and keeps index and currentDiary in step, and swipes, state restore and pager rebuilds all go
 * through it. The toolbar title follows currentDiary. The bottom bar edits or deletes
 * currentDiary, and handleDeletion rebuilds the pager from the same results, closing the screen
 * once none are left. onCreate must create pageChangeListener before setupViewPager, which
 * registers it.
 */
package tech.weldator.simplecloset.feature

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.callbacks.ComposeFragmentAdapter
import app.callbacks.FragmentCache3
import app.callbacks.RealmUpdateListener
import app.databinding.DiaryDetailBinding
import databinding.ToolbarLayoutBinding
import helpers.formatDate
import app.util.ToastUtil.showToast
import io.realm.RealmResults
import io.realm.Sort
import appstate.ActivityHolder
import app.model2.Diary
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.widget.BottomToolItemType
import tech.weldator.simplecloset.widget.ConfirmPopup
import app.ui.BottomToolBar
import app.ui.BottomToolItemTypeWrapper
import kotlin.math.max
import kotlin.math.min

class DiaryDetailActivity : BaseActivity() {
    private lateinit var binding: DiaryDetailBinding

    private var pagerAdapter: ComposeFragmentAdapter? = null
    /**
     * Every diary in the current realm, sorted by date; pager positions and index are positions in
     * this list.
     */
    private lateinit var diaries: RealmResults<Diary>

    /**
     * Position of the shown diary in diaries, saved across recreation under the key "index".
     */
    private var index = 0
    private var currentDiary: Diary? = null

    private var bottomToolView: BottomToolBar? = null
    private var pageChangeListener: ViewPager2.OnPageChangeCallback? = null
    private lateinit var diariesListener: RealmUpdateListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val order = intent.getBooleanExtra("order", false)
        // order true sorts by date descending (latest first), false ascending.
        diaries = DBHelper.instance.getCurrentRealm().where(Diary::class.java).findAll().sort("date", if (order) Sort.DESCENDING else Sort.ASCENDING)
        diariesListener = RealmUpdateListener(this, 4)
        diaries.l(diariesListener)

        if (savedInstanceState == null) {
            intent.extras?.let {
                val diaryId = it.getInt("id")
                // indexOf gives -1 when the id is not in the list, and Bundle.getInt gives 0 when
                // the extra is absent; setupViewPager later clamps -1 to 0, so the first diary is
                // shown.
                index = diaries.map { it.id }.indexOf(diaryId)
            }
        } else {
            index = savedInstanceState.getInt("index")
            // refreshTitle is false because binding is not assigned yet here, and updateTitle
            // would read the uninitialized lateinit field.
            setCurrentItem(index, false)
        }

        val view = layoutInflater.inflate(R.layout.activity_diary_detail, null, false)
        // Fails fast, naming the resource, when the inflated layout lacks a view the binding
        // needs.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val archiveLabel = ViewBindings.findChildViewById<TextView>(view, R.id.archiveLabel) ?: missingView(R.id.archiveLabel)
        val bottomBar = ViewBindings.findChildViewById<LinearLayout>(view, R.id.bottomBar) ?: missingView(R.id.bottomBar)
        val bottomContainer = ViewBindings.findChildViewById<LinearLayout>(view, R.id.bottomContainer) ?: missingView(R.id.bottomContainer)
        val contentViewPager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.contentViewPager) ?: missingView(R.id.contentViewPager)
        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbarLayout) ?: missingView(R.id.toolbarLayout)
        binding = DiaryDetailBinding(view as LinearLayout, archiveLabel, bottomBar, bottomContainer, contentViewPager, ToolbarLayoutBinding.bind(toolbarView))
        setContentView(binding.root)

        applySystemBarStyle()

        setupBottomToolView()
        binding.bottomContainer.show()
        binding.bottomBar.show()
        binding.contentViewPager.show()

        // Each swipe moves index and currentDiary to the new page and refreshes the title; this
        // must exist before setupViewPager, which registers it with !!.
        pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                setCurrentItem(position, true)
                updateTitle()
                setupBottomToolView()
            }
        }

        setupViewPager()
        updateTitle()

        setupToolbar(binding.toolbarLayout.toolbar)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The clamped index lets a recreated activity reopen on the same page, as long as the list
        // has not changed.
        outState.putInt("index", index)
    }

    override fun onDestroy() {
        super.onDestroy()
        diaries.r()
        pageChangeListener?.let { binding.contentViewPager.unregisterOnPageChangeCallback(it) }
    }

    private fun setupBottomToolView() {
        if (bottomToolView == null) {
            // Created only once; later calls, such as those from onPageSelected, do nothing
            // because the bar already exists.
            bottomToolView = BottomToolBar(this, listOf(BottomToolItemTypeWrapper(BottomToolItemType.Edit, true), BottomToolItemTypeWrapper(BottomToolItemType.Delete, true))).apply {
                binding.bottomBar.addView(this)

                onSelectItemCallback = {
                    when (it) {
                        // id is null when no diary is current.
                        BottomToolItemType.Edit -> ComposeDiaryActivity.start(this@DiaryDetailActivity, id = currentDiary?.id)
                        // Delete does nothing without a current diary; otherwise the diary is
                        // deleted only after the user confirms.
                        BottomToolItemType.Delete -> currentDiary?.apply {
                            ConfirmPopup.show(this@DiaryDetailActivity, getFormattedString(R.string.delete_diary_confirm_content), confirmCallback = {
                                DBHelper.instance.deleteDiary(this)
                                val message = getFormattedString(R.string.already_delete)
                                if (message.isNotEmpty()) {
                                    // The toast goes to whichever activity ActivityHolder reports
                                    // as current, and is skipped for an empty message.
                                    ActivityHolder.currentActivity?.let { activity -> showToast(message, Gravity.CENTER, 0, activity) }
                                }
                                if (diaries.isEmpty()) { finish() }
                            })
                        }
                        else -> Unit
                    }
                }
            }
        }
    }

    /**
     * With no current diary the title is set to null.
     */
    private fun updateTitle() { binding.toolbarLayout.toolbar.setTitle(currentDiary?.date?.let { formatDate(it, getFormattedString(R.string.calendar_diary_title_format), true) }) }

    private fun setupViewPager() {
        // An empty list has nothing to page through, so the screen closes instead of building an
        // adapter.
        if (diaries.isEmpty()) { finish(); return }

        FragmentCache3.fragments.clear()
        pagerAdapter = ComposeFragmentAdapter(this, diaries, 0)
        binding.contentViewPager.adapter = pagerAdapter
        // Clamps index first so the pager below gets a valid position: with 4 diaries left after
        // deleting the last of 5 while on position 4, index 4 becomes 3.
        setCurrentItem(index, true)
        binding.contentViewPager.setCurrentItem(index, false)
        // Registered after the jump above, so the initial positioning does not run onPageSelected;
        // handleDeletion unregisters first, so a rebuild never adds it twice.
        binding.contentViewPager.registerOnPageChangeCallback(pageChangeListener!!)
    }

    // Used by RealmUpdateListener (kind 4): the pager is rebuilt without the deleted diaries.
    fun handleDeletion() {
        pageChangeListener?.let { binding.contentViewPager.unregisterOnPageChangeCallback(it) }
        setupViewPager()
    }

    private fun setCurrentItem(index: Int, refreshTitle: Boolean) {
        // Clamps into 0..size-1: with 5 diaries, -1 becomes 0 and 7 becomes 4. With none left
        // (the last one deleted) there is no current diary.
        this.index = max(0, min(diaries.size - 1, index))
        currentDiary = diaries.getOrNull(this.index)
        if (refreshTitle) { updateTitle() }
    }

    companion object {
        /**
         * diaryId selects the first page and order picks the sort direction; onCreate reads both
         * back.
         */
        fun start(context: Context, diaryId: Int, order: Boolean) {
            val intent = Intent(context, DiaryDetailActivity::class.java)
            intent.putExtra("id", diaryId)
            intent.putExtra("order", order)
            context.startActivity(intent)
        }
    }
}

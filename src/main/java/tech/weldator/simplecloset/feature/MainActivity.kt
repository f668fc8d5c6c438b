/*
 * Hosts the five home tabs in a ViewPager and keeps the shared toolbar, add button and auto-backup
 * banner in step with whichever tab is current. onCreate builds the fragment and tab lists in
 * matching index order and wires the pager and click handlers. It then registers for EventBus
 * messages and handles the launch intent. selectTab is the only place that assigns currentTab,
 * saves the selected tab and resets the toolbar menu and visibility. onResume runs one-shot work
 * from pending flags (terms popup, update check, auto backup), and onActivityResult turns picker
 * results into compose screens, passing data through GlobalCache.
 */
package tech.weldator.simplecloset.feature

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Lifecycle
import com.lxj.xpopup.XPopup
import dates.DateUtils
import databinding.ActivityMainBinding
import appstate.ActivityHolder
import appstate.MessageEvent
import app.callbacks.ComposeIdeaIntentExtra
import app.callbacks.ComposeItemIntentExtra
import app.model2.Category
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import session.UserSession
import app.closet.support.GlobalCache
import app.closet.support.PremiumGate
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.MessageType
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.core.base.HomeFragment
import tech.weldator.simplecloset.enums.OutfitType
import tech.weldator.simplecloset.enums.PictureRequestCode
import tech.weldator.simplecloset.enums.RequestCode
import tech.weldator.simplecloset.extensions.makeInvisible
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.models.options.ClosetOptions
import tech.weldator.simplecloset.utils.AddContentHelper
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.DataManager
import tech.weldator.simplecloset.utils.PopupMenuHelper
import tech.weldator.simplecloset.utils.Router
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.UpdateHelper
import tech.weldator.simplecloset.utils.appContext
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.utils.isDarkMode
import tech.weldator.simplecloset.utils.runDelayed
import tech.weldator.simplecloset.widget.ProPopupType
import tech.weldator.simplecloset.widget.TermsPopup
import app.util.ToastUtil
import java.util.ArrayList
import java.util.Date

class MainActivity : BaseActivity() {

    lateinit var binding: ActivityMainBinding
    lateinit var toolbar: Toolbar
    /**
     * Indexed by tab position: 0 closet, 1 stylebook, 2 calendar, 3 album, 4 settings. Code that
     * casts fragments[2] to CalendarFragment, here and in MainActivityHomeMoreMenu, depends on
     * this order.
     */
    lateinit var fragments: List<HomeFragment>
    /**
     * Tab views in the same index order as fragments, so index i of one list matches index i of
     * the other.
     */
    lateinit var tabs: List<View>

    /**
     * Non-null only while a terms popup is showing; onResume checks it so a second popup is not
     * stacked on the first.
     */
    var termsPopup: TermsPopup? = null

    /**
     * Starts at -1 so the first selectTab call from onCreate never takes the same-tab early
     * return.
     */
    var currentTab = -1

    // Same tag FragmentPagerAdapter gives the fragments it adds to the pager
    fun getFragmentTag(viewPagerId: Long): String {
        // The adapter's default item id equals the page position, so page 2 is looked up under the
        // tag ending in ":2".
        return "android:switcher:" + R.id.fragmentsViewPager + ":" + viewPagerId
    }

    /**
     * At most one backup per calendar day. It runs only for premium users with auto backup
     * enabled, only when DataManager is idle with no backupSummary, and, with the Wi-Fi-only
     * setting, only on a Wi-Fi network.
     */
    fun autoBackup() {
        val session = UserSession.current
        val isPremium = if (session != null) {
            session.user?.hasPremium ?: true
        } else {
            false
        }
        if (!isPremium || !SharedPreferencesUtils.isAutoBackupEnabled) return
        if (!DataManager.isIdle || DataManager.backupSummary != null) return

        // Wrapped in a lambda so the same steps can run either directly or only after the Wi-Fi
        // check passes.
        val block = {
            if (SharedPreferencesUtils.hasRealmDataChangeDate()) {
                val lastAutoBackupDate = SharedPreferencesUtils.autoBackupDate
                    .takeIf { it != 0L }?.let { Date(it) }
                if (lastAutoBackupDate == null ||
                    !DateUtils.isSameDay(lastAutoBackupDate, Date())) {
                    // Idle is checked again right before starting, after the date checks.
                    if (DataManager.isIdle) {
                        DataManager.compressImages(appContext, false) {
                            // The backup starts only when the compression callback passes false.
                            if (it == false) { DataManager.autoBackupData() }
                        }
                    }
                }
            }
        }
        if (SharedPreferencesUtils.autoBackupOnlyWifi) {
            val cm = appContext.getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
            // From API 23 the active network's capabilities are queried, and older versions use
            // the deprecated NetworkInfo type. Both paths yield false when there is no active
            // network.
            val isWifi = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cm.getNetworkCapabilities(cm.activeNetwork)
                    ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
            } else {
                @Suppress("DEPRECATION")
                cm.activeNetworkInfo?.let {
                    it.isConnected && it.type == ConnectivityManager.TYPE_WIFI
                } ?: false
            }
            if (isWifi == true) { block() }
        } else {
            block()
        }
    }

    /**
     * Only the calendar-reminder action is handled; any other action, or a null intent, is
     * ignored.
     */
    fun handleIntent(intent: Intent?) {
        if (intent?.action != "tech.weldator.simplecloset.action.OPEN_REMINDER_CALENDAR") return
        // Clearing the action makes a later call with this same Intent object return early.
        intent.action = null
        // If the calendar module is hidden, the action is consumed without switching tabs.
        if (SharedPreferencesUtils.isCalendarModuleHidden()) return
        selectTab(2)
        val calendarFragment = fragments[2] as CalendarFragment
        // From onCreate the calendar fragment has no view yet, so only needsDateJump is set
        // instead of calling selectDate.
        if (calendarFragment.view == null) {
            calendarFragment.needsDateJump = true
        } else {
            calendarFragment.selectDate(DateUtils.today())
        }
    }

    /**
     * Selecting the current tab again does nothing, so repeated taps neither reinflate the menu
     * nor re-resume the fragment.
     */
    fun selectTab(tab: Int) {
        if (currentTab == tab) return
        binding.fragmentsViewPager.setCurrentItem(tab, false)

        tabs.forEachIndexed { index, view: View ->
            view.isSelected = (index == tab)
        }
        currentTab = tab
        // Saved so that onCreate reopens the last selected tab.
        SharedPreferencesUtils.selectedTab = tab

        // The settings tab (4) has no add action, so the add button is hidden there.
        binding.addButton.visibility = DateUtils.goneIf(
            tab == 4, true
        )
        // The calendar and settings tabs hide the shared toolbar entirely.
        toolbar.visibility = if (currentTab == 2 || currentTab == 4) {
            View.GONE
        } else { View.VISIBLE }
        // Example: tab 3 gets album_tool_menu, while tabs 0, 2 and 4 fall through to
        // closet_tool_menu, though the toolbar is hidden on 2 and 4.
        val menuRes = when (currentTab) {
            1 -> R.menu.stylebook_tool_menu
            3 -> R.menu.album_tool_menu
            else -> R.menu.closet_tool_menu
        }
        toolbar.menu.clear()
        toolbar.inflateMenu(menuRes)
        toolbar.setOnMenuItemClickListener(
            MultiActionListener(this, 13)
        )
        val fragment = fragments[currentTab]
        // Because offscreenPageLimit equals the tab count, every page stays attached and switching
        // tabs does not move fragments through their lifecycle. onResume is therefore called by
        // hand on the new tab, once it has reached CREATED.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            fragment.onResume()
        }
    }

    /**
     * Shows or hides the outfit, calendar and idea tabs according to each module's hidden setting;
     * the closet and settings tabs are never touched.
     */
    fun updateTabRedDots() {
        binding.outfitTab.visibility = DateUtils.goneIf(
            SharedPreferencesUtils.isOutfitModuleHidden(),
            true
        )
        binding.calendarTab.visibility = DateUtils.goneIf(
            SharedPreferencesUtils.isCalendarModuleHidden(),
            true
        )
        binding.ideaTab.visibility = DateUtils.goneIf(
            SharedPreferencesUtils.isIdeaModuleHidden(),
            true
        )
    }

    /**
     * Shows redDot while a data change date is recorded, the same condition autoBackup requires
     * before it backs up.
     */
    fun updateBanner() {
        binding.redDot.visibility = DateUtils.visibleIf(
            SharedPreferencesUtils.hasRealmDataChangeDate(),
            true
        )
    }

    fun updateClosetTitle() {
        val closet = DBHelper.getCurrentCloset()
        binding.toolbarLayout.titleLabel.text = closet.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        toolbar = binding.toolbarLayout.toolbar
        setContentView(binding.root)
        applySystemBarStyle()

        // After recreation the FragmentManager restores pager fragments under the adapter's tags.
        // Reusing them keeps this list pointing at the attached instances rather than at new ones
        // the pager would never show.
        val closetFragment = supportFragmentManager.findFragmentByTag(getFragmentTag(0L))
            ?: ClosetFragment()
        val stylebookFragment = supportFragmentManager.findFragmentByTag(getFragmentTag(1L))
            ?: StylebookFragment()
        val calendarFragment = supportFragmentManager.findFragmentByTag(getFragmentTag(2L))
            ?: CalendarFragment()
        val albumFragment = supportFragmentManager.findFragmentByTag(getFragmentTag(3L))
            ?: AlbumFragment()
        val settingFragment = supportFragmentManager.findFragmentByTag(getFragmentTag(4L))
            ?: SettingFragment()
        // This order defines the tab indices used by every index-based lookup in this class and in
        // MainActivityHomeMoreMenu.
        fragments = listOf(
            closetFragment as HomeFragment,
            stylebookFragment as HomeFragment,
            calendarFragment as HomeFragment,
            albumFragment as HomeFragment,
            settingFragment as HomeFragment
        )

        tabs = listOf(
            binding.closetTab,
            binding.outfitTab,
            binding.calendarTab,
            binding.ideaTab,
            binding.settingTab
        )

        // fragments must be assigned before the adapter is set, because getCount and getItem read
        // it.
        binding.fragmentsViewPager.adapter = MainViewPagerAdapter(supportFragmentManager)
        // Keeps all five pages alive, which is why selectTab resumes fragments itself.
        binding.fragmentsViewPager.offscreenPageLimit = tabs.size

        tabs.forEachIndexed { index, view: View ->
            view.setOnClickAction { selectTab(index) }
        }
        selectTab(SharedPreferencesUtils.selectedTab)

        binding.addButton.setOnClickAction {
            // Tab 4 has no branch; the button is hidden on that tab.
            when (currentTab) {
                0 -> {
                    AddContentHelper.showAddItemOptions(this)
                }
                1 -> {
                    AddContentHelper.showAddOutfitOptions(this)
                }
                2 -> {
                    // Weather is listed first only when calendar weather is enabled, so every
                    // later entry shifts by one: four entries with weather, three (diary, outfit,
                    // item) without.
                    val fragment = fragments[2] as CalendarFragment
                    val actions = mutableListOf<String>()
                    if (!SharedPreferencesUtils.isDisableCalendarWeather)
                        actions.add(getFormattedString(R.string.weather))
                    actions.addAll(listOf(
                        getFormattedString(R.string.content_diary),
                        getFormattedString(R.string.content_outfit),
                        getFormattedString(R.string.content_item)
                    ))
                    // The sheet's title is the calendar's currently selected date.
                    PopupMenuHelper.showBottomList(
                        fragment.requireActivity(),
                        DateUtils.formatDate(fragment.selectedDate),
                        actions.toTypedArray(),
                        callback = AddActionCallback(fragment)
                    )
                }
                3 -> {
                    AddContentHelper.showAddIdeaOptions(this)
                }
            }
        }
        updateTabRedDots()
        updateClosetTitle()

        binding.toolbarLayout.titleView.setOnClickAction {
            // The options are seeded with the current closet, and DBHelper.switchCloset runs only
            // when a closet with a different id is picked.
            ClosetOptions(
                arrayListOf(DBHelper.getCurrentCloset())
            ).setup(this, "", emptyList()) { selected ->
                val closet = selected.first() as Category
                if (closet.id != SharedPreferencesUtils.currentClosetId) {
                    DBHelper.switchCloset(closet.id)
                }
            }
        }
        // Registered only after setup is done, and unregistered in onDestroy.
        EventBus.getDefault().register(this)
        // Runs last because it calls selectTab and indexes fragments.
        handleIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest launch.
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()

        // Only one terms popup exists at a time. termsPopup is cleared on dismiss, so a later
        // resume shows the popup again if terms are still not agreed.
        if (!SharedPreferencesUtils.agreeTerms && termsPopup == null) {
            val popup = TermsPopup(this)
            popup.onDismiss = {
                termsPopup = null
            }
            val builder = XPopup.Builder(this)
            builder.a.x = true
            builder.e(!isDarkMode())
            builder.c()
            val popupInfo = builder.a
            popupInfo.a = false
            popupInfo.b = false
            popupInfo.s = false
            builder.a(popup)
            popup.y()
            termsPopup = popup
        } else {
            // Skipped on the resume that creates a new terms popup. The flag is cleared before the
            // check so each request runs once.
            if (SharedPreferencesUtils.updateCheckPending) {
                SharedPreferencesUtils.updateCheckPending = false
                UpdateHelper.checkUpdate(this, false)
            }
        }
        // Independent of the terms state. The flag is cleared before autoBackup, so a skipped or
        // failed backup is not retried on every resume.
        if (SharedPreferencesUtils.autoBackupPending) {
            SharedPreferencesUtils.autoBackupPending = false
            autoBackup()
        }
        updateBanner()
    }

    /**
     * Hands out the prebuilt instances; FragmentPagerAdapter calls getItem only for positions with
     * no fragment already under its tag.
     */
    inner class MainViewPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(
        manager, BEHAVIOR_SET_USER_VISIBLE_HINT
    )
    {
        override fun getCount(): Int { return fragments.size }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
    }

    /**
     * Delivered on the main thread, so the view updates below run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.type) {
            MessageType.CurrentClosetChanged -> {
                updateClosetTitle()
            }
            MessageType.StartAuth -> {
                startActivity(Intent(this, LoginActivity::class.java))
            }
            MessageType.RealmChanged -> {
                updateClosetTitle()
            }
            MessageType.CheckPro -> {
                // Gating and alerts target whichever activity is on top, falling back to this one.
                val act = ActivityHolder.currentActivity ?: this
                PremiumGate.INSTANCE.gateFeature(
                    act, ProPopupType.valueOf(
                        event.bundle.getString("key_string")!!
                    )
                )
            }
            MessageType.BackupAlert -> {
                val act = ActivityHolder.currentActivity ?: this
                Router.showBackupAlert(act)
            }
            MessageType.RealmDataChanged -> {
                updateBanner()
            }
            // Progress codes are 0 ongoing, 1 success, -2 zip failure and -1 upload failure; any
            // other code gives an empty message.
            MessageType.AutoBackupProgressChanged -> {
                binding.autoBackupView.show()
                val result = event.value
                if (result == 0) {
                    binding.autoBackupLabel.text = getFormattedString(
                        R.string.auto_backup_ongoing
                    )
                    // Returning here leaves the banner showing until a final code arrives.
                    return
                }
                val message = when (result) {
                    1 -> { getFormattedString(R.string.auto_backup_success) }
                    -2 -> { getFormattedString(R.string.auto_backup_fail_zip) }
                    -1 -> { getFormattedString(R.string.auto_backup_fail_upload) }
                    else -> { "" }
                }
                val currentActivity = ActivityHolder.currentActivity
                // When another activity is on top, this banner is hidden and the result is toasted
                // over that activity. Example: code -1 with BackupActivity on top hides the
                // banner, toasts the upload failure and skips loadData, which runs only on code 1.
                if (currentActivity != this) {
                    binding.autoBackupView.makeInvisible()
                    if (message.isNotEmpty() && currentActivity != null)
                        ToastUtil.show(
                            message,
                            Gravity.BOTTOM,
                            0,
                            currentActivity
                        )
                    if (result == 1 && currentActivity is BackupActivity) {
                        currentActivity.loadData(null)
                    }
                } else {
                    // Otherwise the result replaces the label and the banner hides after two
                    // seconds.
                    binding.autoBackupLabel.text = message
                    runDelayed(2_000L) {
                        binding.autoBackupView.makeInvisible()
                    }
                }
            }
            MessageType.ModuleChanged -> {
                updateTabRedDots()
            }
            else -> {}
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are dropped for every request code.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // Diary results are handled before the picture-code mapping and return early.
            RequestCode.ComposeDiary.value -> {
                val calendarFragment = (fragments[2] as CalendarFragment)
                calendarFragment.saveTodayRecord(true)
                return
            }
        }
        val code = PictureRequestCode.fromValue(requestCode)
        when (code) {
            PictureRequestCode.ItemCapture -> {
                // Camera captures arrive through GlobalCache.pickedMedia, not the result Intent;
                // with nothing picked, nothing is composed.
                val imageUri = GlobalCache.pickedMedia?.uri ?: return
                // An existing cached extra is reused, but its mode, images and item are
                // overwritten for a fresh single-item compose.
                val item = GlobalCache.composeItemIntentExtra ?: ComposeItemIntentExtra()
                item.mode = ComposeItemMode.Single
                item.imageUris = arrayListOf(imageUri)
                item.item = null
                GlobalCache.composeItemIntentExtra = item
                startActivity(Intent(this, ComposeItemActivity::class.java))
                // Cleared after use so a later result cannot pick up the same capture.
                GlobalCache.pickedMedia = null
                return
            }
            PictureRequestCode.Item,
            PictureRequestCode.ItemMultiple -> {
                val mode = when (code) {
                    PictureRequestCode.Item -> {
                        ComposeItemMode.Single
                    }
                    else -> { ComposeItemMode.Multiple }
                }
                // Gallery pickers return the selection under extra_result_selection, and data is
                // dereferenced with !! for these codes.
                val imageUris = data!!.getParcelableArrayListExtra<Uri>(
                    "extra_result_selection"
                ) as ArrayList<Uri>

                val item = if (GlobalCache.composeItemIntentExtra != null) {
                    GlobalCache.composeItemIntentExtra!!
                } else {
                    ComposeItemIntentExtra()
                }
                item.mode = mode
                item.imageUris = imageUris
                item.item = null
                GlobalCache.composeItemIntentExtra = item

                startActivity(Intent(this, ComposeItemActivity::class.java))
            }
            PictureRequestCode.Idea,
            PictureRequestCode.IdeaMultiple -> {
                val mode = when (code) {
                    PictureRequestCode.Idea -> {
                        ComposeIdeaMode.Single
                    }
                    else -> { ComposeIdeaMode.Multiple }
                }
                val imageUris = data!!.getParcelableArrayListExtra<Uri>(
                    "extra_result_selection"
                ) as ArrayList<Uri>

                // Unlike the item branch, the cached idea extra keeps its other fields; only mode
                // and images are replaced.
                val item = if (GlobalCache.composeIdeaIntentExtra != null) {
                    GlobalCache.composeIdeaIntentExtra!!
                } else {
                    ComposeIdeaIntentExtra()
                }
                item.mode = mode
                item.imageUris = imageUris
                GlobalCache.composeIdeaIntentExtra = item

                startActivity(Intent(this, ComposeIdeaActivity::class.java))
            }
            PictureRequestCode.OutfitMultiple,
            PictureRequestCode.Outfit -> {
                val mode = when (code) {
                    PictureRequestCode.Outfit -> {
                        ComposeOutfitMode.Single
                    }
                    else -> {
                        ComposeOutfitMode.Multiple
                    }
                }
                val originalImageUris = data!!.getParcelableArrayListExtra<Uri>(
                    "extra_result_selection"
                ) as ArrayList<Uri>
                // Outfit images go straight to AddContentHelper with OutfitType.Label instead of
                // through GlobalCache.
                AddContentHelper.openComposeOutfit(
                    this,
                    mode,
                    images = originalImageUris,
                    outfitType = OutfitType.Label
                )
            }
            else -> { return }
        }
    }
}

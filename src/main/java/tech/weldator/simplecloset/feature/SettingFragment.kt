/*
 * Builds the settings tab as one RecyclerView list. onCreateView registers a binder for each of
 * the four row layouts. loadData then rebuilds the whole list of row models: the Pro card, the
 * closet counts, the icon row groups split by separators, and three plain text rows. onResume sets
 * needsReload, so the list is rebuilt on each visit. The helper methods and the small callback
 * classes at the end act on row results: they copy text to the clipboard, switch the API
 * environment, reload the rows, recreate the activity or reapply the appearance mode.
 */
package tech.weldator.simplecloset.feature

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.BinderFactory
import app.callbacks.CallbackHandler
import app.callbacks.SettingBindingListener
import app.callbacks.SettingItemModel
import app.callbacks.SettingProModel
import app.callbacks.SettingSeparatorModel
import app.callbacks.SettingStatsModel
import app.model2.Event
import app.model2.Outfit
import app.model2.Outfit2
import app.util.ToastUtil
import com.flyco.roundview.RoundLinearLayout
import listadapter.MultiTypeAdapter
import session.UserSession
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.App
import tech.weldator.simplecloset.core.base.HomeFragment
import tech.weldator.simplecloset.enums.RoundCornerType
import tech.weldator.simplecloset.utils.ApiEnv
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.PopupMenuHelper
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getFormattedString
import ti.c_2

/**
 * Tab 4: the account card, the closet counts and the setting rows. Row clicks are handled by
 * MultiActionClickListener (rows), SettingClickListener (counts and account card) and
 * CallbackHandler 13 (the account card's Pro button).
 */
class SettingFragment : HomeFragment() {

    companion object {
        const val DEFAULT_FLAG = 0

        // Rows keyed by icon, in groups; MultiActionClickListener opens each one.
        val iconGroups = listOf(
            listOf(
                R.drawable.icon_setting_season to R.string.setting_season,
                R.drawable.icon_setting_closet to R.string.closet,
                R.drawable.icon_setting_option to R.string.setting_manage_options,
                R.drawable.icon_setting_currency to R.string.setting_manage_currency,
                R.drawable.icon_setting_bodysize to R.string.body_data
            ),
            listOf(
                R.drawable.icon_setting_backup to R.string.setting_backup,
                R.drawable.icon_setting_trash to R.string.setting_trash,
                R.drawable.icon_setting_package to R.string.setting_packing,
                R.drawable.icon_setting_export to R.string.setting_export
            ),
            listOf(
                R.drawable.icon_setting_module to R.string.setting_module,
                R.drawable.icon_setting_alarm to R.string.setting_reminder,
                R.drawable.icon_setting_language to R.string.setting_language,
                R.drawable.icon_setting_appearance to R.string.setting_appearance,
                R.drawable.icon_setting_lock to R.string.setting_lock,
                R.drawable.icon_setting_more to R.string.setting_more
            ),
            listOf(
                R.drawable.icon_setting_help to R.string.setting_help,
                R.drawable.icon_setting_feedback to R.string.setting_feedback,
                R.drawable.icon_setting_wechat to R.string.setting_wechat,
                R.drawable.icon_setting_weibo to R.string.setting_weibo
            )
        )
    }

    /**
     * A single adapter serves the fragment's whole life. Every loadData call replaces its data
     * rather than making a new adapter.
     */
    private val adapter = MultiTypeAdapter()

    /**
     * Read again on each access, so it follows the current language resources.
     */
    val appName: String get() = getFormattedString(R.string.app_name)

    /**
     * Each layout is paired with an anonymous c_2 whose g forwards the row model and view injector
     * to a binder. proBinder and statsBinder are created once per view and shared by every bind of
     * their layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_setting, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        val proBinder = CallbackHandler(this, 13)
        adapter.register(R.layout.setting_pro_view, object : c_2<SettingProModel> {
            override fun g(data: SettingProModel, injector: vi.b_2) = proBinder.bind(data, injector)
        })
        val statsBinder = SettingBindingListener(this, 0)
        adapter.register(R.layout.setting_stats_view, object : c_2<SettingStatsModel> {
            override fun g(data: SettingStatsModel, injector: vi.b_2) = statsBinder.bind(data, injector)
        })
        adapter.register(R.layout.common_separator, object : c_2<SettingSeparatorModel> {
            override fun g(data: SettingSeparatorModel, injector: vi.b_2) = BinderFactory.ROOT_BINDER.bind(data, injector)
        })
        adapter.register(R.layout.setting_item_view, object : c_2<SettingItemModel> {
            // The cast assumes this layout's injector is a vi.a_2; any other type would throw
            // ClassCastException.
            override fun g(data: SettingItemModel, injector: vi.b_2) = bindRow(data, injector as vi.a_2)
        })
        // Attached only after all four layouts are registered, so the first bind finds a binder
        // for every row type.
        adapter.attachTo(recyclerView)
        return view
    }

    // Icon, text, description and corners of one row; a click goes to MultiActionClickListener's rows.
    private fun bindRow(model: SettingItemModel, injector: vi.a_2) {
        injector.d(R.id.iconView, app.callbacks.ItemBinder(model, 0))
        injector.b<android.widget.TextView>(R.id.textLabel).text = model.text
        injector.d(R.id.descLabel, ListenerDispatcher(model, 17))
        // The row's cornerType shapes the rounded container, so rows in one group join into one
        // card.
        model.cornerType.configRoundLinearLayout(injector.b<RoundLinearLayout>(R.id.roundedView))
        injector.b<View>(R.id.redDot).visibility = if (model.showRedDot) View.VISIBLE else View.GONE
        // Kind 8 is passed together with the model, so the listener can tell which row was tapped.
        injector.b<View>(R.id.roundedView).setOnClickListener(MultiActionClickListener(this, model, 8))
    }

    override fun onResume() {
        // Counts and the account change elsewhere, so the rows are rebuilt on every visit.
        needsReload = true
        // The flag is set before the base onResume runs, so it is already true there.
        super.onResume()
    }

    override fun loadData() {
        super.loadData()
        val rows = ArrayList<Any>()
        val user = UserSession.current?.user
        // No session or no user counts as not Pro.
        val isPro = user?.hasPremium == true
        rows.add(SettingProModel(isPro, getFormattedString(if (isPro) R.string.pro_member else R.string.upgrade_right_now)))
        val realm = DBHelper.getCurrentRealm()
        // Four counts, in order: active items, collage outfits (Outfit2), distinct dates that have
        // at least one event, and ideas (Outfit). The Realm counts are Long and are narrowed to
        // Int.
        rows.add(
            SettingStatsModel(
                DBHelper.queryActiveItemsIn().size,
                realm.where(Outfit2::class.java).count().toInt(),
                realm.where(Event::class.java).distinct("date").findAll().size,
                realm.where(Outfit::class.java).count().toInt()
            )
        )
        // A separator goes before every group. Each row gets its index and its group's size for
        // the corners; the season row, for example, is 0 of 5.
        iconGroups.forEach { group ->
            rows.add(SettingSeparatorModel())
            group.forEachIndexed { index, (icon, text) ->
                rows.add(SettingItemModel(icon, getFormattedString(text), null, RoundCornerType.fromPosition(index, group.size), 4))
            }
        }
        // A last separator splits the icon groups from the text rows.
        rows.add(SettingSeparatorModel())
        // Only the version row carries a description, the installed versionName. The other two
        // pair with null.
        val textRows = listOf(
            getFormattedString(R.string.privacy_terms) to null,
            getFormattedString(R.string.setting_version) to requireContext().packageManager
                .getPackageInfo(requireContext().packageName, 0).versionName,
            getFormattedString(R.string.setting_icp) to null
        )
        // These rows use the other SettingItemModel constructor, with a null icon, and are
        // cornered by their place among the three.
        textRows.forEachIndexed { index, (text, desc) ->
            rows.add(SettingItemModel(null, text, desc, null, false, RoundCornerType.fromPosition(index, textRows.size)))
        }
        // The full list is handed over at once, so rows from an earlier load do not remain.
        adapter.updateData(rows)
    }

    // The WeChat row: the account to follow carries the app's name.
    fun copyAppNameToClipboard() {
        copyToClipboard(appName)
    }

    fun copyToClipboard(text: String) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip's label and its content are both the copied text.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
        // The toast names the copied text through the copied format string.
        ToastUtil.show(getFormattedString(R.string.copied, text), Gravity.BOTTOM, 0, requireContext())
    }

    // Picks the server environment the app talks to.
    fun onApiEnvClicked() {
        // Lists every ApiEnv entry by name, in declaration order.
        val names = ApiEnv.values().map { it.name }.toTypedArray()
        // The stored name picks the preselected row. A stored value matching no entry gives index
        // -1.
        PopupMenuHelper.showBottomList(requireActivity(), "API", names, names.indexOf(SharedPreferencesUtils.apiEnv)) { _, name ->
            SharedPreferencesUtils.apiEnv = name
            // Reloads so the rows follow the newly stored environment.
            loadData()
        }
    }
}

/** Season rows confirmed: the seasons are saved by the options, the rows are rebuilt. */
class `SettingFragment$didSelectItem$1`(private val fragment: SettingFragment) : (Any?) -> Unit {
    override fun invoke(selected: Any?) {
        // Only the list is rebuilt, since the season choice changes the row data and not the
        // configuration.
        fragment.reloadData()
    }
}

/** Language confirmed: the screen is rebuilt in the new language. */
class `SettingFragment$didSelectItem$2`(private val fragment: SettingFragment) : (Any?) -> Unit {
    override fun invoke(selected: Any?) {
        // Recreating the activity reloads resources in the new language. The safe call does
        // nothing if the fragment is detached.
        fragment.activity?.recreate()
    }
}

/** Appearance confirmed: the saved light/dark mode is applied. */
class `SettingFragment$didSelectItem$3`(private val fragment: SettingFragment) : (Any?) -> Unit {
    override fun invoke(selected: Any?) {
        // Applied app-wide through the App instance rather than to this fragment.
        App.instance.applyAppearanceMode()
    }
}

/** Feedback sheet: 0 copies the feedback email, 1 the WeChat account (the app's name). */
class `SettingFragment$gotoFeedback$1`(private val fragment: SettingFragment) : (Int, String) -> Unit {
    override fun invoke(position: Int, title: String) {
        // Every position other than 0 copies the app name.
        if (position == 0) {
            fragment.copyToClipboard("feedback@app.example")
        } else {
            fragment.copyAppNameToClipboard()
        }
    }
}

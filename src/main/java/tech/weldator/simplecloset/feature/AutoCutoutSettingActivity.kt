/*
 * Shows a settings list for one automatic item feature, chosen from the launching intent and
 * defaulting to cutout. onCreate inflates the layout, titles the toolbar from the chosen type,
 * pairs each of the three row layouts with a handler object on the adapter, and then calls
 * bindItems. bindItems reads the main closet to choose between one row per closet and a fixed pair
 * of rows, and always ends the list with the guide row.
 */
package tech.weldator.simplecloset.feature

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.ActionDispatcher
import app.callbacks.AutoCutoutSettingModel
import app.callbacks.CutoutSettingGuideModel
import app.callbacks.BinderFactory
import app.callbacks.SettingSeparatorModel
import app.databinding.AutoCutoutSettingBinding
import app.dispatch.SettingItemInjector
import app.model2.Category
import io.realm.Sort
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.enums.RoundCornerType
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.getFormattedString
import ti.b_2
import ti.c_2

class AutoCutoutSettingActivity : BaseActivity() {

    private lateinit var binding: AutoCutoutSettingBinding
    private lateinit var adapter: b_2

    /**
     * Matched case-sensitively against enum constant names: an extra of "Color" gives Color, while
     * a missing extra or an unknown value such as "color" falls back to Cutout. Being lazy, the
     * intent is first read when onCreate sets the toolbar title.
     */
    val settingType by lazy {
        intent.getStringExtra("settingType")
            ?.let { name ->
                AutomaticItemSettingType.values().firstOrNull { it.name == name }
            }
            ?: AutomaticItemSettingType.Cutout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AutoCutoutSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applySystemBarStyle()

        binding.toolbarLayout.apply {
            toolbar.title = getFormattedString(settingType.titleRes)
            setupToolbar(toolbar)
        }

        adapter = b_2().apply {
            val settingItemInjector = SettingItemInjector(this@AutoCutoutSettingActivity, 1)
            // Each handler object forwards to a delegate created once just above it, so every row
            // bound with that layout shares the same delegate.
            e(R.layout.auto_cutout_setting_view, object : c_2<AutoCutoutSettingModel> {
                override fun g(data: AutoCutoutSettingModel, injector: vi.b_2) {
                    settingItemInjector.g(data, injector)
                }
            })
            val guideInjector = ActionDispatcher(this@AutoCutoutSettingActivity, 1)
            e(R.layout.auto_cutout_setting_guide, object : c_2<CutoutSettingGuideModel> {
                override fun g(data: CutoutSettingGuideModel, injector: vi.b_2) {
                    guideInjector.g(data, injector)
                }
            })
            val separatorInjector = BinderFactory.ROOT_BINDER
            e(R.layout.common_separator, object : c_2<SettingSeparatorModel> {
                override fun g(data: SettingSeparatorModel, injector: vi.b_2) {
                    separatorInjector.g(data, injector)
                }
            })
            c(binding.recyclerView)
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        bindItems()
    }

    /**
     * Rebuilds the whole row list from the database on each call; it uses settingType and the
     * adapter field, so it must only run after onCreate has created the adapter.
     */
    fun bindItems() {
        val mainCloset = DBHelper.getMainCloset()

        // The main closet's flag for this type picks the layout: true lists every closet under an
        // all-closets row, false shows only the all-closets row and the main closet row.
        val isByCloset = settingType.byCloset(mainCloset)

        val items = ArrayList<Any>()

        if (isByCloset) {
            // This row carries id -1 instead of a closet id, and in this branch its switch value
            // is false.
            items.add(
                AutoCutoutSettingModel(
                    -1,
                    getFormattedString(R.string.apply_to_all_closets),
                    false,
                    RoundCornerType.All
                )
            )
            items.add(SettingSeparatorModel())

            // Every closet is listed, ordered by its position field ascending.
            val closets = DBHelper.getDefaultRealm()
                .where(Category::class.java)
                .sort("position", Sort.ASCENDING)
                .findAll()
            // The fourth argument is true for every row but the last: with three closets, indexes
            // 0 and 1 give true and index 2 gives false.
            items.addAll(closets.mapIndexed { index, closet ->
                AutoCutoutSettingModel(
                    closet.id,
                    closet.name,
                    settingType.enabled(closet),
                    index < closets.lastIndex,
                    RoundCornerType.fromPosition(index, closets.size)
                )
            })
        } else {
            // In this branch the all-closets row is switched on and takes RoundCornerType.Top,
            // while the main closet row below it takes RoundCornerType.Bottom.
            items.add(
                AutoCutoutSettingModel(
                    -1,
                    getFormattedString(R.string.apply_to_all_closets),
                    true,
                    true,
                    RoundCornerType.Top
                )
            )

            // Labelled with the setting type's title rather than the closet name, with the switch
            // value read from the main closet's flag for this type.
            val closet = AutoCutoutSettingModel(
                mainCloset.id,
                getFormattedString(settingType.titleRes),
                settingType.enabled(mainCloset),
                RoundCornerType.Bottom
            )

            items.add(closet)
        }

        // Added after both branches, so the guide row is always the last item.
        items.add(CutoutSettingGuideModel)

        adapter.f(items)
    }
}

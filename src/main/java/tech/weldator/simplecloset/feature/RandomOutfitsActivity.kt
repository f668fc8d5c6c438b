/*
 * Shows outfits built from one combination rule and lets the user reshuffle them, filter them by
 * season, edit the rule or delete it. onCreate loads the rule by the id in the intent, restores
 * the saved season selection into filter and selectedIds, and builds the views. It then calls
 * applyFilter, which writes the seasons into the rule, reads itemGroups and regenerates the list.
 * generateOutfits lists every allowed combination when there are at most 10, and otherwise draws
 * random ones, up to 10, whose sorted id key is neither in the database nor already in the list.
 * The outfits list is shared state: CreateOutfitCallback removes a saved entry and then calls
 * generateOutfits or updateOutfitList, and updateOutfitList shows whatever the list holds.
 */
package tech.weldator.simplecloset.feature

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.grzegorzojdana.spacingitemdecoration.Spacing
import com.grzegorzojdana.spacingitemdecoration.SpacingItemDecoration
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter

import databinding.ActivityRandomOutfitsBinding

import app.callbacks.CallbackHandler
import app.callbacks.RealmChangeCallback
import app.callbacks.RandomItemsModel
import app.callbacks.RandomRuleItem

import app.model.ItemFilter
import app.model2.Combination
import app.model2.Item2
import app.model2.Outfit2

import emptyview.EmptyViewConfig
import appstate.ActivityHolder
import helpers.dp

import io.realm.kotlin.where

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.EmptyViewType
import tech.weldator.simplecloset.enums.OutfitType
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.addEmptyCell
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.utils.runSoon
import tech.weldator.simplecloset.utils.PopupMenuAction
import tech.weldator.simplecloset.utils.PopupMenuHelper
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.widget.ConfirmPopup
import tech.weldator.simplecloset.widget.ContentFilterCustomType
import tech.weldator.simplecloset.widget.ContentFilterPopup

class RandomOutfitsActivity : BaseActivity() {

    lateinit var binding: ActivityRandomOutfitsBinding
    lateinit var adapter: ti.b_2
    /**
     * Created on the first filter tap and reused afterwards, so its change callback is set up only
     * once.
     */
    var filterPopup: ContentFilterPopup? = null

    lateinit var rule: Combination
    var filter: ItemFilter = ItemFilter()
    /**
     * One list per group, read from the rule in applyFilter; random generation picks one item from
     * each group.
     */
    var itemGroups: List<List<Item2>> = emptyList()
    /**
     * Also changed from CreateOutfitCallback, which removes the saved entry and treats a size of
     * exactly 10 as a full list that needs refilling.
     */
    var outfits = ArrayList<List<Item2>>()

    /**
     * Sorted, comma-joined season ids, used only to tell whether a new filter selection really
     * differs from the current one.
     */
    var selectedIds: String = ""

    val rulesListener = RealmChangeCallback(this, 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to -1 when the extra is missing; if no rule matches, an unmanaged empty
        // Combination is used instead.
        val ruleIdInt = intent.getIntExtra("kIdKey", -1)
        rule = DBHelper.instance.getCurrentRealm().where(Combination::class.java)
            .equalTo("id", ruleIdInt)
            .findFirst()
            ?: Combination()

        // Only a managed rule can take a change listener, so the fallback Combination gets none;
        // onDestroy applies the same check before removing it.
        if (rule.isManaged)
            rule.addChangeListener(rulesListener)

        val savedIds = SharedPreferencesUtils.outfitIds
        // The blank check is needed because splitting an empty string yields one empty element,
        // and calling toInt on it would throw.
        val outfitIds = if (savedIds.isBlank())
            emptyList()
        else
            savedIds.split(",").map { it.toInt() }
        if (outfitIds.isNotEmpty()) {
            filter.seasons = ArrayList(outfitIds)
            // Sorting makes the comparison independent of order, so a saved "5,2" and a later
            // selection of [2,5] both give "2,5" and count as unchanged.
            selectedIds = outfitIds.sortedBy { it }.joinToString(",")
        }

        binding = ActivityRandomOutfitsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applySystemBarStyle()

        binding.toolbarLayout.toolbar.title = getFormattedString(R.string.random_outfits)

        setupToolbar(binding.toolbarLayout.toolbar)

        setupFilterAdapter()

        binding.outfitsView.layoutManager = LinearLayoutManager(this)

        adapter = ti.b_2().apply {
            addEmptyCell(500.dp())
            e(
                R.layout.random_outfit_view,
                ItemBinderWrapper(
                    CallbackHandler(this@RandomOutfitsActivity, 12)
                )
            )
            c(binding.outfitsView)
        }

        binding.outfitsView.addItemDecoration(
            SpacingItemDecoration(
                Spacing(vertical = 12.dp())
            )
        )

        // Clearing first makes generateOutfits draw a whole new set instead of topping up the
        // current one, and the view then scrolls back to the top.
        binding.shuffleButton.setOnClickAction {
            outfits.clear()
            generateOutfits()
            binding.scrollView.smoothScrollTo(0, 0)
        }

        binding.filterButton.setOnClickAction {
            if (filterPopup == null) {
                filterPopup = ContentFilterPopup
                    .createInstance(
                        this,
                        ContentType.Item,
                        filter,
                        customDataItems = listOf(ContentFilterCustomType.Season)
                    )
                // Acts only when the sorted ids differ. On a change it saves the seasons (in their
                // original order), replaces filter and regenerates through applyFilter; an
                // unchanged selection leaves everything as it is.
                filterPopup?.filterChangedCallback = {
                    val filter = it as ItemFilter
                    val seasons = filter.seasons ?: emptyList()
                    val selectedIds = seasons
                        .sortedBy { id -> id }
                        .joinToString(",")

                    val changed = this.selectedIds != selectedIds
                    this.selectedIds = selectedIds
                    if (changed) {
                        SharedPreferencesUtils.outfitIds = seasons.joinToString(",")
                        this.filter = filter
                        applyFilter()
                        updateFilterIcon()
                    }
                }
            }
            filterPopup?.show()
        }

        binding.toolbarLayout.moreButton.apply {
            show()
            setImageResource(R.drawable.bar_button_more)
            setOnClickAction {
                PopupMenuHelper.showSimplePopupMenu(
                    listOf(PopupMenuAction.Edit, PopupMenuAction.Delete),
                    this
                ) {
                    when (it) {
                        PopupMenuAction.Edit -> {
                            // Opens the rule editor with this rule's id; any later change to a
                            // managed rule reaches rulesListener.
                            AddRandomRuleActivity.start(this@RandomOutfitsActivity, rule.id)
                        }

                        PopupMenuAction.Delete -> {
                            ConfirmPopup.show(
                                this@RandomOutfitsActivity,
                                title = getFormattedString(
                                    R.string.delete_confirm_content,
                                    getFormattedString(R.string.content_rule)
                                ),
                                confirmCallback = {
                                    val realm = rule.realm
                                    realm.executeTransaction(CallbackHandler(this@RandomOutfitsActivity, 3))
                                    val message = getFormattedString(R.string.already_delete)
                                    if (message.isNotEmpty()) {
                                        // The toast goes to whichever activity ActivityHolder
                                        // reports as current, and is shown only when the message
                                        // is not empty and such an activity exists.
                                        val activity = ActivityHolder.currentActivity
                                        if (activity != null) {
                                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).apply {
                                                setGravity(Gravity.CENTER, 0, 0)
                                            }.show()
                                        }
                                    }
                                }
                            )
                        }
                    }
                }
            }
        }

        // Deferred through runSoon instead of called inline, so the first list is built after the
        // rest of onCreate has run.
        runSoon {
            applyFilter()
        }
    }

    fun setupFilterAdapter() {
        val layoutManager = FlexboxLayoutManager(this).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            alignItems = AlignItems.CENTER
            justifyContent = JustifyContent.FLEX_START
        }
        binding.ruleView.recyclerView.layoutManager = layoutManager
        binding.ruleView.actionView.hide()

        val itemAdapter = ItemAdapter<RandomRuleItem>()
        val adapter: FastAdapter<RandomRuleItem> = FastAdapter.with(itemAdapter)
        binding.ruleView.recyclerView.adapter = adapter

        val items = ArrayList<RandomRuleItem>()
        // Rule items and the parts of the label split on " + " become separate chips, so a label
        // "A + B" adds two chips after the item chips.
        items += rule.items.map { RandomRuleItem(it, null, 2) }
        items += rule.label.split(" + ").map { RandomRuleItem(null, it, 1) }
        itemAdapter.add(items)
    }

    fun applyFilter() {
        // A null filter season list becomes an empty list, and the seasons are set before
        // availableCombinations is read.
        rule.seasons = filter.seasons ?: emptyList()
        itemGroups = rule.availableCombinations
        // Clearing makes generateOutfits start from an empty list, which also lets it shuffle the
        // random result at the end.
        outfits.clear()
        generateOutfits()
    }

    fun updateFilterIcon() {
        val hasCriteria = filter.hasCriteria()
        binding.filterButton.setImageResource(
            if (hasCriteria)
                R.drawable.icon_sort_filter_more_active
            else
                R.drawable.icon_sort_filter_more
        )
    }

    fun updateOutfitList() {
        // The count is appended in full-width parentheses, for example 4 outfits gives the label
        // followed by "（4）"; an empty list shows the bare label.
        binding.outfitsLabel.text = getFormattedString(R.string.content_outfit) +
                if (outfits.isNotEmpty())
                    "（${outfits.size}）"
                else
                    ""

        val items = ArrayList<Any>()
        items.addAll(outfits.map { RandomItemsModel(it) })
        // With no outfits, the single row is an EmptyViewConfig of type RandomOutfits instead of
        // an empty list.
        if (items.isEmpty())
            items += EmptyViewConfig(EmptyViewType.RandomOutfits)
        adapter.f(items)

        updateFilterIcon()
    }

    fun generateOutfits() {
        var totalCombinations = 1
        // The count is the product of the group sizes, and it stops once past 100 because only a
        // comparison with 10 is needed. For example, sizes 2,2,2 give 8 and use the listing
        // branch, while 3,2,2 give 12 and use the random branch. No groups leaves the count at 1.
        for (group in itemGroups) {
            totalCombinations *= group.size
            if (totalCombinations > 100)
                break
        }
        // Any empty group means no combination can be built, so the count becomes 0 and the
        // listing branch is used.
        if (itemGroups.any { it.isEmpty() })
            totalCombinations = 0
        if (totalCombinations >= 0 && totalCombinations <= 10) {
            // Few enough combinations: list every one that is not saved yet
            outfits.clear()
            var allOutfits: List<List<Item2>> = rule.availableCombinations
            if (allOutfits.isNotEmpty()) {
                val combinations = ArrayList<List<Item2>>()
                rule.expandCombinations(
                    allOutfits,
                    0,
                    combinations as ArrayList<Any>
                )
                val filtered = ArrayList<List<Item2>>()
                for (combination in combinations) {
                    val items = ArrayList<Item2>()
                    items.addAll(rule.items)
                    items.addAll(combination)
                    val ids = items.map { it.id }
                    val sortedIds = ids.toSet().sortedBy { it }
                    val key = sortedIds.joinToString(",")
                    val result = rule.realm
                        .where<Outfit2>()
                        .equalTo("itemIdsString", key)
                        .findFirst()
                    // A candidate is kept only if it has at least two items, no repeated ids, and
                    // is either not yet saved or saved only as an outfit of type Label.
                    if (items.size > 1
                        && sortedIds.size == items.size
                        && (result == null || result.outfitType == OutfitType.Label.value)
                    )
                        filtered.add(items)
                }
                // The enumerated list is shuffled, so the same set appears in a new order each
                // time.
                filtered.shuffle()
                allOutfits = filtered
            }
            outfits += allOutfits
            (binding.shuffleButton as View).hide()
            updateOutfitList()
            return
        }

        (binding.shuffleButton as View).show()
        val maxOutfitCount = 10
        val maxAttempts = 100
        // Records whether the list was empty on entry; a refill keeps the existing entries in
        // place and only a fresh list is shuffled at the end.
        val outfitCount = outfits.size
        // This branch runs only when the count is above 10, so the target always works out to 10.
        val targetOutfitCount = minOf(totalCombinations, maxOutfitCount)
        var attemptCount = 0

        // The 100-attempt cap ends the loop even when few unsaved combinations exist, so fewer
        // than 10 outfits may result.
        while (outfits.size < targetOutfitCount && attemptCount < maxAttempts) {
            // Generate a random combination
            val combination = ArrayList<Item2>()
            combination.addAll(rule.items)

            for (group in itemGroups) {
                val randomIndex = (0 until group.size).random()
                combination += group[randomIndex]
            }

            var isValid = false

            // A combination with fewer than two items is never valid.
            if (combination.size >= 2) {
                // Validate the combination by checking the database
                val key = combination.map { it.id }
                    .toSet()
                    .sortedBy { it }
                    .joinToString(",")

                val result = DBHelper.instance.getCurrentRealm()
                    .where<Outfit2>()
                    .equalTo("itemIdsString", key)
                    .findFirst()
                // Compares distinct ids with item count: ids 7,3,7 give the key "3,7" with size 2
                // against 3 items, so the draw is rejected.
                val isUniqueCombination = combination.map { it.id }
                    .toSet()
                    .sortedBy { it }
                    .size == combination.size

                // Unlike the listing branch, any saved outfit with this key rejects the draw here,
                // whatever its type.
                val isNewOutfit = (result == null)
                val isValidCombination = isUniqueCombination && isNewOutfit

                // Check if the unique combination is new
                val existingOutfits = outfits.map { list ->
                    list.map { it.id }
                        .toSet()
                        .sortedBy { it }
                        .joinToString(",")
                }
                // Rejects a draw whose key matches an outfit already in the list, so the list
                // holds no two outfits with the same id set.
                val isInExistingOutfits = existingOutfits.contains(key)

                isValid = isValidCombination && !isInExistingOutfits
            }

            if (isValid)
                outfits.add(combination)
            attemptCount++
        }
        if (outfitCount == 0)
            outfits.shuffle()
        updateOutfitList()
    }

    override fun onDestroy() {
        // The isInitialized check avoids touching rule if onCreate never assigned it; the listener
        // is removed only from a managed rule, matching how it was added.
        if (::rule.isInitialized && rule.isManaged)
            rule.removeChangeListener(rulesListener)
        super.onDestroy()
    }

    /**
     * Forwards each g call unchanged to the wrapped binder, which is handed to the adapter in
     * onCreate together with the random_outfit_view layout.
     */
    private class ItemBinderWrapper(
        private val binder: ti.c_2<Any>
    ) : ti.c_2<Any> {
        override fun g(data: Any, injector: vi.b_2) {
            binder.g(data, injector)
        }
    }
}

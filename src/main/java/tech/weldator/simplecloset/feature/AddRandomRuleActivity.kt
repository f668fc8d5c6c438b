/*
 * Screen for creating or editing a random outfit rule from a set of selected items and selected
 * categories. onCreate loads an existing Combination and an optional preset item from Realm using
 * intent extras and fills the two selection lists. It then wires a horizontal items list and a
 * vertical categories list, whose adapters, binders and drag helpers all receive this activity.
 * Listener classes change selectedItems or selectedCategories and then call updateItemsView or
 * updateCategoriesView, which rebuild the adapter data and the count labels. The save button
 * checks the selection, builds id lists from the categories and hands them to a
 * SaveRuleTransaction before closing the screen.
 */
package tech.weldator.simplecloset.feature

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.callbacks.ActionDispatcher
import callbacks.ActionInjectorForwarder
import callbacks.AddCellInjectorForwarder
import app.callbacks.AddRandomRuleBinder
import app.callbacks.CategoryDragCallback
import callbacks.CategoryInjectorForwarder
import app.callbacks.DataInjectorForwarder
import callbacks.ImageCellInjectorForwarder
import app.callbacks.RuleDragCallback
import app.callbacks.SaveRuleTransaction
import com.grzegorzojdana.spacingitemdecoration.Spacing
import com.grzegorzojdana.spacingitemdecoration.SpacingItemDecoration
import app.databinding.DualListBinding
import app.databinding.ToolbarActionsBinding
import dispatch.CategoryViewBinder
import sticker.drawable.CallbackDispatcher as AddCellBinder
import kotlin.jvm.internal.Ref
import appstate.ActivityHolder
import app.model2.Subcategory as Category
import app.model2.Combination
import app.model2.Item2 as Item
import app.model2.Item as Subcategory
import ti.b_2
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.getFormattedString
import app.util.ToastUtil as ToastHelper
import helpers.dpToPx

class AddRandomRuleActivity : BaseActivity() {

  private lateinit var binding: DualListBinding

  /**
   * Rule being edited; it stays null when the kIdKey extra is absent or matches no Combination,
   * and then the screen adds a new rule.
   */
  private var rule: Combination? = null
  var item: Item? = null

  lateinit var itemsAdapter: b_2
  lateinit var categoriesAdapter: b_2

  /**
   * Public so the listener classes can edit it directly; each change must be followed by the
   * matching update call, or the lists and labels go stale.
   */
  val selectedItems = ArrayList<Item>()
  /**
   * Holds Subcategory and Category objects side by side; the save step handles only these two
   * types.
   */
  @JvmField val selectedCategories = ArrayList<Any>()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val view = layoutInflater.inflate(R.layout.activity_add_random_rule, null, false)
    // Each lookup sets missingId first, so the exception names the first view missing from the
    // layout; all five views must exist, or onCreate fails before anything else runs.
    binding = run {
      var missingId = R.id.categoriesLabel
      val titleView = ViewBindings.findChildViewById<TextView>(view, R.id.categoriesLabel)
      if (titleView != null) {
        missingId = R.id.categoriesView
        val firstList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.categoriesView)
        if (firstList != null) {
          missingId = R.id.itemsLabel
          val subtitleView = ViewBindings.findChildViewById<TextView>(view, R.id.itemsLabel)
          if (subtitleView != null) {
            missingId = R.id.itemsView
            val itemsView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.itemsView)
            if (itemsView != null) {
              missingId = R.id.toolbarLayout
              val toolbarLayout = ViewBindings.findChildViewById<View>(view, R.id.toolbarLayout)
              if (toolbarLayout != null) {
                val toolbarBinding = ToolbarActionsBinding.bind(toolbarLayout)
                return@run DualListBinding(
                  view as LinearLayout, titleView, firstList, subtitleView, itemsView, toolbarBinding
                )
              }
            }
          }
        }
      }
      throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }

    // -1 is what start leaves when it gets no id, so in that case no Combination is found unless
    // one actually has id -1.
    val ruleId = intent.getIntExtra("kIdKey", -1)
    val realm = DBHelper.getCurrentRealm()

    rule = realm.where(Combination::class.java).equalTo("id", ruleId).findFirst()
    if (rule != null) {
      selectedItems.addAll(rule!!.items)
      selectedCategories.addAll(rule!!.categories)
    }
    // An item passed to start is preselected in addition to any items of the loaded rule.
    val itemId = intent.getIntExtra("ITEM_ID_KEY", -1)
    item = DBHelper.getCurrentRealm().where(Item::class.java).equalTo("id", itemId).findFirst()
    if (item != null) {
      selectedItems.add(item!!)
    }

    setContentView(binding.rootLayout)

    applySystemBarStyle()
    // The title depends only on whether a rule was loaded.
    binding.toolbarLayout.toolbar.setTitle(
      if (rule != null) {
        getFormattedString(R.string.edit_random_outfit_rule)
      } else {
        getFormattedString(R.string.add_random_outfit_rule)
      }
    )
    setupToolbar(binding.toolbarLayout.toolbar)

    binding.toolbarLayout.saveButton.setOnClickAction {
      // Items and categories are counted together and the total must be 2 to 9: for example, 1
      // item with 0 categories stops here, and 5 items with 5 categories (10) stops at the next
      // check.
      if (selectedItems.size + selectedCategories.size < 2) {
        // The toast is skipped when the string is empty or no current activity is registered, but
        // the save is aborted either way.
        val message = getFormattedString(R.string.add_random_rule_minimum_selection)
        if (message.isNotEmpty()) {
          ActivityHolder.currentActivity?.let { activity ->
            ToastHelper.show(message, Gravity.CENTER, 0, activity)
          }
        }
        return@setOnClickAction
      }
      if (selectedItems.size + selectedCategories.size > 9) {
        val message = getFormattedString(R.string.add_random_rule_maximum_selection)
        if (message.isNotEmpty()) {
          ActivityHolder.currentActivity?.let { activity ->
            ToastHelper.show(message, Gravity.CENTER, 0, activity)
          }
        }
        return@setOnClickAction
      }
      // Even with a valid total, at least one category is required, so 3 items with no category
      // are rejected.
      if (selectedCategories.isEmpty()) {
        val message = getFormattedString(R.string.add_random_rule_category_required)
        if (message.isNotEmpty()) {
          ActivityHolder.currentActivity?.let { activity ->
            ToastHelper.show(message, Gravity.CENTER, 0, activity)
          }
        }
        return@setOnClickAction
      }
      // Both id lists are filled only from selectedCategories. A Subcategory adds nameValue and a
      // "categoryId-idValue" key, such as "3-7" (or "null-7" when its category is null). A
      // Category adds name and its categoryId alone, and entries of any other type are ignored.
      val selectedItemIds = ArrayList<String>()
      val selectedCategoryIds = ArrayList<String>()
      selectedCategories.forEach {
        when (it) {
          is Subcategory -> {
            selectedItemIds.add(it.nameValue)
            selectedCategoryIds.add("${it.category?.categoryId}-${it.idValue}")
          }
          is Category -> {
            selectedItemIds.add(it.name)
            selectedCategoryIds.add("${it.categoryId}")
          }
        }
      }
      // The rule is wrapped in a Ref, so SaveRuleTransaction receives one holder whether it
      // contains the loaded rule or the new one created below.
      val ruleRef = Ref.ObjectRef<Any?>().apply {
        element = rule
      }
      val realm = DBHelper.getCurrentRealm()
      if (ruleRef.element == null) {
        ruleRef.element = Combination().apply {
          // New ids follow the current maximum: with a highest id of 12 the new rule gets 13, and
          // with no rules at all it gets 1.
          id = (realm.where(Combination::class.java).max("id")?.toInt() ?: 0) + 1
        }
      }
      realm.E(
        SaveRuleTransaction(
          ruleRef, selectedItemIds, selectedCategoryIds, this@AddRandomRuleActivity
        )
      )
      // The screen closes right after the transaction is handed over.
      finish()
    }

    // Pixel values for 16dp and 10dp; the Rect puts the 16dp value on the left and right edges
    // only.
    val horizontal = 16.dpToPx()
    val vertical = 10.dpToPx()
    val spacing = Rect(horizontal, 0, horizontal, 0)
    val spacingItemDecoration = SpacingItemDecoration(Spacing(vertical, 0, spacing))
    binding.itemsView.apply {
      // initialPrefetchItemCount only has an effect when this horizontal list is nested inside
      // another scrolling RecyclerView.
      layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false).apply {
        initialPrefetchItemCount = 5
      }
      addItemDecoration(spacingItemDecoration)
      // Two cell layouts are registered, each with a binder that gets this activity and a
      // different int argument.
      val adapter = b_2()
      adapter.e(
        R.layout.home_add_cell, AddCellInjectorForwarder(AddCellBinder(this@AddRandomRuleActivity, 0))
      )
      adapter.e(
        R.layout.compose_image_cell, ImageCellInjectorForwarder(AddRandomRuleBinder(this@AddRandomRuleActivity, 1))
      )
      adapter.c(this)
      itemsAdapter = adapter
      // Drag support; the callback gets this activity and its own fresh BooleanRef.
      val callback = RuleDragCallback(this@AddRandomRuleActivity, Ref.BooleanRef())
      ItemTouchHelper(callback).attachToRecyclerView(this)
    }
    // Initial fill, showing any items from the loaded rule or the preset item.
    updateItemsView()

    binding.firstList.apply {
      layoutManager = LinearLayoutManager(this@AddRandomRuleActivity)
      val adapter = b_2()
      // All three binders register the same add_random_rule_category_view layout.
      adapter.e(
        R.layout.add_random_rule_category_view, DataInjectorForwarder(AddRandomRuleBinder(this@AddRandomRuleActivity, 0))
      )
      adapter.e(
        R.layout.add_random_rule_category_view, CategoryInjectorForwarder(CategoryViewBinder(this@AddRandomRuleActivity, 0))
      )
      adapter.e(
        R.layout.add_random_rule_category_view, ActionInjectorForwarder(ActionDispatcher(this@AddRandomRuleActivity, 0))
      )
      adapter.c(this)
      categoriesAdapter = adapter
      val callback = CategoryDragCallback(this@AddRandomRuleActivity, Ref.BooleanRef())
      ItemTouchHelper(callback).attachToRecyclerView(this)
    }
    updateCategoriesView()
  }

  /**
   * Rebuilds the whole adapter list from selectedItems plus a trailing Int 1, so the adapter
   * always gets at least one entry. The label shows the count in full-width parentheses: three
   * items give the content_item text followed by （3）, and an empty selection adds no suffix.
   */
  fun updateItemsView() {
    val items = ArrayList<Any>()
    items.addAll(selectedItems)
    items.add(1)
    itemsAdapter.f(items)
    binding.subtitleView.text = "${getFormattedString(R.string.content_item)}${
      if (selectedItems.isEmpty()) {
        ""
      } else "（${selectedItems.size}）"
    }"
  }

  /**
   * Same pattern as updateItemsView, applied to selectedCategories and labelled with the
   * item_category text.
   */
  fun updateCategoriesView() {
    val categories = ArrayList<Any>()
    categories.addAll(selectedCategories)
    categories.add(1)
    categoriesAdapter.f(categories)
    binding.titleView.text = "${getFormattedString(R.string.item_category)}${
      if (selectedCategories.isEmpty()) {
        ""
      } else "（${selectedCategories.size}）"
    }"
  }

  companion object {

    /**
     * Extras are added only for non-null arguments; a missing one reads back as -1 in onCreate.
     */
    fun start(
      context: Context,
      id: Int? = null,
      itemId: Int? = null
    ) {
      val intent = Intent(context, AddRandomRuleActivity::class.java)
      id?.let { intent.putExtra("kIdKey", it) }
      itemId?.let { intent.putExtra("ITEM_ID_KEY", itemId) }
      context.startActivity(intent)
    }
  }
}

/*
 * Shows one screen for clothing items in two modes. It pages through existing items in a
 * ViewPager2 with a bottom tool bar, or it hosts a single ComposeItemFragment for entering a new
 * item. A non-null currentItem selects the paging mode; it comes from GlobalCache.composeItemExtra
 * or from saved instance state, and batch mode leaves it null. Tool actions hand their inputs to
 * other screens through GlobalCache fields before starting them. Picked or edited images come back
 * through onActivityResult and are routed to the fragment that is currently visible. onCreate must
 * restore items, mode and index before it inflates the layout, and it must create
 * itemsChangeListener and pageListener before setupContentPager registers them.
 */
package tech.weldator.simplecloset.feature

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.callbacks.ContentListController
import app.ui.BottomToolBar
import app.ui.BottomToolItemTypeWrapper as BottomToolItemWrapper
import app.collage.CollageLoader as CollageInfo
import com.lxj.xpopup.core.BasePopupView
import com.zhihu.matisse.ui.MatisseActivity
import databinding.ActivityComposeItemBinding
import app.model.ImageSource
import app.util.ToastUtil as ToastHelper
import io.realm.RealmResults
import privolix.PrivoLix
import privolix.PrivoLixEntity
import appstate.ActivityHolder as ActivityTracker
import appstate.MessageEvent as EventMessage
import listeners.ActivityEventListener
import app.closet.support.GlobalCache
import app.closet.support.PremiumGate
import app.closet.support.SoftKeyboardResizer
import app.model2.Category as CustomClosetRef
import app.model2.Item2
import app.model2.Event as ItemEvent
import app.model2.Outfit2
import app.callbacks.RealmTransaction as CalendarTransaction
import app.callbacks.CollageIntentExtra as CollageInfoHolder
import app.callbacks.ComposeFragmentAdapter
import app.callbacks.ComposeIdeaIntentExtra
import app.callbacks.ContentPickerIntentExtra
import app.callbacks.FragmentCache4
import support.IdeaLinkTransaction
import support.ItemsChangeListener
import app.callbacks.ListItemState
import app.callbacks.LabelEditingIntentExtra as OutfitLabelEditingIntentExtra
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.App
import tech.weldator.simplecloset.core.MessageType
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.EventType
import tech.weldator.simplecloset.enums.ItemStatus
import tech.weldator.simplecloset.enums.OutfitType
import tech.weldator.simplecloset.enums.PictureRequestCode
import tech.weldator.simplecloset.enums.RequestCode
import tech.weldator.simplecloset.extensions.hide as gone
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.show as visible
import tech.weldator.simplecloset.models.DetailPropertyVisibility
import tech.weldator.simplecloset.models.options.ClosetOptions
import tech.weldator.simplecloset.utils.AddContentHelper
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.PopupMenuHelper
import tech.weldator.simplecloset.utils.Router
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getFormattedString as localized
import tech.weldator.simplecloset.utils.item
import tech.weldator.simplecloset.utils.labels
import tech.weldator.simplecloset.utils.getQuantityText as localizedPlural
import tech.weldator.simplecloset.utils.runOnMainThread
import tech.weldator.simplecloset.utils.toColor
import tech.weldator.simplecloset.vendors.privolix.LabelDirection
import tech.weldator.simplecloset.widget.BottomToolItemType
import tech.weldator.simplecloset.widget.CalendarPickerPopup
import tech.weldator.simplecloset.widget.ConfirmPopup
import tech.weldator.simplecloset.widget.ProPopupType
import kotlin.math.max
import kotlin.math.min
import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.ActivityUtils
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

/**
 * The fields below are shared by the tool bar callbacks, the pager callback and onActivityResult.
 * Each callback reads them when it runs, not when it was built.
 */
class ComposeItemActivity: BaseActivity() {

    /**
     * Assigned in onCreate only after the state has been restored, so code that can run earlier
     * has to check ::binding.isInitialized, as onResume does.
     */
    lateinit var binding: ActivityComposeItemBinding
    /**
     * A non-null value means an existing item is being shown in the pager. A null value means a
     * new item is being composed, or a batch is open. Most UI choices in onCreate branch on this.
     */
    var currentItem: Item2? = null
    /**
     * Kept so that the change listener stays registered on these results while the activity lives;
     * onDestroy calls r() on it.
     */
    private var itemResults: RealmResults<Item2>? = null
    /**
     * Created in onCreate as ItemsChangeListener(this, 3) and passed to l() in setupContentPager.
     * Because it is lateinit, setupContentPager must not run before onCreate assigns it.
     */
    private lateinit var itemsChangeListener: io.realm.p_2<RealmResults<Item2>>
    /**
     * Built once, on the first call to setupBottomToolView, and added to binding.bottomBar. Later
     * calls only replace its tool list.
     */
    private var bottomToolView: BottomToolBar? = null
    /**
     * Holds the status whose tool set is currently shown. It starts at -1, so the first rebuild
     * runs unless an item's status is itself -1.
     */
    private var lastItemStatus: Int = -1
    /**
     * Holds the id of the label outfit that was opened for editing from the Outfit tool.
     * onActivityResult reads it when a RequestCode.ItemModels result comes back. It survives
     * recreation under the "tempOutfitId" key.
     */
    private var tempOutfitId: Int? = null
    /**
     * When this is non-null, backAction calls its j() and stops there, so a back press never
     * reaches the finish logic while it is set.
     */
    @JvmField var activePopup: BasePopupView? = null
    /**
     * Created only in paging mode. In compose mode it stays null, so onDestroy has no callback to
     * unregister.
     */
    private var pageListener: ViewPager2.OnPageChangeCallback? = null

    /**
     * Handles back in three steps: an open popup first, then an immediate finish while paging,
     * then a discard confirmation while composing.
     */
    private fun backAction() {
        activePopup?.let {
            it.j()
            return
        }
        // Only compose mode asks before closing, with discard_editing_confirm; the popup's confirm
        // callback is what finishes the activity.
        when (hasCurrentItem()) {
            true -> {
                finish()
            }
            false -> {
                val message = R.string.discard_editing_confirm.localized()
                ConfirmPopup.show(
                    this,
                    message,
                    confirmButtonTitle = R.string.discard.localized(),
                    confirmCallback = {
                        finish()
                    }
                )
            }
        }
    }

    /**
     * The single compose-mode fragment. It is reused from the fragment manager after recreation or
     * added fresh in onCreate, and the confirm button calls createOrUpdateItems on it.
     */
    private var fragment: ComposeItemFragment? = null
    /**
     * The items shown in the pager. setupContentPager replaces this list with a filtered copy, so
     * it may end up shorter than the list that was passed in.
     */
    var items: ArrayList<Item2>? = null
    @JvmField var currentIndex: Int = 0
    /**
     * Single by default. Multiple with a non-empty items list counts as batch mode, which skips
     * choosing a current item in onCreate.
     */
    private var mode: ComposeItemMode = ComposeItemMode.Single

    /**
     * Clamps the index into the list before it reads the item. With 3 items, i = 5 gives min(2, 5)
     * = 2, and i = -1 gives max(0, -1) = 0. With an empty list the clamp still yields 0 and it[0]
     * throws, so the list must be non-empty. When items is null, nothing changes.
     */
    fun setCurrentItem(i: Int, updateUi: Boolean) {
        items?.let {
            currentIndex = max(0, min(it.size - 1, i))
            currentItem = it[currentIndex]
            // onCreate passes false because the binding does not exist yet at that point. The
            // pager callback passes true, which refreshes the title and the bottom views.
            if (updateUi) {
                updateTitle()
                refreshBottomViews()
            }
        }
    }

    /**
     * Batch mode needs both the Multiple mode and at least one item. A Multiple mode with no items
     * counts as batch creation in updateTitle.
     */
    private fun isBatchMode(): Boolean {
        return mode == ComposeItemMode.Multiple && !items.isNullOrEmpty()
    }

    fun hasCurrentItem(): Boolean {
        return currentItem != null
    }

    override fun onBackPressed() {
        backAction()
    }

    /**
     * Builds the toolbar title from the mode and the position. In paging mode with 3 items and
     * currentIndex 1, it formats compose_detail_index_title with the item label, 2 and 3. With one
     * item, or with no list, it shows only the label.
     */
    private fun updateTitle() {
        val title: String

        if (hasCurrentItem()) {
            // Falls back to 1 when there is no item list.
            val itemsCount = items?.size ?: 1
            title = when (itemsCount > 1) {
                true -> {
                    R.string.compose_detail_index_title.localized(R.string.content_item.localized(), currentIndex + 1, itemsCount)
                }
                else -> {
                    R.string.content_item.localized()
                }
            }
        } else {
            title = when (mode) {
                ComposeItemMode.Single -> {
                    val itemTitleRes = when (currentItem != null) {
                        true -> R.string.compose_edit_title
                        else -> R.string.compose_create_title
                    }
                    itemTitleRes.localized(R.string.content_item.localized())
                }
                // When a batch has items, the item count goes into the batch edit title, for
                // example 4 for four items. Without items, the batch create title is used.
                ComposeItemMode.Multiple -> {
                    when (isBatchMode()) {
                        true -> R.string.compose_batch_edit_title.localized(
                            R.string.content_items.localized(),
                            items?.size ?: 0
                        )
                        else -> R.string.compose_batch_create_title.localized(R.string.content_items.localized())
                    }
                }
            }
        }

        binding.toolbarLayout.toolbar.title = title
    }

    /**
     * Works in two stages. It creates the bar and its selection callback once, then rebuilds the
     * visible tools only when the current item's status differs from lastItemStatus.
     */
    private fun setupBottomToolView() {
        if (bottomToolView == null) {
            bottomToolView = BottomToolBar(this).apply {
                binding.bottomBar.addView(this)
                // Every branch reads currentItem when the tool is tapped, so after a page swipe
                // the tools act on the newly shown item.
                setOnSelectItemCallback { type ->
                    when (type) {
                        BottomToolItemType.Outfit -> {
                            // When gateFeature returns true, the outfit menu is not shown at all.
                            if (PremiumGate.INSTANCE.gateFeature(this@ComposeItemActivity, ProPopupType.Outfit)) {
                                return@setOnSelectItemCallback
                            }

                            val title = R.string.add_outfit.localized()
                            val items = arrayOf(
                                R.string.collage.localized(),
                                R.string.add_outfit_options_random.localized(),
                                R.string.add_outfit_options_label.localized(),
                                R.string.add_to_exist_outfit.localized()
                            )

                            // The position follows the order of the items array: 0 collage, 1
                            // random rules, 2 label outfit from a photo, 3 add to an existing
                            // outfit.
                            PopupMenuHelper.show(this@ComposeItemActivity, title, items) { position, _ ->
                                when (position) {
                                    0 -> {
                                        // The collage starts with the current item as its only
                                        // piece. Without a current item, nothing happens.
                                        val item = currentItem ?: return@show
                                        Router.showCollageActivity(this@ComposeItemActivity, listOf(item), null)
                                    }
                                    1 -> {
                                        OutfitRandomRulesActivity.start(this@ComposeItemActivity, currentItem?.id)
                                    }
                                    2 -> {
                                        // Picks exactly one image under PictureRequestCode.Outfit.
                                        // The Outfit branch of onActivityResult then places the
                                        // item's label at the centre of that image.
                                        AddContentHelper.pickImages(
                                            this@ComposeItemActivity,
                                            1,
                                            PictureRequestCode.Outfit
                                        )
                                    }
                                    3 -> {
                                        // The picker's settings and callback are stored in
                                        // GlobalCache before ContentPickerActivity starts. The
                                        // callback receives the chosen outfits and uses only the
                                        // first one.
                                        GlobalCache.contentPickerExtra = ContentPickerIntentExtra(
                                            ContentType.Outfit,
                                            true,
                                            null,
                                            null,
                                            { outfits ->
                                                val output = outfits.first() as Outfit2
                                                // Collage outfits reopen in CollageActivity with the
                                                // current item added. Label outfits go to label
                                                // editing. Any other type is ignored.
                                                if (output.type == OutfitType.Collage.value) {
                                                    val collageInfo = CollageInfo.mapper.fromRealm(output, false)
                                                    // The callback passed here writes the edited collage
                                                    // info back into this same outfit through
                                                    // DBHelper.updateCollageOutfit.
                                                    GlobalCache.collageExtra = CollageInfoHolder(collageInfo, listOf(currentItem!!)) { info ->
                                                        DBHelper.updateCollageOutfit(output, info)
                                                    }
                                                    CollageActivity.start(this@ComposeItemActivity)
                                                } else if (output.type == OutfitType.Label.value) {
                                                    // Copies the outfit's stored labels into editable
                                                    // PrivoLix objects. The outfit itself is changed
                                                    // only when the edited labels come back.
                                                    val bgImg = ImageSource(output.image)
                                                    val tmpLabels = output.labels.map { position ->
                                                        PrivoLix().apply {
                                                            this.item = position.item
                                                            this.relativeX = position.x
                                                            this.relativeY = position.y
                                                            this.direction = LabelDirection.fromValue(position.direction)
                                                        }
                                                    }
                                                    // Stored so that the RequestCode.ItemModels result
                                                    // can find this outfit again, even after the
                                                    // activity has been recreated.
                                                    tempOutfitId = output.id
                                                    GlobalCache.privoLixEditingExtra = OutfitLabelEditingIntentExtra(bgImg, tmpLabels, listOf(currentItem!!))
                                                    PrivoLixEditingActivity.start(this@ComposeItemActivity)
                                                }
                                            },
                                            null,
                                            null,
                                            // Bits 4, 8, 32 and 64: no target, items, outfit callback or excluded ids.
                                            108
                                        )
                                        ContentPickerActivity.start(this@ComposeItemActivity)
                                    }
                                }
                            }
                        }
                        // An item that is already archived or abandoned goes straight to the
                        // delete confirmation. A normal item first gets a choice of archive box,
                        // abandon box or delete, and the menu is also passed 2.
                        BottomToolItemType.Delete -> {
                            if (currentItem!!.status != ItemStatus.Normal.value) {
                                deleteItem()
                                return@setOnSelectItemCallback
                            }
                            PopupMenuHelper.show(
                                this@ComposeItemActivity,
                                R.string.delete_item_options_title.localized(),
                                arrayOf(
                                    R.string.trash_archive_box.localized(),
                                    R.string.trash_abandon_box.localized(),
                                    R.string.delete.localized()
                                ),
                                2
                            ) { i, _ ->
                                when (i) {
                                    // Only the current item's id is passed, as a one-element list.
                                    0 -> DBHelper.archiveItems(listOf(currentItem!!.id))
                                    1 -> DBHelper.abandonItems(listOf(currentItem!!.id))
                                    2 -> deleteItem()
                                }
                            }
                        }
                        BottomToolItemType.Calendar -> {
                            // Gathers the dates of every Event whose type is EventType.Item and
                            // whose targetId is this item, and gives them to the popup. The
                            // selected dates are then wrapped in a CalendarTransaction for this
                            // item and handed to DBHelper.util.E.
                            val item = currentItem ?: return@setOnSelectItemCallback

                            val query = DBHelper.util.X(ItemEvent::class.java)
                            query.h("type", EventType.Item.value)
                            query.h("targetId", item.id)
                            val list = query.n().map { it.date }
                            CalendarPickerPopup.show(
                                this@ComposeItemActivity,
                                R.string.add_to.localized(),
                                list,
                                contentType = ContentType.Item,
                                contentId = item.id
                            ) { selectedDates ->
                                DBHelper.util.E(CalendarTransaction(selectedDates, item, 2))
                            }
                        }
                        // Linking to an existing idea goes through the content picker, and the
                        // chosen ideas become an IdeaLinkTransaction with this activity. Creating
                        // a new idea opens AddContentHelper.addIdea with the current item
                        // attached.
                        BottomToolItemType.LinkIdea -> {
                            PopupMenuHelper.show(
                                this@ComposeItemActivity,
                                R.string.link_idea.localized(),
                                arrayOf(R.string.exist_idea.localized(), R.string.create_new_idea.localized())
                            ) { i, _ ->
                                when (i) {
                                    0 -> {
                                        GlobalCache.contentPickerExtra = ContentPickerIntentExtra(
                                            ContentType.Idea,
                                            false,
                                            null,
                                            null,
                                            { ideas ->
                                                DBHelper.util.E(IdeaLinkTransaction(ideas, this@ComposeItemActivity, 0))
                                            },
                                            null,
                                            null,
                                            // Bits 2, 4, 8, 32 and 64: multiple selection, and no target, items,
                                            // outfit callback or excluded ids.
                                            110
                                        )
                                        ContentPickerActivity.start(this@ComposeItemActivity)
                                    }
                                    1 -> {
                                        AddContentHelper.addIdea(this@ComposeItemActivity, items = listOf(currentItem!!))
                                    }
                                }
                            }
                        }
                        // Index 0 moves the item and index 1 copies it. Only a move that would
                        // affect outfits asks for confirmation first.
                        BottomToolItemType.More -> {
                            PopupMenuHelper.show(
                                this@ComposeItemActivity,
                                null,
                                arrayOf(
                                    R.string.move_to_closet.localized(),
                                    R.string.copy_to_closet.localized()
                                )
                            ) { i, _ ->
                                if (i == 0) {
                                    // With 2 linked outfits, the body is the plural hint for 2
                                    // followed by move_item_alert. The popup also offers a button
                                    // that lists those outfits.
                                    val outfitSize = currentItem!!.outfits?.size ?: 0
                                    when (outfitSize == 0) {
                                        true -> {
                                            moveItemToCloset(R.string.move_to.localized(), true)
                                        }
                                        else -> {
                                            var content = R.plurals.item_outfits_hint.localizedPlural(outfitSize, outfitSize)
                                            content += R.string.move_item_alert.localized()
                                            ConfirmPopup.show(
                                                this@ComposeItemActivity,
                                                R.string.move_item_confirm_content.localized(),
                                                R.string.delete_can_not_regret.localized(content),
                                                confirmButtonTitle = R.string.move.localized(),
                                                confirmCallback = {
                                                    moveItemToCloset(R.string.move_to.localized(), true)
                                                },
                                                firstButtonTitle = when (outfitSize > 0) {
                                                    true -> R.string.check_outfits.localized()
                                                    else -> ""
                                                },
                                                firstActionCallback = {
                                                    ContentGridActivity.start(
                                                        this@ComposeItemActivity,
                                                        ContentGridType.ItemOutfits,
                                                        listOf(currentItem!!.id)
                                                    )
                                                }
                                            )
                                        }
                                    }
                                } else if (i == 1) {
                                    moveItemToCloset(R.string.copy_to.localized(), false)
                                }
                            }
                        }
                        // The archive-status tool list offers BoxRight and the abandon-status list
                        // offers BoxLeft, so each box tool sends the item to the other box.
                        BottomToolItemType.BoxLeft -> {
                            DBHelper.archiveItems(listOf(currentItem!!.id))
                        }
                        BottomToolItemType.Recover -> {
                            DBHelper.recoverItems(listOf(currentItem!!.id))
                        }
                        BottomToolItemType.BoxRight -> {
                            DBHelper.abandonItems(listOf(currentItem!!.id))
                        }
                        else -> {
                        }
                    }
                }
            }
        }

        // Rebuilds the tools only when the status has changed. Paging between two items with the
        // same status keeps the current bar.
        currentItem?.let { item ->
            if (lastItemStatus == item.status) {
                return
            }

            val itemStatus = item.status
            // Normal items get five tools and archived or abandoned items get three. Any other
            // status yields an empty bar, but that status is still recorded.
            val itemToolTypes = when (itemStatus) {
                ItemStatus.Normal.value -> {
                    listOf(
                        BottomToolItemType.Outfit,
                        BottomToolItemType.LinkIdea,
                        BottomToolItemType.Calendar,
                        BottomToolItemType.Delete,
                        BottomToolItemType.More
                    )
                }
                ItemStatus.Archive.value -> {
                    listOf(
                            BottomToolItemType.Recover,
                            BottomToolItemType.BoxRight,
                            BottomToolItemType.Delete
                    )
                }
                ItemStatus.Abandon.value -> {
                    listOf(
                            BottomToolItemType.Recover,
                            BottomToolItemType.BoxLeft,
                            BottomToolItemType.Delete
                    )
                }
                else -> emptyList()
            }

            lastItemStatus = item.status
            val tools = mutableListOf<BottomToolItemWrapper>()
            itemToolTypes.forEach {
                tools.add(BottomToolItemWrapper(it, true))
            }
            // The bar was created at the top of this method, so it is non-null here.
            bottomToolView!!.tools.setItems(tools)
        }
    }

    fun setDoneEnabled(enabled: Boolean) = setConfirmEnabled(enabled)

    /**
     * A disabled button is dimmed to 40% opacity as well as blocked.
     */
    private fun setConfirmEnabled(enabled: Boolean) {
        binding.toolbarLayout.confirmButton.isEnabled = enabled
        binding.toolbarLayout.confirmButton.alpha = when (enabled) {
            true -> 1f
            else -> 0.4f
        }
    }

    /**
     * When shouldDelete is true this is a move; the current closet id is handed to the closet
     * options, and picking that same closet does nothing. A copy passes an empty list. Only the
     * first chosen closet is used.
     */
    private fun moveItemToCloset(title: String, shouldDelete: Boolean) {
        val closetIds = when (shouldDelete) {
            true -> listOf(SharedPreferencesUtils.currentClosetId)
            else -> emptyList()
        }
        ClosetOptions(ArrayList()).setup(this, title, closetIds) { closets ->
            if (closets.isNotEmpty()) {
                val closet = closets.first() as CustomClosetRef
                if (shouldDelete && closet.id == SharedPreferencesUtils.currentClosetId) {
                    return@setup
                }

                // The success toast is shown on ActivityTracker.currentActivity. It is skipped
                // when that is null or when the formatted message is empty.
                DBHelper.moveItemsToCloset(listOf(currentItem!!), closet.id, shouldDelete) {
                    val msg = R.string.already_move_or_copy_to_closet.localized(title, closet.name)
                    if (msg.isNotEmpty()) {
                        ActivityTracker.currentActivity?.let {
                            ToastHelper.show(msg, Gravity.CENTER, 0, it)
                        }
                    }
                }
            }
        }
    }

    /**
     * The label is visible for any status other than Normal. Its text is set only for Archive and
     * Abandon, so any other status keeps whatever text was set before.
     */
    private fun updateArchiveLabel() {
        currentItem?.let {
            binding.archiveLabel.visibility = when (it.status != ItemStatus.Normal.value) {
                true -> View.VISIBLE
                else -> View.GONE
            }

            if (it.status == ItemStatus.Archive.value) {
                binding.archiveLabel.text = R.string.item_already_in_archive_box.localized()
            } else if (it.status == ItemStatus.Abandon.value) {
                binding.archiveLabel.text = R.string.item_already_in_abandon_box.localized()
            }
        }
    }

    /**
     * The outfit hint and the check outfits button appear only when the item belongs to at least
     * one outfit; otherwise both are empty strings. The callbacks read currentItem when they are
     * tapped.
     */
    private fun deleteItem() {
        val outfitSize = currentItem!!.outfits?.size ?: 0
        val bodyHint = when (outfitSize > 0) {
            true -> R.plurals.item_outfits_hint.localizedPlural(outfitSize, outfitSize)
            else -> ""
        }

        ConfirmPopup.show(
            this,
            R.string.delete_confirm_content.localized(R.string.content_item.localized()),
            R.string.delete_can_not_regret.localized(bodyHint),
            confirmCallback = {
                DBHelper.deleteItems(listOf(currentItem!!.id))
                val msg = R.string.already_delete.localized()
                if (msg.isNotEmpty()) {
                    ActivityTracker.currentActivity?.let {
                        ToastHelper.show(msg, Gravity.CENTER, 0, it)
                    }
                }
            },
            firstButtonTitle = when (outfitSize > 0) {
                true -> R.string.check_outfits.localized()
                else -> ""
            },
            firstActionCallback = {
                ContentGridActivity.start(
                    this,
                    ContentGridType.ItemOutfits,
                    listOf(currentItem!!.id)
                )
            }
        )
    }

    /**
     * The order of steps matters here. It filters the list, finishes if nothing remains, queries
     * and watches the remaining ids, clears the fragment cache for the new adapter, restores the
     * clamped index, and only then registers the page callback.
     */
    fun setupContentPager() {
        items?.let { items ->

            val list = items.filter { io.realm.a0_2.y1(it) } as ArrayList<Item2>
            this.items = list
            // Reset so that setCurrentItem below picks the item from the filtered list. If the
            // list is empty, the activity finishes with no current item.
            currentItem = null

            if (list.isEmpty()) {
                finish()
                return
            }

            // The ids of the kept items build the watched results through v("id", …) and n().
            // Changes to those rows reach itemsChangeListener.
            val results = DBHelper.util.X(Item2::class.java).run {
                val values = list.map { it.id }
                v("id", values.toTypedArray())
            }.n()

            this.itemResults = results
            results.l(this.itemsChangeListener)  // Listen to RealmResults.
            // Cleared before the new adapter is set, so that findCurrentFragment cannot return a
            // page left over from an earlier adapter.
            FragmentCache4.fragments.clear()
            binding.contentViewPager.adapter = ComposeFragmentAdapter(this, this.items!!, 2)
            setCurrentItem(currentIndex, true)
            // The jump is not animated, and it happens before the page callback is registered
            // below.
            binding.contentViewPager.setCurrentItem(currentIndex, false)
            binding.contentViewPager.registerOnPageChangeCallback(this.pageListener!!)
        }
    }

    /**
     * FragmentCache4.fragments is keyed by page position. The result is null when that page is not
     * cached or is not a ComposeItemFragment.
     */
    private fun findCurrentFragment(): ComposeItemFragment? {
        return FragmentCache4.fragments.get(currentIndex) as? ComposeItemFragment
    }

    /**
     * The paged items changed in the database: a deleted current item closes the page, otherwise
     * the bars follow the item's new state.
     */
    fun refreshCurrentItem() {
        // In compose mode there is nothing to refresh.
        val item = currentItem ?: return
        if (!io.realm.a0_2.y1(item)) {
            finish()
            return
        }
        refreshBottomViews()
    }

    fun refreshBottomViews() {
        setupBottomToolView()
        updateArchiveLabel()
    }

    /**
     * Applies only while paging. The button is shown if any property in any section of
     * itemDetailDisplayConfig is set to Show, and the search stops at the first match. Its icon
     * and description follow detailFollowVisibility.
     */
    private fun updateVisibilityButton() {
        val button = binding.toolbarLayout.visibilityBarButton

        if (hasCurrentItem()) {
            val groups = SharedPreferencesUtils.itemDetailDisplayConfig.sections
            var isAnyPropertyShown = false
            loop@ for (group in groups) {
                for (info in group.properties) {
                    if (info.visibility == DetailPropertyVisibility.Show) {
                        isAnyPropertyShown = true
                        break@loop
                    }
                }
            }

            button.visibility = when (isAnyPropertyShown) {
                true -> View.VISIBLE
                else -> View.GONE
            }

            val isFollowVisibility = SharedPreferencesUtils.detailFollowVisibility
            button.setImageResource(when (isFollowVisibility) {
                true -> R.drawable.bar_button_property_setting
                else -> R.drawable.bar_button_property_setting_inactive
            })

            button.contentDescription = when (isFollowVisibility) {
                true -> R.string.content_detail_setting_follow_visibility.localized()
                else -> R.string.content_detail_setting_show_all.localized()
            }
        } else {
            button.hide()
        }
    }

    /**
     * Reuses the pending GlobalCache.composeIdeaExtra, or a new one, fills in the mode and the
     * picked URIs, and opens ComposeIdeaActivity. The selection extra must be present.
     */
    private fun handleImageResult(
        ideaMode: ComposeIdeaMode,
        data: Intent
    ) {
        val selection: ArrayList<Uri> =
            data.getParcelableArrayListExtra<Uri>("extra_result_selection")!!
        val extra = GlobalCache.composeIdeaExtra ?: ComposeIdeaIntentExtra()
        extra.mode = ideaMode
        extra.imageUris = selection
        GlobalCache.composeIdeaExtra = extra

        val intent = Intent(this, ComposeIdeaActivity::class.java)
        startActivity(intent)
    }

    /**
     * Results are handled in order. Cancelled results are ignored, then outfit label edits, then
     * idea image picks. Every other code needs a fragment to receive it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != RESULT_OK) {
            return
        }

        if (requestCode == RequestCode.ItemModels.value) {
            // Runs only if an outfit is pending and still exists with that id; otherwise the
            // result is dropped. Each entry in "models" is parsed from JSON and converted before
            // the labels are saved.
            tempOutfitId?.let { id ->
                DBHelper.util.X(Outfit2::class.java).h("id", id).o()?.let { outfit ->
                    if (data != null) {
                        // The "models" extra is a list of JSON strings, each parsed as an
                        // PrivoLixEntity and converted to a label before saving.
                        data.getSerializableExtra("models")?.let { extra ->
                            val labels = (extra as ArrayList<*>).map { model ->
                                App.gson.fromJson(model as String, PrivoLixEntity::class.java).toModel()
                            }
                            DBHelper.updateOutfitLabels(outfit, labels.map { it.toEntity() })
                        }
                    }
                }
            }
            return
        }

        if (requestCode == PictureRequestCode.Idea.value ||
            requestCode == PictureRequestCode.IdeaMultiple.value
        ) {
            // PictureRequestCode.Idea opens the idea composer in Single mode. IdeaMultiple opens
            // it in Multiple mode.
            val ideaMode = when (requestCode) {
                PictureRequestCode.Idea.value -> ComposeIdeaMode.Single
                else -> ComposeIdeaMode.Multiple
            }
            handleImageResult(ideaMode, data!!)
            return
        }

        // While paging, the target is the cached page at currentIndex; while composing, it is the
        // compose fragment. If there is none, the result is ignored.
        val currentFragment = when (hasCurrentItem()) {
            true -> findCurrentFragment()
            else -> fragment
        } ?: return

        when (PictureRequestCode.fromValue(requestCode)) {
            // Replaces every image with the single cutout result and clears the pending image. An
            // item being edited saves the change, while a new item runs processImage on that
            // image.
            PictureRequestCode.Cutout -> {
                currentFragment.setImageChanged(true)
                val uri = data?.getParcelableExtra<Uri>("CUTOUT_EXTRA_RESULT")
                currentFragment.clearImages()
                currentFragment.images = arrayListOf(ImageSource(uri = uri))
                currentFragment.refreshImages()
                currentFragment.setPendingImage(null)
                if (currentFragment.isEditingItem()) {
                    currentFragment.saveImageChanges()
                } else {
                    currentFragment.processImage(currentFragment.images.first())
                }
            }
            // The picked URIs are appended to noteImages. If the note view is missing, the images
            // stay in the list without a refresh.
            PictureRequestCode.Note -> {
                val imageItems = ArrayList(
                    data!!.getParcelableArrayListExtra<Uri>("extra_result_selection")!!.map { ImageSource(null, it) }
                )
                currentFragment.noteImages.addAll(imageItems)
                val noteView = currentFragment.noteView ?: return
                // The note view shows the same list, so rebuilding its strip shows the new images.
                noteView.setEditing(true)
            }
            // Clears the old images before onImagesResult receives the new selection, so the
            // picked images replace rather than add.
            PictureRequestCode.Change -> {
                currentFragment.setImageChanged(true)
                currentFragment.clearImages()
                val selection = data!!.getParcelableArrayListExtra<Uri>("extra_result_selection")!!
                val items = ArrayList(selection.map { ImageSource(uri = it) })
                currentFragment.onImagesResult(items)
            }
            // Appends the picked images to the existing ones instead of clearing them first.
            PictureRequestCode.ItemMultiple -> {
                val selection = data!!.getParcelableArrayListExtra<Uri>("extra_result_selection")!!
                currentFragment.addImages(ArrayList(selection.map { ImageSource(uri = it) }), false)
            }
            // Follows the same steps as Cutout, but reads the cropped image URI from the uCrop
            // output extra.
            PictureRequestCode.Crop -> {
                currentFragment.setImageChanged(true)
                val item = ImageSource(uri = data!!.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri"))
                currentFragment.clearImages()
                currentFragment.images = arrayListOf(item)
                currentFragment.refreshImages()
                currentFragment.setPendingImage(null)

                if (currentFragment.isEditingItem()) {
                    currentFragment.saveImageChanges()
                } else {
                    currentFragment.processImage(currentFragment.images.first())
                }
            }
            // The fragment's item becomes one label at the centre of the image (x = 0.5, y = 0.5).
            // The picked images open the outfit composer as a Label outfit. Nothing happens if the
            // fragment has no item.
            PictureRequestCode.Outfit -> {
                val labelItem = currentFragment.item ?: return
                val selection = data!!.getParcelableArrayListExtra<Uri>("extra_result_selection")!!
                val label = PrivoLix().apply {
                    item = labelItem
                    x = 0.5F
                    y = 0.5F
                }

                AddContentHelper.addOutfit(
                    currentFragment.requireActivity(),
                    ComposeOutfitMode.Single,
                    labels = listOf(label),
                    images = selection,
                    outfitType = OutfitType.Label
                )
            }
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The visibility button is recomputed from the stored preferences on every resume. The
        // check keeps this from touching binding before onCreate has assigned it.
        if (::binding.isInitialized) {
            updateVisibilityButton()
        }
    }

    /**
     * Stores the mode name, and the item ids with the current index when items is non-null, as one
     * JSON string. onCreate reads it back. tempOutfitId is written only when it is set, which is
     * why onCreate checks containsKey.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val configuration = ListItemState().also {
            it.mode = mode.name
            items?.let { list ->
                it.itemIds = list.map { item -> item.id }.toCollection(ArrayList())
                it.index = currentIndex
            }
        }
        val format = App.gson.toJson(configuration)
        outState.putString("kComposeContentStateKey", format)
        tempOutfitId?.let {
            outState.putInt("tempOutfitId", it)
        }

        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Ends the watch on the results that setupContentPager stored.
        itemResults?.let {
            it.r()
        }

        // Only paging mode created a page callback to unregister.
        pageListener?.let {
            binding.contentViewPager.unregisterOnPageChangeCallback(it)
        }
    }

    /**
     * When the screen stops while a note is being edited, the note is saved and editing ends. This
     * is skipped when the top activity is a MatisseActivity picker, so the note stays in editing
     * state while images are picked for it.
     */
    override fun onStop() {
        super.onStop()
        val activity = ActivityUtils.getTopActivity()
        if (hasCurrentItem() && (activity !is MatisseActivity)) {
            findCurrentFragment()?.let {
                val noteView = it.noteView
                if (noteView != null && noteView.isEditing) {
                    it.saveNote()
                    noteView.isEditing = false
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restores from the JSON state. Each saved id is loaded again with !!, so an id that no
        // longer exists throws.
        if (savedInstanceState != null) {
            val configuration = App.gson.fromJson(
                savedInstanceState.getString("kComposeContentStateKey"),
                ListItemState::class.java
            )
            val realm = DBHelper.util
            mode = ComposeItemMode.valueOf(configuration.mode)

            if (configuration.itemIds.isNotEmpty()) {
                items = configuration.itemIds.map { id ->
                    realm.X(Item2::class.java).h("id", id).o()!!
                }.toCollection(ArrayList())
            }

            items?.let { list ->
                if (list.isNotEmpty() && !isBatchMode()) {
                    currentIndex = configuration.index
                    currentItem = list[currentIndex]
                }
            }
            tempOutfitId = if (savedInstanceState.containsKey("tempOutfitId")) savedInstanceState.getInt("tempOutfitId") else null
        } else {
            // On a fresh start, the launch data comes from GlobalCache.composeItemExtra. Without
            // it, the mode stays Single with no items, which opens a blank compose form.
            GlobalCache.composeItemExtra?.let {
                mode = it.mode
                items = it.items

                if (items != null && !isBatchMode()) {
                    setCurrentItem(it.index, updateUi = false)
                }
            }
        }

        binding = ActivityComposeItemBinding.inflate(layoutInflater)
        setContentView(binding.root)

        SoftKeyboardResizer.attach(this)
        applySystemBarStyle()

        // Shown only in compose mode. While auto cutout is still processing, a tap shows a toast
        // instead of saving.
        binding.toolbarLayout.confirmButton.run {
            visibility = when (hasCurrentItem()) {
                true -> View.GONE
                else -> View.VISIBLE
            }
            setOnClickAction {
                fragment?.let { composeFragment ->
                    if (composeFragment.isAutoCutoutProcessing) {
                        val msg = R.string.auto_cutout_processing.localized()
                        if (msg.isNotEmpty()) {
                            ActivityTracker.currentActivity?.let { current ->
                                ToastHelper.show(msg, Gravity.CENTER, 0, current)
                            }
                        }
                    } else {
                        composeFragment.createOrUpdateItems()
                    }
                }
            }
        }

        // The detail list settings button is available only while paging through existing items.
        binding.toolbarLayout.settingBarButton.run {
            visibility = when (hasCurrentItem()) {
                true -> View.VISIBLE
                else -> View.GONE
            }
            setOnClickAction {
                DetailListSettingActivity.start(this@ComposeItemActivity, ContentType.Item)
            }
        }

        binding.toolbarLayout.visibilityBarButton.run {
            // Flips the stored follow-visibility flag, redraws the button, and posts
            // DetailUIChanged with the item content type on the default EventBus for listeners to
            // pick up.
            setOnClickAction {
                val isFollowVisibility = !SharedPreferencesUtils.detailFollowVisibility
                SharedPreferencesUtils.detailFollowVisibility = isFollowVisibility
                this@ComposeItemActivity.updateVisibilityButton()

                EventBus.getDefault().post(EventMessage(MessageType.DetailUIChanged).apply {
                    this.value = ContentType.Item.value
                })
            }
        }

        updateVisibilityButton()
        updateTitle()
        setSupportActionBar(binding.toolbarLayout.toolbar)
        binding.toolbarLayout.toolbar.setNavigationOnClickListener { onBackPressed() }

        runOnMainThread {
            // The paging layout uses appFront for the navigation bar and the compose layout uses
            // appBg, matching the visible container.
            window.navigationBarColor = when (hasCurrentItem()) {
                true -> R.color.appFront.toColor()
                else -> R.color.appBg.toColor()
            }
        }

        KeyboardVisibilityEvent.setEventListener(this, ActivityEventListener(this, 10))
        // Must be assigned before setupContentPager, which runs below and registers it.
        itemsChangeListener = ItemsChangeListener(this, 3)

        // Paging shows the pager and the bottom bar. Composing shows the fragment container and
        // hides the bottom container.
        when (hasCurrentItem()) {
            true -> {
                binding.bottomContainer.visible()
                binding.bottomBar.visible()
                binding.contentViewPager.visible()
                binding.composeContainer.gone()

                // Created before setupContentPager, because that method registers it with a
                // non-null assertion.
                pageListener = object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        // A swipe changes the current item, and the title and tools then follow
                        // that item.
                        setCurrentItem(position, updateUi = true)
                        updateTitle()
                        refreshBottomViews()
                    }
                }

                setupContentPager()
            }
            else -> {
                binding.bottomContainer.hide()
                binding.contentViewPager.gone()
                binding.composeContainer.visible()

                // After recreation the fragment manager may already hold a restored fragment.
                // Reusing it avoids adding a second form on top.
                fragment = supportFragmentManager.findFragmentById(R.id.composeContainer) as? ComposeItemFragment
                if (fragment == null) {
                    val newFragment = ComposeItemFragment.newInstance(null)
                    supportFragmentManager.beginTransaction()
                        .add(R.id.composeContainer, newFragment)
                        .commit()
                    fragment = newFragment
                }
            }
        }
    }

    companion object {
        /**
         * Starts the activity without extras. Items to page must already be in
         * GlobalCache.composeItemExtra; otherwise the screen opens in compose mode.
         */
        fun start(context: Context) {
            val intent = Intent(context, ComposeItemActivity::class.java)
            context.startActivity(intent)
        }
    }
}

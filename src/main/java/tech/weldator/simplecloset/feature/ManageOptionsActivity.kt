/*
 * Shows a list screen for managing one kind of closet option and lets the user add, edit, move or
 * delete entries. The option kind, parent object, group type and body size type come from saved
 * state or, on a fresh start, from GlobalCache.optionIntentExtra, which is cleared once it is
 * read. A ManageOptionsDelegate chosen from the CustomType fills the RecyclerView and the
 * IndexableLayout. Its clickListener opens a popup of Edit, Move and Delete actions. Edit and the
 * add button pass their arguments to EditOptionActivity through GlobalCache.editOptionIntentExtra,
 * Move asks CategoryOptions for a destination category, and Delete asks for confirmation before
 * removing the option.
 */
package tech.weldator.simplecloset.feature

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.EditOptionIntentExtra
import app.callbacks.TagGroupToggleListener
import databinding.ActivityManageOptionsBinding
import helpers.queryNumber
import app.util.StorageHelpers.queryValue
import helpers.shiftPosition
import app.util.ToastUtil.showToast
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmObject
import kotlin.jvm.internal.Ref
import appstate.ActivityHolder
import app.closet.manage.CategoryOptionsDelegate
import app.closet.manage.ItemManageDelegate
import app.closet.manage.ItemOptionsDelegate
import app.closet.manage.TagGroupOptionsDelegate
import me.yokeyword.indexablerv.IndexableLayout
import app.model2.Album2 as Album
import app.model2.PinyinName as Brand
import app.model2.Subcategory as Category
import app.model2.Category as Closet
import app.model2.ColorTag
import app.model2.Identified
import app.model2.OccasionBinder as ImageOwner
import app.model2.Item
import app.model2.Occasion
import app.model2.Positioned as RealmModelMovable
import app.model2.Section as Size
import app.model2.Tag
import app.model2.Group as TagGroup
import tech.weldator.simplecloset.utils.tags
import app.closet.support.CategoryTransaction
import app.closet.support.GlobalCache
import app.closet.support.MoveCategoryTransaction
import app.closet.support.MoveItemsTransaction
import app.closet.support.PremiumGate
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.enums.CustomType
import tech.weldator.simplecloset.enums.TagGroupType
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.models.manageOptions.ManageAlbumsDelegate
import tech.weldator.simplecloset.models.manageOptions.ManageBrandsDelegate
import tech.weldator.simplecloset.models.manageOptions.ManageCategoriesDelegate
import tech.weldator.simplecloset.models.manageOptions.ManageClosetsDelegate
import tech.weldator.simplecloset.models.manageOptions.ManageColorsDelegate
import tech.weldator.simplecloset.models.manageOptions.ManageOccasionsDelegate
import tech.weldator.simplecloset.models.manageOptions.ManageOptionsDelegate
import tech.weldator.simplecloset.models.options.CategoryOptions
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.ImageManager
import tech.weldator.simplecloset.utils.PopupMenuAction
import tech.weldator.simplecloset.utils.PopupMenuHelper
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.utils.runSoon
import tech.weldator.simplecloset.widget.ConfirmPopup
import tech.weldator.simplecloset.widget.ProPopupType

/**
 * Holds the screen state that onCreate needs before any delegate exists; type, binding,
 * recyclerView, indexedLayout and delegate are lateinit and are assigned during onCreate.
 */
class ManageOptionsActivity : BaseActivity() {
    lateinit var binding: ActivityManageOptionsBinding
    lateinit var type: CustomType
    /**
     * Set from the cache or, after a restore, looked up again for SubCategory and Tag screens
     * only; onSaveInstanceState casts it to Identified, so any parent stored here must implement
     * that type.
     */
    var parent: RealmObject? = null
    lateinit var recyclerView: RecyclerView
    lateinit var indexedLayout: IndexableLayout
    lateinit var delegate: ManageOptionsDelegate
    /**
     * Passed to ItemManageDelegate and to the editor; getTypeText treats 0 as body data and any
     * other value as clothing size.
     */
    var bodySizeType = 0
    /**
     * On a TagGroup screen, Undefined shows the content toggle group; any other value hides it and
     * also goes to TagGroupOptionsDelegate.
     */
    var groupType = TagGroupType.Undefined

    /**
     * Writes the four keys that onCreate reads back; the parent is saved by id only, and enum
     * values are saved by name or by int value.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(kCustomTypeKey, type.name)
        outState.putInt(kTagGroupTypeKey, groupType.value)
        outState.putInt(kBodySizeTypeKey, bodySizeType)

        // With no parent the id key is left out, and restore then reads the default 0, which means
        // no parent.
        parent?.let {
            outState.putInt(kParentIdKey, (it as Identified).id)
        }

        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restore path: saved state wins over GlobalCache, which has already been cleared by the
        // first launch.
        if (savedInstanceState != null) {
            // If the key is missing, type stays unassigned, and the next read of type throws
            // UninitializedPropertyAccessException; an unknown name makes valueOf throw
            // IllegalArgumentException.
            savedInstanceState.getString(ManageOptionsActivity.kCustomTypeKey)?.let {
                type =
                    CustomType.valueOf(it)
            }
            // first throws NoSuchElementException if no TagGroupType has the stored int; a missing
            // key falls back to Undefined's value.
            TagGroupType.values()
                .first { it.value == savedInstanceState.getInt(ManageOptionsActivity.kTagGroupTypeKey, TagGroupType.Undefined.value) }
                .let { groupType = it }
            // A missing key gives 0, which getTypeText reads as body data.
            bodySizeType = savedInstanceState.getInt(ManageOptionsActivity.kBodySizeTypeKey, 0)

            // Only positive ids count; for example, a saved id 7 on a SubCategory screen loads the
            // Category whose "id" field is 7, while 0 or a missing key leaves parent null.
            val parentId = savedInstanceState.getInt(ManageOptionsActivity.kParentIdKey, 0)
            if (parentId > 0) {
                // Every other type leaves parent null after a restore, even if an id was saved for
                // it.
                when (type) {
                    // The lookup uses the current realm; if no object matches, the result depends
                    // on queryValue.
                    CustomType.SubCategory ->
                        parent = queryValue(parentId, DBHelper.getCurrentRealm().X(Category::class.java), "id")
                    CustomType.Tag ->
                        parent = queryValue(parentId, DBHelper.getCurrentRealm().X(TagGroup::class.java), "id")
                    else -> { }
                }
            }
        } else {
            // On a fresh launch the caller must have filled GlobalCache.optionIntentExtra first, because
            // type is lateinit and has no other source.
            GlobalCache.optionIntentExtra?.let { userStore ->
                type = userStore.type
                // The cached parent is taken as it stands, with no lookup by id.
                parent = userStore.parent
                groupType = userStore.groupType
                bodySizeType = userStore.sizeType

                // Clearing the extra keeps a later launch from picking up stale arguments.
                GlobalCache.optionIntentExtra = null
            }
        }

        // The binding must be inflated before setContentView and before any view below is touched.
        binding = ActivityManageOptionsBinding.inflate(layoutInflater)
        binding.apply {
            setContentView(this.root)
            applySystemBarStyle()

            // The included toolbar view is cast to the AppCompat Toolbar, and that cast fails if
            // the layout holds another view type.
            val toolbar = toolbarLayout.toolbar as Toolbar

            // Title rule: a Location group screen, and any screen without a parent, shows the
            // formatted manage title; otherwise a Category parent shows its title and a TagGroup
            // parent shows its name.
            parent?.let {
                if (groupType == TagGroupType.Location) {
                    toolbar.title = getFormattedString(R.string.option_manage_title, getTypeText())
                } else {
                    when (it) {
                        is Category -> toolbar.title = it.title
                        is TagGroup -> toolbar.title = it.name
                    }
                }
            } ?: run {
                toolbar.title = getFormattedString(R.string.option_manage_title, getTypeText())
            }

            // The toolbar is set up only after its title has been chosen.
            setupToolbar(toolbar)

            // SubCategory and Tag cast parent to a non-null type, so they throw if no parent
            // arrived from the cache or the restore.
            delegate = when (type) {
                CustomType.Category ->
                    ManageCategoriesDelegate(this@ManageOptionsActivity)
                CustomType.SubCategory ->
                    CategoryOptionsDelegate(this@ManageOptionsActivity, parent as Category)
                CustomType.Tag ->
                    ItemOptionsDelegate(this@ManageOptionsActivity, parent as TagGroup)
                CustomType.TagGroup ->
                    TagGroupOptionsDelegate(this@ManageOptionsActivity, groupType)
                CustomType.Brand ->
                    ManageBrandsDelegate(this@ManageOptionsActivity)
                CustomType.Occasion ->
                    ManageOccasionsDelegate(this@ManageOptionsActivity)
                CustomType.Album ->
                    ManageAlbumsDelegate(this@ManageOptionsActivity)
                CustomType.Color ->
                    ManageColorsDelegate(this@ManageOptionsActivity)
                CustomType.Closet ->
                    ManageClosetsDelegate(this@ManageOptionsActivity)
                CustomType.Size ->
                    ItemManageDelegate(this@ManageOptionsActivity, bodySizeType)
            }
            // Primary closets skip the popup and open the editor directly; every other target gets
            // a menu built per type.
            delegate.clickListener = { target, view ->
                if (target is Closet && target.isPrimary) {
                    openEditor(target)
                } else {
                    // Edit is always the first entry.
                    val optionList = mutableListOf(PopupMenuAction.Edit)
                    // On Closet screens Delete is left out when the closet's categoryId is 1;
                    // every other type always gets Delete.
                    if ((type != CustomType.Closet) || (type == CustomType.Closet && (target as Closet).categoryId != 1)) {
                        optionList.add(PopupMenuAction.Delete)
                    }
                    if (type == CustomType.Category || type == CustomType.SubCategory) {
                        // Inserting at index 1 puts Move between Edit and Delete, so Category and
                        // SubCategory menus read Edit, Move, Delete.
                        optionList.add(1, PopupMenuAction.Move)
                    }

                    PopupMenuHelper.showSimplePopupMenu(optionList, view) { result ->
                        when (result) {
                            PopupMenuAction.Edit -> {
                                openEditor(target)
                            }
                            PopupMenuAction.Move -> {
                                // Move does nothing for a null target.
                                target?.let { _any ->
                                    if (_any is Category) {
                                        // A Category that still has subcategory items cannot move;
                                        // the toast is shown and the popup callback returns early.
                                        val subcategories = _any.subcategoryItems
                                        if (subcategories != null && !subcategories.isEmpty()) {
                                            showMessage(
                                                getFormattedString(R.string.category_cant_move_if_has_sub_categories))
                                            return@showSimplePopupMenu
                                        }
                                    }

                                    // The current parent, if any, is handed to CategoryOptions as
                                    // its initial list.
                                    val backup = arrayListOf<Any>()
                                    parent?.let { backup.add(it) }
                                    // Stays null unless the target is an Item, so only those
                                    // targets get the add-as-category handler.
                                    var onSelectAdd: (() -> Unit)? = null

                                    if (_any is Item) {
                                        // Turns the sub category into a top-level category
                                        onSelectAdd = {
                                            val _item = _any as Item
                                            val realm = DBHelper.getCurrentRealm()

                                            val existed = realm.X(Category::class.java)
                                                .i("name", _item.name).o()
                                            if (existed != null) {
                                                // A Category with the same name already exists, so
                                                // nothing is created.
                                                showMessage(getFormattedString(R.string.category_already_exist))
                                            } else {
                                                // Old composite id of the sub category; for example,
                                                // parent categoryId 3 and item id 12 give "3-12".
                                                val categoryId = "${_item.category?.categoryId}-${_item.id}"
                                                // New id and position are queryNumber's result plus
                                                // one, or 1 when it returns null.
                                                val id = (realm.queryNumber(Category::class.java, "id")?.toInt() ?: 0) + 1
                                                val position = (realm.queryNumber(Category::class.java, "position")?.toInt() ?: 0) + 1
                                                // Shared with the transaction by reference
                                                val sub = Ref.ObjectRef<Category>()
                                                // The new category copies the item's name,
                                                // subCategory and note.
                                                val category = Category(id, _item.name, position)
                                                category.category = _item.subCategory
                                                category.note = _item.note
                                                // The ref is filled before it is passed to
                                                // CategoryTransaction, which receives the same ref
                                                // object.
                                                sub.element = category

                                                // CategoryTransaction receives the ref, the item
                                                // being promoted, and 0.
                                                realm.E(CategoryTransaction(sub, _item, 0))

                                                // The new id is read from sub.element only after E
                                                // returns, so whatever object the ref holds then
                                                // sets the replacement for the old "parentId-itemId"
                                                // string.
                                                DBHelper.replaceCategoryId(categoryId, sub.element.categoryId.toString())
                                            }
                                        }
                                    }
                                    // CategoryOptions gets the title, the flag true, the selection
                                    // callback, the optional add handler, and a closing callback.
                                    CategoryOptions(backup).setup(
                                        this@ManageOptionsActivity,
                                        getFormattedString(R.string.option_move_to),
                                        true,
                                        { selectedItems ->
                                            if (selectedItems.isNotEmpty()) {
                                                // Only the first selection is used, and selections
                                                // that are not a Category are ignored.
                                                val selectedOne = selectedItems.first()
                                                if (selectedOne is Category) {
                                                    val realm = DBHelper.getCurrentRealm()
                                                    if (target is Item) {
                                                        // Moving a sub category under another top-level
                                                        // category.
                                                        val _item = target as Item
                                                        val categoryId = "${_item.category?.categoryId}-${_item.id}"
                                                        // The !! throws if the item has no category;
                                                        // choosing its current parent only shows a toast.
                                                        if (selectedOne.categoryId == _item.category!!.categoryId) {
                                                            showMessage(getFormattedString(R.string.category_already_in_target_category))
                                                        } else {
                                                            // Refuses the move when the destination already has
                                                            // an Item with the same name.
                                                            val existed = realm.X(Item::class.java)
                                                                .h("parent.id", selectedOne.categoryId)
                                                                .i("name", _item.name)
                                                                .o()
                                                            if (existed != null) {
                                                                showMessage(getFormattedString(R.string.sub_category_already_exist))
                                                            } else {
                                                                // MoveItemsTransaction runs only when backlinks is
                                                                // non-null, but the id replacement below runs either
                                                                // way.
                                                                _item.backlinks?.let {
                                                                    realm.E(MoveItemsTransaction(target, selectedOne, it))
                                                                }
                                                                // With destination categoryId 5, "3-12" becomes
                                                                // "5-12"; the item id is kept.
                                                                DBHelper.replaceCategoryId(categoryId, "${selectedOne.categoryId}-${_item.id}")
                                                            }
                                                        }
                                                    } else if (target is Category) {
                                                        // Moving a top-level category under another one
                                                        // turns it into a new Item there.
                                                        val _category = target as Category
                                                        // A top-level category's stored id is its categoryId
                                                        // alone, for example "4".
                                                        val categoryId = "${_category.categoryId}"
                                                        // Moving a category onto itself only shows a toast.
                                                        if (selectedOne.categoryId == _category.categoryId) {
                                                            showMessage(getFormattedString(R.string.category_cant_move_to_self))
                                                        } else {
                                                            val existed = realm.X(Item::class.java)
                                                                .h("parent.id", selectedOne.categoryId)
                                                                .i("name", _category.title)
                                                                .o()
                                                            if (existed != null) {
                                                                showMessage(getFormattedString(R.string.sub_category_already_exist))
                                                            } else {
                                                                // The id and position of the new Item come from
                                                                // queryNumber on Item, plus one, or 1 when it
                                                                // returns null.
                                                                val id = (realm.queryNumber(Item::class.java, "id")?.toInt() ?: 0) + 1
                                                                val position = (realm.queryNumber(Item::class.java, "position")?.toInt() ?: 0) + 1
                                                                // Shared with the transaction by reference
                                                                val itemRef = Ref.ObjectRef<Any>()
                                                                // The new Item copies the category's title, category
                                                                // and note and takes the selected category as its
                                                                // parent.
                                                                val item = Item(id, _category.title, position, selectedOne)
                                                                item.subCategory = _category.category
                                                                item.note = _category.note
                                                                itemRef.element = item

                                                                // MoveCategoryTransaction runs only when itemList is
                                                                // non-null; it gets the ref, the list, the
                                                                // destination and the original target.
                                                                _category.itemList?.let { itemList ->
                                                                    DBHelper.getCurrentRealm().E(MoveCategoryTransaction(itemRef, itemList, selectedOne, target))
                                                                }

                                                                // Reads the Item back from the ref after the
                                                                // transaction, so "4" becomes, for example, "5-20"
                                                                // when the new Item id is 20.
                                                                DBHelper.replaceCategoryId(categoryId, "${selectedOne.categoryId}-${(itemRef.element as Item).id}")
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        },
                                        onSelectAdd,
                                        {
                                            // Closing callback: finishes the screen when
                                            // RealmObject.y1 returns false for the parent; screens
                                            // without a parent never finish here.
                                            parent?.let {
                                                if (!RealmObject.y1(it)) {
                                                    finish()
                                                }
                                            }
                                        }
                                    )
                                }
                            }
                            // Deletion runs only after confirmation, and the prompt names the kind
                            // through getTypeText.
                            PopupMenuAction.Delete -> {
                                ConfirmPopup.show(this@ManageOptionsActivity,
                                    getFormattedString(R.string.delete_confirm_content, getTypeText()),
                                    confirmCallback = {
                                        when (type) {
                                            CustomType.Category -> {
                                                // The reified type argument picks which class
                                                // deleteStaticData re-positions, so it has to match
                                                // the target's model class for each CustomType.
                                                deleteStaticData<Category>(target)
                                            }
                                            CustomType.SubCategory -> {
                                                deleteStaticData<Item>(target)
                                            }
                                            CustomType.Tag -> {
                                                deleteStaticData<Tag>(target)
                                            }
                                            CustomType.TagGroup -> {
                                                deleteStaticData<TagGroup>(target)
                                            }
                                            CustomType.Brand -> {
                                                deleteStaticData<Brand>(target)
                                            }
                                            CustomType.Color -> {
                                                // Colors are deleted directly with no image removal
                                                // and no position shifting; the cast throws if the
                                                // target is not a ColorTag.
                                                val color = target as ColorTag
                                                DBHelper.getCurrentRealm().E { RealmObject.deleteFromRealm(color) }
                                            }
                                            CustomType.Occasion -> {
                                                deleteStaticData<Occasion>(target)
                                            }
                                            CustomType.Album -> {
                                                deleteStaticData<Album>(target)
                                            }
                                            CustomType.Closet -> {
                                                // Closets are handed to DBHelper.deleteCloset in
                                                // full.
                                                DBHelper.deleteCloset(target as Closet)
                                            }
                                            CustomType.Size -> {
                                                // Sizes live in the default realm, so their
                                                // deletion runs there instead of in currentRealm.
                                                deleteStaticData<Size>(target, DBHelper.getDefaultRealm())
                                            }
                                        }
                                    })
                            }
                        }
                    }
                }
            }

            recyclerView.apply {
                this@ManageOptionsActivity.recyclerView = this
                delegate.attachAdapterTo(this)
                this.layoutManager = LinearLayoutManager(this@ManageOptionsActivity)
            }

            this@ManageOptionsActivity.indexedLayout = findViewById(R.id.indexedLayout)
            this@ManageOptionsActivity.indexedLayout.apply {
                this.setLayoutManager(LinearLayoutManager(this@ManageOptionsActivity))
                this.c = false
                this.d()
                this@ManageOptionsActivity.delegate.attachLayout(this)
                if (!this@ManageOptionsActivity.delegate.enabled) this.hide()
            }

            if (type == CustomType.TagGroup && groupType == TagGroupType.Undefined) {
                contentToggleGroup.addOnButtonCheckedListener(TagGroupToggleListener(this@ManageOptionsActivity))
                contentToggleGroup.check(R.id.contentItemButton)
            } else {
                contentToggleGroup.hide()
            }

            addButton.setOnClickAction {
                openEditor(null)
            }

            runSoon {
                delegate.reloadItems()
            }
        }
    }

    /**
     * Returns the display name used in the title and in the delete prompt, with special cases for
     * Tag, TagGroup and Size.
     */
    fun getTypeText(): String {
        return when (type) {
            CustomType.Tag -> {
                // The parent cast throws on Tag screens without a TagGroup parent; the group's
                // count field is compared with TagGroupType values to choose the size or location
                // label.
                val group = parent as TagGroup
                if (group.count == TagGroupType.Size.value)
                    getFormattedString(R.string.item_size)
                else if (group.count == TagGroupType.Location.value)
                    getFormattedString(R.string.item_location)
                else type.typeText()
            }
            CustomType.TagGroup ->
                when (groupType) {
                    // Only the Size group type gets its own label; Undefined and the other groups
                    // fall back to type.typeText().
                    TagGroupType.Size -> getFormattedString(R.string.option_type_size_tag)
                    else -> type.typeText()
                }
            // 0 gives the body data label, and any other bodySizeType gives the clothing size
            // label.
            CustomType.Size ->
                if (bodySizeType == 0) getFormattedString(R.string.body_data) else getFormattedString(
                    R.string.clothing_size)
            else -> type.typeText()
        }
    }

    /**
     * A null argument means the editor should create a new option; otherwise it edits the one
     * given.
     */
    fun openEditor(any: RealmObject?) {
        // Only creating a new closet goes through PremiumGate, and editing an existing closet
        // never does; a true result from gateFeature stops here.
        if (type == CustomType.Closet && any == null && PremiumGate.INSTANCE.gateFeature(this,
                ProPopupType.Closet)
        ) return

        // Editor arguments travel through GlobalCache.editOptionIntentExtra rather than the Intent.
        GlobalCache.editOptionIntentExtra = EditOptionIntentExtra(
            type,
            any,
            parent,
            groupType,
            bodySizeType
        )

        // No extras are put on the Intent; EditOptionActivity must read the cached object set just
        // above.
        startActivity(Intent(this@ManageOptionsActivity, EditOptionActivity::class.java))
    }

    // Deletes the option with its images and child lists; movable options also update the positions of the others
    private inline fun <reified T : RealmModel> deleteStaticData(target: RealmObject, realm: Realm = DBHelper.getCurrentRealm()) {
        // The image is removed by the option's note before the realm block runs, even if the
        // object is then found invalid.
        if (target is ImageOwner) {
            ImageManager.deleteImageByName(target.note)
        }
        realm.E {
            // Objects that are no longer valid are skipped, so a second delete of the same object
            // does nothing inside the block.
            if (RealmObject.isValid(target)) {
                // Child lists are handled first, while the parent object can still be read.
                if (target is Category) {
                    target.subcategoryItems?.c()
                }
                if (target is TagGroup) {
                    target.tags?.c()
                }
                if (target is RealmModelMovable) {
                    // T selects the class searched with the deleted object's position, and each
                    // result is shifted by -1 through shiftPosition before the target itself is
                    // deleted.
                    val results = it.X(T::class.java).q(target.position).n()
                    for (result in results) {
                        shiftPosition(result as RealmModelMovable, -1)
                    }
                }
                // Deletion comes last, because the steps above read target's position and lists.
                RealmObject.deleteFromRealm(target)
            }
        }
        // Category and Item deletions notify listeners after the block, whether or not the object
        // was still valid.
        if (target is Category || target is Item) {
            DBHelper.notifyCategoriesChanged()
        }
    }

    /**
     * Bundle keys shared by onSaveInstanceState and the restore path in onCreate.
     */
    companion object {
        private const val kCustomTypeKey = "kCustomTypeKey"
        private const val kTagGroupTypeKey = "kTagGroupTypeKey"
        private const val kBodySizeTypeKey = "kBodySizeTypeKey"
        private const val kParentIdKey = "kParentIdKey"
    }
}

// Shows a centered toast on the current activity; empty texts are skipped
private fun showMessage(text: String) {
    // No toast is shown when no activity is current.
    if (text.isNotEmpty()) {
        val activity = ActivityHolder.currentActivity
        if (activity != null) {
            showToast(text, Gravity.CENTER, 0, activity)
        }
    }
}

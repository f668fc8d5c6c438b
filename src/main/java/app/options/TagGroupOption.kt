/*
 * Lets the user pick several tags, shown under their groups, from the Realm tag groups of one
 * type, optionally narrowed to a single group when tagId is given. refresh queries the groups and
 * the tags of that type, registers a change listener on each, and every change re-runs populate.
 * populate rebuilds one GroupModel per group with the positions of its selected tags, or an
 * empty-view cell when no group remains. Without tagId, openManager opens the manager for the
 * whole group type through GlobalCache, and show stores its callbacks before opening the popup.
 */
package app.options

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.OptionIntentExtra
import emptyview.EmptyViewConfig
import io.realm.RealmChangeListener
import io.realm.RealmResults
import io.realm.Sort
import listadapter.ItemBinder
import listadapter.MultiTypeAdapter
import app.model2.Group
import app.model2.Tag
import app.closet.support.GlobalCache
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.CustomType
import tech.weldator.simplecloset.enums.EmptyViewType
import tech.weldator.simplecloset.enums.TagGroupType
import tech.weldator.simplecloset.feature.ManageOptionsActivity
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.addEmptyCell
import tech.weldator.simplecloset.utils.getString
import app.util.StorageHelpers
import viewholder.ViewBinder

/**
 * tagId is compared with group ids in init and in populate, so it identifies a Group.
 */
class TagGroupOption(selectedItems: ArrayList<Any>, val groupType: TagGroupType, val tagId: Int?) : BaseOptions(selectedItems) {
    lateinit var groups: RealmResults<Group>
    lateinit var groupListener: RealmChangeListener<RealmResults<Group>>
    lateinit var tagListener: RealmChangeListener<RealmResults<Tag>>
    /**
     * Tag changes only trigger a rebuild from groups, and these tag results are not read directly.
     */
    private lateinit var tags: RealmResults<Tag>

    init {
        title = if (groupType == TagGroupType.Size) {
            getString(R.string.item_size)
        } else {
            getString(R.string.item_tag)
        }

        customType = CustomType.TagGroup
        allowMultiple = true
        showGroups = true
        showPopupOnOpen = false

        // Restrict the option to a single group when a group id is given
        tagId?.let {
            val id = it
            StorageHelpers.queryValue(id, DBHelper.getCurrentRealm().where(Group::class.java),
                    "id")?.let {
                updateTitle(it.getNameValue())
                customType = CustomType.Tag
                // The found group is stored in realm, which openManager passes on in
                // OptionIntentExtra.
                realm = it
                showGroups = false
            }
        }
    }

    override fun bindRecyclerView(recyclerView: RecyclerView) {
        val adapter = MultiTypeAdapter()
        adapter.addEmptyCell()
        adapter.register(R.layout.option_tag_group_view, GroupBinder(IndexedItemBinder(this, 2)))
        adapter.attachTo(recyclerView)
        this.adapter = adapter

        refresh()
    }

    override fun openManager(context: Context) {
        // When tagId is set, the base manager flow runs. Otherwise the cache extra is filled
        // before ManageOptionsActivity starts, so the activity can read it.
        tagId?.let { super.openManager(context) } ?:let {
            GlobalCache.optionIntentExtra = OptionIntentExtra(customType, realm, groupType, 0)
            StorageHelpers.startActivityOf(context, ManageOptionsActivity::class.java)
        }
    }

    override fun refresh() {
        // Each call runs new queries and registers new listeners on the fresh result sets.
        groups = DBHelper.queryTagGroupsOfType(groupType.value)

        groupListener = RealmChangeListener {
            populate(it)
        }
        groups.addChangeListener(groupListener)

        tagListener = RealmChangeListener {
            // A tag change rebuilds from the current groups, so the selected positions follow tag
            // edits.
            populate(groups)
        }
        tags = DBHelper.getCurrentRealm()
                .where(Tag::class.java)
                .equalTo("group.type", groupType.value)
                .findAll()
                .sort("position", Sort.ASCENDING)
        tags.addChangeListener(tagListener)

        // Fills the list at once instead of waiting for a change notification.
        populate(groups)
    }

    /**
     * Stores pickSingle and the callbacks on the option before opening the popup, so they are set
     * when the popup uses them.
     */
    override fun show(context: Context, pickSingle: Boolean, onConfirm: (ArrayList<Any>) -> Unit, onCancel: (() -> Unit)?) {
        singleSelect = pickSingle
        this.onConfirm = onConfirm
        onCancelCallback = onCancel

        showPopup(context)
    }

    fun populate(groups: List<Group>) {
        val data = mutableListOf<Any>()
        // With tagId null every group passes; otherwise only the group whose id equals tagId
        // remains.
        val list = groups.filter {
            (tagId?.let { id -> it.getIdValue() == id } ?: true)
        }

        for (group in list) {
            // Positions of the selected tags within the group
            val positions = ArrayList<Int>()
            // The index counts every tag in queryItems order, not only the selected ones: tags [a,
            // b, c] with b and c selected give positions [1, 2].
            var i = 0
            group.queryItems().forEach { tag ->
                if (this.selectedItems.contains(tag)) {
                    positions.add(i)
                }
                i += 1
            }

            data.add(GroupModel(group, positions))
        }
        // Reached when no group of this type exists or when tagId matches none.
        if (data.isEmpty()) {
            data.add(EmptyViewConfig(EmptyViewType.Option).also {
                it.description = getString(R.string.empty_desc_option_addable_setting)
            })
        }

        adapter.setItems(data)
    }

    // Forwards binding to the wrapped binder
    class GroupBinder(private val delegate: ItemBinder) : ItemBinder {
        override fun bind(data: Any?, injector: ViewBinder) {
            delegate.bind(data, injector)
        }
    }
}

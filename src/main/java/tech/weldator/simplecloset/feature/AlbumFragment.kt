/*
 * Shows the ideas home screen as a list of albums by serving as the data source for a child
 * HomeListFragment placed in this fragment's container. The HomeFragment hook onBeforeReload
 * queries Realm for ideas and for albums in position order, and builds `albums`, which may start
 * with a pseudo album (id -1) holding ideas that have no album. Every data-source method reads
 * `albums` by index. Tapping a row opens IdeasActivity, the compose action opens
 * ComposeIdeaActivity with getIdeas output, and a drag runs MoveAlbumTransaction. EventBus
 * registration in onCreate pairs with unregistration in onDestroy.
 */
package tech.weldator.simplecloset.feature

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import app.closet.support.GlobalCache
import app.callbacks.ComposeIdeaIntentExtra
import app.callbacks.ContentListDataSource
import app.callbacks.RealmChangeListener2
import app.callbacks.ScreenRefreshListener
import app.databinding.FrameBinding
import emptyview.EmptyViewConfig
import appstate.MessageEvent
import app.model.PhotoFilter
import app.model.SortState
import io.realm.OrderedRealmCollection
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.Sort
import app.model2.Album2
import app.model2.ColorTag
// The item, the outfit and the idea, under this file's names.
import app.model2.Item2 as Item
import app.model2.Outfit2 as Outfit
import app.model2.Outfit as Outfit2
import app.model2.Positioned
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.MessageType
import tech.weldator.simplecloset.core.base.HomeFragment
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.EmptyViewType
import tech.weldator.simplecloset.models.SortDir
import tech.weldator.simplecloset.models.SortKey
import tech.weldator.simplecloset.utils.AddContentHelper
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getFormattedString
import java.util.Locale

class AlbumFragment : HomeFragment(), ContentListDataSource {

    /**
     * Built in onCreate from a layout inflated without a parent; onCreateView only returns its
     * root.
     */
    private lateinit var binding: FrameBinding
    /**
     * One child list for the fragment's whole life: onViewCreated attaches it and loadData
     * refreshes it.
     */
    private val listFragment = HomeListFragment()
    /**
     * Kept so that their change listeners can be removed before each new query and in onDestroy.
     */
    private lateinit var ideasResults: RealmResults<Outfit2>
    private lateinit var albumsResults: RealmResults<Album2>
    /**
     * Both listeners are created in onCreate, so they exist before onBeforeReload attaches them to
     * results.
     */
    private lateinit var ideasChangeListener: ScreenRefreshListener
    private lateinit var albumChangeListener: RealmChangeListener2
    /**
     * Stays false until the first onBeforeReload finishes; getSelection blanks the empty view's
     * texts until then.
     */
    private var loaded = false
    /**
     * Ideas without an album: the pseudo album exists only when this list is non-empty, and its
     * size and ids back that row.
     */
    var allIdeas: List<Outfit2> = listOf()
    /**
     * Rows shown in the list; every index i passed to the data-source methods points into this
     * list, with the pseudo album at index 0 when present.
     */
    var albums: List<Album2> = listOf()

    companion object {
        // Every row reports this one view type.
        const val defaultViewType = 0
    }


    /**
     *ContentListDataSource
     */

    override fun getViewType(i: Int): Int = defaultViewType

    /**
     * Before the first load the empty view gets an empty title and message, so it shows no text
     * while nothing has been queried yet.
     */
    override fun getSelection(): EmptyViewConfig {
        val vc = EmptyViewConfig(EmptyViewType.Idea, true)
        if (!loaded) {
            vc.title = ""
            vc.message = ""
        }
        return vc
    }

    /**
     * Falls back to the note when the album has no cover or the cover's readName gives null.
     */
    override fun getSubtitle(i: Int): String? {
        val a = albums[i]
        return a.cover?.readName() ?: a.note
    }

    override fun getLabel(i: Int): String = albums[i].name

    override fun getCount(): Int = albums.size

    /**
     * Returns the album's idea count, not an identifier: the pseudo album reports allIdeas.size,
     * so three unassigned ideas give 3.
     */
    override fun getItemId(i: Int): Int {
        val a = albums[i]
        if (a.id == -1) {
            return allIdeas.size
        } else {
            return a.queryItems().size
        }
    }

    /**
     * For the pseudo album this is the object built in onBeforeReload, which this code never adds
     * to Realm.
     */
    override fun getItem(i: Int): RealmObject {
        val a = albums[i]
        return a
    }

    /**
     * j indexes the ideas of album k in the order getIdeas returns, so it must be below that
     * album's idea count or the list lookup throws.
     */
    override fun formatRange(j: Int, k: Int): String? {
        val a = getIdeas(k)[j]
        return a?.readName()
    }

    /**
     * This flag and the two below are read from SharedPreferencesUtils on every call, not cached
     * here.
     */
    override fun isReadOnly(): Boolean {
        return SharedPreferencesUtils.ideaHomeListContentFill2
    }

    override fun isSelectable(): Boolean {
        return SharedPreferencesUtils.ideaHomeListMultipleColumns2
    }

    override fun isMultiSelect(): Boolean {
        return SharedPreferencesUtils.ideaHomeListShowBorder2
    }

    /**
     * True for every real album and false only for the pseudo album, since only it carries id -1.
     */
    override fun isItemSelected(i: Int): Boolean {
        return albums[i].id != -1
    }

    override fun selectAt(i: Int) {
    }

    /**
     * Converts the two list indices into stored position values, because the list can skip empty
     * albums or include the pseudo album, so an index need not equal a position.
     */
    override fun moveItem(fromPosition: Int, toPosition: Int) {
        val fromObject = albums[fromPosition]
        val toObject = albums[toPosition]
        val from = fromObject.position
        val to = toObject.position
        val realm = DBHelper.getCurrentRealm()
        if (from != to) {
            val target = realm.where(Album2::class.java)
                .equalTo("position", from)
                .findFirst()
            // A null result also fails this check, so a position with no stored album, such as the
            // pseudo album's -1, throws.
            if (target !is Positioned) {
                throw IllegalArgumentException("The target is not movable")
            }
            realm.executeTransaction(
                MoveAlbumTransaction(
                    fromPosition = from,
                    toPosition = to,
                    albumInfo = target
                )
            )
        }
        // Runs whether or not a transaction ran, so an equal-position move still reloads the list.
        reloadData()
    }


    /**
     * A non-null obj replaces the album at i and must be an Album2, or the cast throws
     * ClassCastException.
     */
    override fun setItem(i: Int, obj: RealmObject?) {
        var album = albums[i]
        if (obj != null) {
            album = obj as Album2
        }
        val c = requireActivity()
        val photoFilter = PhotoFilter()
        if (album != null) {
            photoFilter.albums = arrayListOf(album)
            photoFilter.sortOrder =
                SortState.factory.load(ContentType.Idea)
        }
        // The filter reaches IdeasActivity through GlobalCache; the Intent carries no extras.
        GlobalCache.photoFilter = photoFilter
        val intent = Intent(
            c,
            IdeasActivity::class.java
        )
        c.startActivity(intent)
    }

    /**
     * Opens the idea composer for one album: position selects the album and itemId becomes the
     * starting page index.
     */
    override fun swapItems(
        itemId: Int,
        position: Int
    ) {
        // A copy of the sorted ideas taken when the composer opens.
        val ideas =
            getIdeas(position).toMutableList()
        val c = requireActivity()
        GlobalCache.composeIdeaIntentExtra =
            ComposeIdeaIntentExtra(
                ComposeIdeaMode.Single
            ).apply {
                ideaItems = ArrayList(ideas)
                this.pageIndex = itemId
            }
        ComposeIdeaActivity.start(c)
    }

    /**
     * The pseudo album passes null, so the add options are not tied to any album.
     */
    override fun onAddClicked(i: Int) {
        val obj = albums[i]
        val c = requireActivity()
        AddContentHelper.showAddIdeaOptions(
            c,
            if (obj.id == -1) null else obj
        )
    }


    /**
     *HomeFragment
     */

    override fun onBeforeReload() {
        // Old results must drop their listeners before being replaced; otherwise they would keep
        // notifying this fragment.
        if (::ideasResults.isInitialized) ideasResults.removeAllChangeListeners()
        if (::albumsResults.isInitialized) albumsResults.removeAllChangeListeners()
        // Queried only so that ideasResults can carry a change listener; its contents are not read
        // in this file.
        ideasResults = DBHelper.getCurrentRealm().where(Outfit2::class.java).findAll()
        albumsResults = DBHelper.getCurrentRealm()
            .where(Album2::class.java)
            .sort("position", Sort.ASCENDING)
            .findAll()
        allIdeas = DBHelper.queryIdeasWithoutAlbum()
        val list = mutableListOf<Album2>()
        if (allIdeas.isNotEmpty()) {
            // Pseudo album with id -1 that groups the ideas without an album
            list.add(
                // id, name, position
                Album2(
                    -1,
                    getFormattedString(R.string.no_album_title),
                    -1
                )
            )
        }
        // Real albums follow in ascending position; one with no items is kept only when
        // ideaHomeShowEmptyAlbum2 is set.
        for (album in albumsResults) {
            if (
                SharedPreferencesUtils.ideaHomeShowEmptyAlbum2 ||
                album.queryItems().isNotEmpty()
            ) {
                list.add(album)
            }
        }
        this.albums = list
        // Listeners are attached only after the new results and list are ready, and loaded is set
        // last.
        ideasResults.addChangeListener(ideasChangeListener)
        albumsResults.addChangeListener(albumChangeListener)
        loaded = true
    }

    /**
     * Only refreshes the child adapter from the current `albums`; no query runs here.
     */
    override fun loadData() {
        listFragment.refreshAdapter()
        needsReload = false
    }

    /**
     * The layout is inflated here rather than in onCreateView, and a missing
     * childFragmentContainer throws a NullPointerException naming that view ID.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val layout =
            layoutInflater.inflate(
                R.layout.fragment_album,
                null,
                false
            )
        if (ViewBindings.findChildViewById<FrameLayout>(layout, R.id.childFragmentContainer) == null) {
            val resourceName = layout.resources.getResourceName(R.id.childFragmentContainer)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding = FrameBinding(layout as FrameLayout, 0)
        ideasChangeListener = ScreenRefreshListener(this, 0)
        albumChangeListener = RealmChangeListener2(this, 0)
        // Registered here and unregistered in onDestroy, so events keep arriving while the view is
        // gone.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // replace places listFragment in the container, removing any fragment already held there.
        childFragmentManager.beginTransaction().let {
            it.replace(
                R.id.childFragmentContainer,
                listFragment
            )
            it.commit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // These checks are needed because onBeforeReload may never have run before the fragment is
        // destroyed.
        if (::ideasResults.isInitialized) {
            ideasResults.removeAllChangeListeners()
        }
        if (::albumsResults.isInitialized) {
            albumsResults.removeAllChangeListeners()
        }
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    /**
     * Delivered on the main thread, so the Realm queries and view updates below run there.
     */
    fun onMessageEvent(event: MessageEvent) {
        when (event.type) {
            MessageType.RealmChanged -> {
                reloadPosted = true
                reloadData()
            }
            MessageType.HomeUIChanged -> {
                // A UI change only refreshes the adapter and does not query again; a reload still
                // pending (another screen in front) is left for onResume.
                if (event.value == ContentType.Idea.value && !needsReload) loadData()
            }
            MessageType.HomeEmptyVisibilityChanged -> {
                // A full reload rebuilds `albums`, whose membership depends on
                // ideaHomeShowEmptyAlbum2, which only onBeforeReload reads.
                if (event.value == ContentType.Idea.value) reloadData()
            }
            else -> {
            }
        }
    }

    /**
     * The pseudo album queries Outfit2 by the ids in allIdeas, which is non-empty whenever that
     * row exists. Other albums use queryItems. Every key starts from position descending, then
     * applies the stored order, either through a Realm sort or through an in-memory comparator.
     */
    fun getIdeas(i: Int): List<Outfit2> {
        val a = albums[i]
        val ideas: OrderedRealmCollection<Outfit2> = if (a.id == -1) {
            val query = DBHelper.getCurrentRealm().where(Outfit2::class.java)
            query.`in`(
                "id",
                allIdeas.map { obj -> obj.id }.toTypedArray()
            ).findAll()
        } else {
            a.queryItems()
        }
        val sortOrder = SortState.factory.load(ContentType.Idea)
        val results = ideas.sort("position", Sort.DESCENDING)
        // Sorts by the key and direction stored for ideas
        return when (sortOrder.key) {
            // Keeps the base order, so the highest position comes first.
            SortKey.Manual -> results.toList()
            SortKey.CreatedAt -> results.sort(
                "createTime",
                if (sortOrder.dir == SortDir.Asc) Sort.ASCENDING else Sort.DESCENDING
            ).toList()
            // false sorts before true, so named entries come before unnamed ones, then compare by
            // name lowercased with Locale.ROOT, independent of the device language.
            SortKey.Name -> results.sortedWith(
                compareBy<RealmModel> {
                    (it as Item).name.isNullOrEmpty()
                }.thenBy {
                    val item = it as Item
                    println(item.name?.lowercase(Locale.ROOT))
                    item.name?.lowercase(Locale.ROOT)
                }
            )
            // A missing category or subcategory maps to Int.MAX_VALUE and sorts after every
            // present one.
            SortKey.Category -> results.sortedWith(
                compareBy<RealmModel> {
                    (it as Item).category?.position ?: Int.MAX_VALUE
                }.thenBy {
                    (it as Item).subcategory?.position ?: Int.MAX_VALUE
                }
            )
            // A missing first source sorts last, but missing later sources map to -1; with first
            // positions tied, [2] sorts before [2, 5] because -1 < 5.
            SortKey.Color -> results.sortedWith(
                compareBy<RealmModel>(
                    {
                        val item = it as Item
                        if (item.sources.isNotEmpty()) item.sources[0]!!.position else Int.MAX_VALUE
                    },
                    {
                        val item = it as Item
                        if (item.sources.size > 1) item.sources[1]!!.position else -1
                    },
                    {
                        val item = it as Item
                        if (item.sources.size > 2) item.sources[2]!!.position else -1
                    },
                    {
                        val item = it as Item
                        if (item.sources.size > 3) item.sources[3]!!.position else -1
                    }
                )
            )
            // DBHelper computes the price for items and outfits with the sort direction passed in,
            // and any other type ranks as 0.
            SortKey.Price -> if (sortOrder.dir == SortDir.Asc) {
                results.sortedWith(compareBy<RealmModel> {
                    when (it) {
                        is Item -> DBHelper.getItemPrice(it, Sort.ASCENDING)
                        is Outfit -> DBHelper.getOutfitPrice(it, Sort.ASCENDING)
                        else -> 0
                    }
                })
            } else {
                results.sortedWith(compareByDescending<RealmModel> {
                    when (it) {
                        is Item -> DBHelper.getItemPrice(it, Sort.DESCENDING)
                        is Outfit -> DBHelper.getOutfitPrice(it, Sort.DESCENDING)
                        else -> 0
                    }
                })
            }
            SortKey.PurchasedAt -> if (sortOrder.dir == SortDir.Asc) {
                results.sort("purchaseDate", Sort.ASCENDING).toList()
                // Items without a purchase date go last
                val withDate = results.where()
                    .not()
                    .isNull("purchaseDate")
                    .sort("purchaseDate", Sort.ASCENDING)
                    .findAll()
                val withoutDate = results.where()
                    .isNull("purchaseDate")
                    .findAll()
                val combined = ArrayList<Outfit2>()
                combined.addAll(withDate)
                combined.addAll(withoutDate)
                combined.toList()
            } else {
                // The descending order relies entirely on Realm's own sort.
                results.sort("purchaseDate", Sort.DESCENDING).toList()
            }
            SortKey.WearDays -> if (sortOrder.dir == SortDir.Asc) {
                results.sortedWith(compareBy<RealmModel> {
                    when (it) {
                        is Item -> it.wearDays
                        is Outfit -> it.wearDays
                        else -> 0
                    }
                })
            } else {
                results.sortedWith(compareByDescending<RealmModel> {
                    when (it) {
                        is Item -> it.wearDays
                        is Outfit -> it.wearDays
                        else -> 0
                    }
                })
            }
            // A missing date maps to Long.MAX_VALUE when ascending and 0 when descending, so
            // never-worn entries land last in both directions.
            SortKey.LastWornAt -> if (sortOrder.dir == SortDir.Asc) {
                results.sortedWith(compareBy<RealmModel> {
                    when (it) {
                        is Item -> it.lastWornDate?.time ?: Long.MAX_VALUE
                        is Outfit -> it.lastWornDate?.time ?: Long.MAX_VALUE
                        else -> 0
                    }
                })
            } else {
                results.sortedWith(compareByDescending<RealmModel> {
                    when (it) {
                        is Item -> it.lastWornDate?.time ?: 0L
                        is Outfit -> it.lastWornDate?.time ?: 0L
                        else -> 0
                    }
                })
            }
            SortKey.OutfitCount -> if (sortOrder.dir == SortDir.Asc) {
                results.sortedWith(compareBy<RealmModel> { (it as Item).getLinkedOutfits()?.size })
            } else {
                results.sortedWith(compareByDescending<RealmModel> { (it as Item).getLinkedOutfits()?.size })
            }
            // The selector calls DBHelper each time the comparator compares, so cost per wear is
            // recomputed for every comparison.
            SortKey.CPW -> if (sortOrder.dir == SortDir.Asc) {
                results.sortedWith(compareBy<RealmModel> {
                    DBHelper.getCostPerWear(it as Item, Sort.ASCENDING)
                })
            } else {
                results.sortedWith(compareByDescending<RealmModel> {
                    DBHelper.getCostPerWear(it as Item, Sort.DESCENDING)
                })
            }
            SortKey.WearRatio -> if (sortOrder.dir == SortDir.Asc) {
                results.sortedWith(compareBy<RealmModel> {
                    DBHelper.getWearRatio(it as Item, Sort.ASCENDING)
                })
            } else {
                results.sortedWith(compareByDescending<RealmModel> {
                    DBHelper.getWearRatio(it as Item, Sort.DESCENDING)
                })
            }
            // A Realm sort through the linked album's position field.
            SortKey.Album -> results.sort("album.position", Sort.ASCENDING).toList()
            else -> results.toList()
        }
    }

    /**
     * Moves one album to a new position and shifts the albums in between by one. For a move from 1
     * to 4, positions 2, 3 and 4 become 1, 2 and 3, and the moved album takes 4. For a move from 4
     * to 1, positions 1, 2 and 3 become 2, 3 and 4. Unique positions stay unique.
     */
    private class MoveAlbumTransaction(
        val fromPosition: Int, val toPosition: Int, val albumInfo: RealmModel
    ) : Realm.Transaction {

        override fun execute(realm: Realm) {
            // Shift applied to the albums between the old and the new position
            val from: Int
            val items: MutableList<RealmModel>
            // The strict bound on fromPosition keeps the moved album out of the shifted range, so
            // it is not shifted and then overwritten.
            if (fromPosition < toPosition) {
                from = -1
                items =
                    realm.where(Album2::class.java)
                        .greaterThan("position", fromPosition)
                        .lessThanOrEqualTo("position", toPosition)
                        .findAll()
                        .toMutableList<RealmModel>()
            } else {
                from = 1
                items =
                    realm.where(Album2::class.java)
                        .greaterThanOrEqualTo("position", toPosition)
                        .lessThan("position", fromPosition)
                        .findAll()
                        .toMutableList<RealmModel>()
            }
            val associations = mutableListOf<RealmModel>()
            for (album in items) {
                if (album is Positioned) {
                    album.position = album.position + from
                    if (album is ColorTag) {
                        associations.addAll(
                            album.`realmGet$tagLinks`()?.toList()?.filterIsInstance<RealmModel>() ?: continue
                        )
                    }
                }
            }
            val item = albumInfo as Positioned
            item.position = toPosition
            if (item is ColorTag) {
                item.`realmGet$tagLinks`()?.toList()?.let {
                    associations.addAll(it.filterIsInstance<RealmModel>())
                }
            }
            // The moved album joins the shifted ones, so one copyToRealmOrUpdate call inside the
            // transaction writes them all.
            items.add(albumInfo)
            realm.copyToRealmOrUpdate(items)
        }
    }

}

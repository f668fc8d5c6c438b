/*
 * Holds several unrelated callbacks in one class: e binds a view, execute changes Realm data, and
 * `action` picks the branch and the types that first and second are cast to. Each method numbers
 * its actions separately, so action 2 fills an item-detail section in e but links an outfit to
 * ideas in execute. The view branches set up a switch, a weather row, an editor section, rule
 * chips and a visibility. The transaction branches link items or outfits, set a colour or album,
 * replace weather records, import an idea image and prune package contents.
 */
package app.callbacks

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import app.model2.Album2 as Album
import app.model2.Closet as ClosetPackage
import app.model2.Diary
import app.model2.Outfit as Idea
import app.model2.Item
import app.model2.Outfit2 as Outfit
import app.model2.Combination as OutfitRandomRule
import app.model2.Category2 as Picture
import app.model2.Source
import app.model2.Weather as TimelineRecord
import app.callbacks.AutoCutoutCheckListener as OptionBinder
import com.flyco.roundview.RoundLinearLayout
import com.google.android.flexbox.FlexboxLayoutManager
import app.model.ItemDetailRenderSection
import dates.DateUtils as VisibilityUtils
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmResults
import io.realm.internal.RealmObjectProxy
import io.realm.log.RealmLog
import java.io.File
import java.util.UUID
import kotlin.jvm.internal.Ref
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.feature.AutoCutoutSettingActivity
import tech.weldator.simplecloset.feature.CalendarFragment
import tech.weldator.simplecloset.feature.ComposeIdeaFragment
import tech.weldator.simplecloset.feature.ComposeItemActivity
import tech.weldator.simplecloset.feature.ComposeItemFragment
import tech.weldator.simplecloset.feature.ComposeOutfitActivity
import tech.weldator.simplecloset.feature.DispatchingListener as FeatureActionDispatcher
import tech.weldator.simplecloset.feature.MultiActionListener as FeatureViewActionDispatcher
import tech.weldator.simplecloset.feature.IdeasActivity
import tech.weldator.simplecloset.feature.OutfitRandomRulesActivity
import tech.weldator.simplecloset.feature.PackageContentsActivity
import tech.weldator.simplecloset.models.ItemDetailProperty
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.ImageManager
import java.util.ArrayList

/**
 * first and second are cast separately in each branch, so callers must pair them with the action
 * they mean; a mismatched pair throws ClassCastException when the branch runs, not when the object
 * is built.
 */
class MultiActionListener(val first: Any?, val second: Any?, val action: Int) : vi.b_2.a_2, Realm.Transaction {
    override fun e(view: View) {
        // Any action other than 0 to 3 falls to apply4, where first and second may be null; in the
        // other branches the view's runtime type must match as well.
        when (action) {
            0 -> apply0(view as Switch, first as AutoCutoutSettingModel, second as AutoCutoutSettingActivity)
            1 -> apply1(view as LinearLayout, first as TimelineModel, second as vi.b_2)
            2 -> apply2(view as LinearLayout, first as ItemDetailRenderSection, second as ComposeItemFragment)
            3 -> apply3(view as RecyclerView, first as OutfitRandomRule, second as OutfitRandomRulesActivity)
            else -> apply4(view as RoundLinearLayout, first as TimelineRecord?, second as String?)
        }
    }

    override fun execute(realm: Realm) {
        // Any action other than 0 to 5 runs execute6, and only action 4 uses the realm argument.
        when (action) {
            0 -> execute0(first as ArrayList<Idea>, second as ComposeItemActivity)
            1 -> execute1(first as ComposeItemFragment, second as String)
            2 -> execute2(first as ArrayList<Idea>, second as ComposeOutfitActivity)
            3 -> execute3(first as IdeasActivity, second as Album)
            4 -> execute4(realm, first as RealmResults<*>, second as Ref.ObjectRef<*>)
            5 -> execute5(first as Idea, second as Uri)
            else -> execute6(first as PackageContentsActivity, second as ClosetPackage)
        }
    }

    private fun apply0(view: Switch, dataModel: AutoCutoutSettingModel, activity: AutoCutoutSettingActivity) {
        // Setting isChecked fires whatever checked-change listener is attached, so it is removed
        // first; otherwise a recycled switch would report the model's value back as a user change.
        view.setOnCheckedChangeListener(null)
        view.isChecked = dataModel.checked
        view.setOnCheckedChangeListener(OptionBinder(activity, dataModel))
    }

    private fun apply1(view: LinearLayout, dataModel: TimelineModel, injector: vi.b_2) {
        if (null == dataModel.weather) {
            view.hide()
        } else {
            view.show()
            val iconAction = FeatureActionDispatcher(dataModel, 4)
            // The injector must be a vi.a_2 at runtime; each id gets a dispatcher built from the
            // same model, with 4 for the icon and 3 for the label.
            val defaultInjector = injector as vi.a_2
            defaultInjector.d(R.id.conditionIcon, iconAction)
            defaultInjector.d(R.id.temperatureLabel, FeatureViewActionDispatcher(dataModel, 3))
        } // end of if
    }

    private fun apply2(view: ViewGroup, config: ItemDetailRenderSection, fragment: ComposeItemFragment) {
        // Clearing first lets the section be bound again without stacking duplicate rows. Rows are
        // attached in config order, and Cover still calls attachView with null; e.g. [Name, Cover,
        // Price] gives attachView(nameView), attachView(null), attachView(priceView).
        view.removeAllViews()
        config.properties.forEach {
            // The when is an expression with no else, so every ItemDetailProperty must be listed;
            // a new one will not compile until it is mapped here.
            val itemView: LinearLayout? = when (it) {
                ItemDetailProperty.Cover -> null
                ItemDetailProperty.Name -> fragment.nameView
                ItemDetailProperty.Category -> fragment.categoryView
                ItemDetailProperty.Season -> fragment.seasonView
                ItemDetailProperty.Color -> fragment.colorView
                ItemDetailProperty.Location -> fragment.locationView
                ItemDetailProperty.Brand -> fragment.brandView
                ItemDetailProperty.Price -> fragment.priceView
                ItemDetailProperty.Size -> fragment.sizeView
                ItemDetailProperty.Link -> fragment.linkView
                ItemDetailProperty.PurchaseDate -> fragment.purchaseDateView
                ItemDetailProperty.Tag -> fragment.tagContainer
                ItemDetailProperty.Note -> fragment.noteView
                ItemDetailProperty.Outfit -> fragment.outfitView
                ItemDetailProperty.Idea -> fragment.ideaView
                ItemDetailProperty.WearDate -> fragment.wearDatesView
            } // end of when
            fragment.attachView(view, itemView)
        } // end of forEach
    }

    private fun apply3(view: RecyclerView, rule: OutfitRandomRule, activity: OutfitRandomRulesActivity) {
        // The layout manager is created only on the first bind; a recycled RecyclerView keeps the
        // one it has.
        if (null == view.layoutManager) {
            val manager = FlexboxLayoutManager(view.context)
            manager.setJustifyContent(0)
            manager.setAlignItems(2)
            manager.setFlexDirection(0)
            manager.setFlexWrap(1)
            view.layoutManager = manager
        }

        // Rule items come first with type 2, then one type-1 entry per part of the label split on
        // exact " + ". Example: "Top + Shoes" adds "Top" and "Shoes", "Top+Shoes" stays one entry,
        // and an empty label adds one empty entry.
        val data: ArrayList<RandomRuleItem> = arrayListOf()
        data.addAll(rule.items.map {
            RandomRuleItem(it, null, 2)
        })
        val labels = rule.label.split(" + ")
        data.addAll(labels.map { RandomRuleItem(null, it, 1) })

        // A new adapter is built on every bind and replaces the view's previous one.
        val itemAdapter = com.mikepenz.fastadapter.adapters.ItemAdapter<RandomRuleItem>()
        val fastAdapter = com.mikepenz.fastadapter.FastAdapter.with(itemAdapter)
        view.adapter = fastAdapter
        itemAdapter.set(data)
    }

    private fun apply4(view: RoundLinearLayout, data: TimelineRecord?, query: String?) {
        // A record with a null query gives true; any non-null query, even an empty one, gives
        // false.
        view.visibility = VisibilityUtils.toVisibility(data != null && query == null, true)
    }

    private fun execute0(data: ArrayList<Idea>, activity: ComposeItemActivity) {
        // Each idea gets the current item only if none of its items has the same id, so a repeat
        // run adds nothing; currentItem must be non-null whenever the list is non-empty.
        for (one in data.iterator()) {
            val itemIds = one.queryItems().map { it.readId() }
            if (!itemIds.contains(activity.currentItem!!.readId())) {
                one.items.add(activity.currentItem!!)
            }
        } // end of for
    }

    private fun execute1(fragment: ComposeItemFragment, colorCode: String) {
        // When no item is being edited, the assignment is skipped.
        fragment.editingItem?.color = colorCode
    }

    private fun execute2(data: ArrayList<Idea>, activity: ComposeOutfitActivity) {
        // Same rule as execute0 for outfits: accessory ids are compared with the current outfit's
        // id, which must be non-null.
        for (one in data.iterator()) {
            val outfitIds = one.accessories.map { it.id }
            if (!outfitIds.contains(activity.currentOutfit!!.getIdValue())) {
                one.accessories.add(activity.currentOutfit!!)
            }
        } // end of for
    }

    private fun execute3(activity: IdeasActivity, album: Album) {
        // An empty selection changes nothing.
        for (one in activity.selectedIdeas) {
            one.setUser(album)
        } // end of for
    }

    private fun execute4(realm: Realm, existWeathers: RealmResults<*>, weather: Ref.ObjectRef<*>) {
        // c and T resolve through with(CalendarFragment); c runs only on non-empty results, while
        // T runs every time and needs weather.element to be a RealmModel.
        with(CalendarFragment) {
            if (!existWeathers.isEmpty()) {
                existWeathers.c()
            }
            realm.T(weather.element as RealmModel)
        } // end of with
    }

    private fun execute5(target: Idea, sourceImageUri: Uri) {
        // The old name is read before the rename so that its file can be moved to the trash
        // afterwards.
        var importedImageFileName: String? = null
        var originalImageFileName = target.readName()
        with(ComposeIdeaFragment) {
            val finder = ImageManager
            val closetId = DBHelper.currentClosetId()
            // targetType is fixed to the idea class, so the when always yields (false, "idea").
            val targetType: Class<*> = Idea::class.java
            val (isCompress, prefix) = when (targetType) {
                Item::class.java -> Pair(true, "item")
                Picture::class.java -> Pair(false, "picture")
                Outfit::class.java -> Pair(false, "outfit")
                Idea::class.java -> Pair(false, "idea")
                Diary::class.java -> Pair(false, "diary")
                Source::class.java -> Pair(false, "source")
                else -> Pair(false, "normal")
            } // end of when
            // A null result writes nothing, leaves importedImageFileName null, and the return
            // below ends the import with the idea unchanged.
            val compress: ImageManager.CompressResult? = finder.compressUri(sourceImageUri, isCompress)
            if (null != compress) {
                val imageLocation = File(finder.getImageDir(closetId))
                safeCreateDirectory(imageLocation.path)

                // The name is the prefix, an underscore, a random UUID and an extension, jpg for
                // JPEG and png for any other format, e.g. idea_<uuid>.png.
                importedImageFileName = buildString {
                    this.append(prefix)
                    this.append('_')
                    this.append(UUID.randomUUID().toString())
                    this.append('.')
                    this.append(if (Bitmap.CompressFormat.JPEG == compress.format) "jpg" else "png")
                } // end of buildString
                val destImagePath = imageLocation.path + "/" + importedImageFileName

                val content = compress.content
                // Content that is not a Bitmap must be a ByteArray, or the cast throws.
                if (content is Bitmap) {
                    finder.writeBitmapToFile(content, destImagePath, compress.format)
                } else {
                    finder.writeBytesToFile(content as ByteArray, destImagePath)
                } // end of if
            } // end of if
            // return@with leaves the with block, which is the rest of the method.
            if (null == importedImageFileName) return@with
            val importedImageAbsolutePath = finder.getImagePath(importedImageFileName, closetId)
            // The idea is renamed only if a file exists at the path getImagePath gives for the new
            // name.
            if (!File(importedImageAbsolutePath).exists()) return@with

            // A managed idea outside a transaction gets its own write transaction, committed on
            // success and cancelled and rethrown on failure; otherwise the name is set directly,
            // which for a managed idea needs the caller's transaction to be open.
            if (target is RealmObjectProxy && !target.realmInstance().isInTransaction) {
                val realm = target.realmInstance()
                realm.beginTransaction()
                try {
                    target.setName(importedImageFileName!!)
                    realm.commitTransaction()
                } catch (e: Throwable) {
                    if (realm.isInTransaction) {
                        realm.cancelTransaction()
                    } else {
                        RealmLog.c("Could not cancel transaction, not currently in a transaction.")
                    }
                    throw e
                }
            } else {
                target.setName(importedImageFileName!!)
            }

            // An empty original name means no earlier image; otherwise the old file, the trash
            // directory and the old name go to a_2.a, then the old file to a_2.c.
            if (originalImageFileName.isNotEmpty() && originalImageFileName != importedImageFileName) {
                val trashImagePath = finder.getTrashDir()
                safeCreateDirectory(trashImagePath)
                val oldImageFile = File(finder.getImagePath(originalImageFileName, closetId))
                ando.file.core.a_2.a(oldImageFile, trashImagePath, originalImageFileName)
                ando.file.core.a_2.c(oldImageFile)
            } // end of if
        } // end of with
    }

    private fun execute6(target: PackageContentsActivity, contents: ClosetPackage) {
        with(PackageContentsActivity) {
            // Only Item and Outfit packages change; a selected item id is removed from both items
            // and activeItems.
            when (target.contentType) {
                ContentType.Item -> {
                    val totalCount = contents.items.size
                    // Walking from the end keeps removeAt from shifting unvisited positions: with
                    // ids [A, B, C] and B selected, k=2 keeps C, k=1 removes B and k=0 still reads
                    // A.
                    for (k in totalCount - 1 downTo 0) {
                        if (target.selectedIds.contains(contents.items[k]!!.readId())) {
                            contents.items.removeAt(k)
                        } // end of if
                    } // end of for

                    val packedCount = contents.activeItems.size
                    for (k in packedCount - 1 downTo 0) {
                        if (target.selectedIds.contains(contents.activeItems[k]!!.readId())) {
                            contents.activeItems.removeAt(k)
                        } // end of if
                    } // end of for
                }
                ContentType.Outfit -> {
                    val totalCount = contents.outfits.size
                    for (k in totalCount - 1 downTo 0) {
                        if (target.selectedIds.contains(contents.outfits[k]!!.getIdValue())) {
                            contents.outfits.removeAt(k)
                        } // end of if
                    } // end of for
                }
                else -> {} // do nothing
            } // end of when
        }
    }

    // Creates the directory, replacing a plain file that occupies its path.
    private fun safeCreateDirectory(path: String?) {
        if (File(path).isDirectory) return
        if (path.isNullOrBlank()) return
        val directory = File(path)
        if (directory.exists()) {
            // A plain file at the path is deleted and replaced by the directory, and mkdirs also
            // creates missing parents; the Boolean results of delete and mkdirs are not checked.
            if (!directory.isDirectory) {
                directory.delete()
                directory.mkdirs()
            }
        } else {
            directory.mkdirs()
        }
    }

} // end of MultiActionListener class

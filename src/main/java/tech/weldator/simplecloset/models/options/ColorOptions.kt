/*
 * Presents stored color tags as a multi-select option list capped at four picks, and, when a
 * source image is given, extracts its dominant color in the background to preselect a match or add
 * a candidate swatch. Binding the recycler view builds the adapter and calls refresh, which
 * queries the tags, registers a change listener and rebuilds the rows. onPopupShown reads those
 * tags, so refresh must have run first. Extraction results are applied on the main thread only if
 * no newer request started, and the dismiss callback cancels the job and scope and detaches the
 * listener.
 */
package tech.weldator.simplecloset.models.options

import ai.onnxruntime.a_2
import android.content.Context
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import listadapter.MultiTypeAdapter as ItemAdapter
import listadapter.ItemBinder
import app.closet.manage.ResultsChangeListener
import appinfo.ChangeSetChecker
import app.model.ImageSource
import app.model2.ColorTag
import app.options.BaseOptions
import app.options.ColorModel
import app.options.OptionItemBinder
import text.StringUtils
import io.realm.RealmResults
import io.realm.Sort
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.CustomType
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.setHexBackground
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.addEmptyCell
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.utils.getQuantityText
import tech.weldator.simplecloset.vendors.coloranalysis.DominantColorExtractor
import viewholder.ViewBinder

class ColorOptions(
    selectedItems: ArrayList<Any?> = arrayListOf(),
    private val sourceImage: ImageSource? = null,
    private var candidateHex: String? = null,
) : BaseOptions(selectedItems) {

    /**
     * The footer in bindFooter has exactly four swatch slots, so this cap and the text below must
     * stay in step with it.
     */
    override fun getMaxSelectionCount(): Int = 4
    override fun getMaxSelectionCountText(): String =
        getQuantityText(R.plurals.option_max_selection_count_text_color, 4, 4)

    /**
     * Everything launched here is cancelled together on dismiss; Main is the default context so
     * continuations may touch views.
     */
    private val scope = CoroutineScope(ChangeSetChecker.newJob() + Dispatchers.Main)
    private val mutex = Mutex()
    /**
     * Incremented on the main thread for each popup show and read from the background extraction,
     * so a running request can tell it has been superseded.
     */
    @Volatile
    private var requestVersion = 0
    private var extractJob: Job? = null

    private lateinit var colors: RealmResults<ColorTag>
    private var colorsListener: ResultsChangeListener? = null
    /**
     * Remembered from the last bindFooter call so refresh and extraction results can redraw the
     * swatches; null until the footer is first bound.
     */
    private var container: LinearLayout? = null

    init {
        title = getFormattedString(R.string.item_color)
        setType(CustomType.Color)
        allowMultiple = true
        showPopupOnOpen = false
        // Auto selection is offered only when there is an image to extract from.
        autoSelectEnabled = sourceImage != null
        // The listener guard covers a popup dismissed before refresh ever assigned colors.
        onDismissCallback = {
            extractJob?.cancel()
            scope.cancel()
            if (::colors.isInitialized && colorsListener != null) {
                colors.removeChangeListener(colorsListener!!)
            }
        }
    }

    override fun bindRecyclerView(recyclerView: RecyclerView) {
        adapter = ItemAdapter().apply {
            addEmptyCell()
            register(R.layout.option_item_view, ColorItemBinder(OptionItemBinder(this@ColorOptions, 3)))
            attachTo(recyclerView)
        }
        // refresh needs the adapter created above, because buildItems writes into it.
        refresh()
    }

    override fun onPopupShown(context: Context) {
        val image = sourceImage ?: return
        // The hex values are mapped here, before the work leaves the main thread, so the
        // background code never reads the realm results.
        val hexes = colors.map { it.hex }
        val appContext = context.applicationContext
        // Example: two quick shows give versions 1 and 2; job 1 is cancelled, and if it still
        // reaches the lock it sees 1 != 2 and yields null.
        val version = ++requestVersion
        extractJob?.cancel()
        extractJob = scope.launch(Dispatchers.Default) {
            // Requests superseded by a newer one skip the extraction.
            val result = mutex.withLock {
                if (version != requestVersion) {
                    null
                } else {
                    // The mutex lets at most one decode and extraction run at a time; any failure,
                    // including a missing bitmap, becomes null and leaves the popup unchanged.
                    runCatching {
                        val bitmap = image.decodeBitmap(0, 0)
                            ?: throw IllegalStateException("Unable to load source image")
                        try {
                            DominantColorExtractor(appContext).extractColors(bitmap, hexes)
                        } finally {
                            // The decoded bitmap is recycled unless it is the very object the
                            // image holds, so a shared bitmap is not freed.
                            if (image.bitmap !== bitmap) bitmap.recycle()
                        }
                    }.getOrNull()
                }
            }
            withContext(Dispatchers.Main) {
                // Checked again because a newer show may have started while extraction ran.
                if (version != requestVersion || result == null) return@withContext
                // Kept so buildItems can add it as an extra row when no stored tag has that hex.
                candidateHex = result.dominantHex
                // Preselection happens only below the cap, and the matched stored hex wins over
                // the raw dominant one. Example: with three picks and matchedHex null, dominantHex
                // is added unless already picked, making four.
                if (selectedItems.size < maxSelectionCount) {
                    val selectedHex = result.matchedHex ?: result.dominantHex
                    val selected = selectedItems
                        .filterIsInstance<ColorTag>()
                        .any { StringUtils.hexEquals(it.hex, selectedHex) }
                    if (!selected) {
                        // Reuses the stored tag with the same hex if one exists, otherwise adds a
                        // new ColorTag built from the hex alone.
                        val existing = colors.firstOrNull { StringUtils.hexEquals(it.hex, selectedHex) }
                        selectedItems.add(existing ?: ColorTag(null, selectedHex, 0))
                    }
                }
                buildItems(colors)
                container?.let { bindFooter(it) }
            }
        }
    }

    override fun refresh() {
        // The old listener is removed before the results are replaced, so repeated refreshes leave
        // one listener attached.
        if (::colors.isInitialized && colorsListener != null) {
            colors.removeChangeListener(colorsListener!!)
        }
        colors = a_2.e(DBHelper.instance, ColorTag::class.java, "position", Sort.ASCENDING) as RealmResults<ColorTag>
        colorsListener = ResultsChangeListener(this, 3)
        colors.addChangeListener(colorsListener!!)
        buildItems(colors)
        container?.let { c -> bindFooter(c) }
    }

    override fun bindFooter(container: LinearLayout) {
        this.container = container
        // With nothing selected the whole footer is hidden.
        if (selectedItems.isEmpty()) {
            container.hide()
            return
        }
        container.show()

        // Expects the swatch row as child 1 of the container with four swatch children; slot i
        // shows selectedItems[i] and is hidden past the list size, so two picks show slots one and
        // two only. The casts assume every selected item is a ColorTag.
        val wrapper = container.getChildAt(1) as LinearLayout
        val colorView1 = wrapper.getChildAt(0)
        val colorView2 = wrapper.getChildAt(1)
        val colorView3 = wrapper.getChildAt(2)
        val colorView4 = wrapper.getChildAt(3)

        if (selectedItems.size < 1) {
            colorView1.hide()
        } else {
            colorView1.show()
            colorView1.setHexBackground(12F, (selectedItems[0] as ColorTag).hex)
        }

        if (selectedItems.size < 2) {
            colorView2.hide()
        } else {
            colorView2.show()
            colorView2.setHexBackground(12F, (selectedItems[1] as ColorTag).hex)
        }

        if (selectedItems.size < 3) {
            colorView3.hide()
        } else {
            colorView3.show()
            colorView3.setHexBackground(12F, (selectedItems[2] as ColorTag).hex)
        }

        if (selectedItems.size < 4) {
            colorView4.hide()
        } else {
            colorView4.show()
            colorView4.setHexBackground(12F, (selectedItems[3] as ColorTag).hex)
        }
    }

    override fun show(
        context: Context,
        singleSelect: Boolean,
        onConfirm: (ArrayList<Any?>) -> Unit,
        onCancel: () -> Unit
    ) {
        // Callbacks are stored before showPopup so they are in place once the popup opens.
        this.singleSelect = singleSelect
        this.onConfirm = onConfirm
        this.onCancelCallback = onCancel
        showPopup(context)
    }

    fun buildItems(list: List<ColorTag>) {
        val items = arrayListOf<Any>()
        // The candidate is added first, and only when no stored tag shares its hex, so it never
        // duplicates a stored row.
        candidateHex?.let { hex ->
            if (list.none { StringUtils.hexEquals(it.hex, hex) }) {
                val selected = selectedItems
                    .filterIsInstance<ColorTag>()
                    .any { StringUtils.hexEquals(it.hex, hex) }
                items.add(ColorModel(ColorTag(null, hex, 0), selected))
            }
        }
        // Selection is matched by hex with hexEquals rather than by identity, so any selected tag
        // with the same hex marks the row.
        list.forEach { item ->
            val selected = selectedItems
                .filterIsInstance<ColorTag>()
                .any { StringUtils.hexEquals(it.hex, item.hex) }
            items.add(ColorModel(item, selected))
        }
        // A placeholder row stands in when there are no tags and no candidate.
        if (items.isEmpty()) items.add(createEmptyView())
        adapter.updateData(items)
    }

    /**
     * Passes every bind straight to the wrapped binder.
     */
    class ColorItemBinder(private val binder: ItemBinder) : ItemBinder {
        override fun bind(data: Any?, injector: ViewBinder) {
            binder.bind(data, injector)
        }
    }
}

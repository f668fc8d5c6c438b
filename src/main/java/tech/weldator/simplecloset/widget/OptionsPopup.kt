/*
 * Builds a bottom popup whose title, header buttons, search bar, list, index and footer are all
 * configured from a BaseOptions delegate. onCreate reads the delegate's flags to set each
 * control's visibility and wires every click back to a delegate action such as confirm, reset,
 * cancel or opening a manager. It then hands the RecyclerView, IndexableLayout and preview footer
 * to the delegate for binding. Height also comes from the delegate, and dismissal is forwarded
 * through the delegate's optional callback.
 */
package tech.weldator.simplecloset.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.util.n_2
import appstate.ActivityHolder
import me.yokeyword.indexablerv.IndexableLayout
import app.options.BaseOptions
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.isVisible
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.setTintedDrawable
import app.ui.OptionsSearchEditorListener
import app.ui.OptionsSearchWatcher
import helpers.toVisibility
import views.toVisibilityOrInvisible

/**
 * The delegate is fixed at construction and is the only source of text, flags and actions for this
 * popup.
 */
@SuppressLint("ViewConstructor")
class OptionsPopup(
    context: Context,
    val delegate: BaseOptions,
) : CustomBottomPopupView(context) {

    companion object {
        /**
         * A getLayoutId result equal to this means the delegate gave no height, so the superclass
         * height applies.
         */
        const val UNSET_HEIGHT = 0
    }

    /**
     * Both are assigned in onCreate, and reading either one earlier throws.
     */
    lateinit var recyclerView: RecyclerView
    lateinit var indexedLayout: IndexableLayout

    override fun getImplLayoutId() = R.layout.options_popup

    /**
     * Takes 80 percent of the n_2.s value and truncates it, so 2000 gives 1600.
     */
    override fun getMaxHeight() = (n_2.s(context) * 0.8F).toInt()

    override fun getPopupHeight(): Int {
        // Search mode always uses the full max height and ignores any delegate value.
        if (delegate.searchEnabled) {
            return maxHeight
        }
        val layoutId = delegate.getLayoutId()
        // A nonzero delegate value is returned as the height; with 0 the superclass decides.
        return if (layoutId != UNSET_HEIGHT) layoutId else super.getPopupHeight()
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.titleLabel).text = delegate.title

        val doneButton = findViewById<TextView>(R.id.doneButton).also {
            it.visibility = delegate.allowMultiple.toVisibility(true)
        }
        doneButton.setOnClickAction {
            delegate.confirm()
        }

        val clearButton = findViewById<TextView>(R.id.clearButton).also {
            it.visibility = delegate.showPopupOnOpen.toVisibilityOrInvisible(true)
        }
        clearButton.setOnClickAction {
            delegate.reset()
        }

        val deselectButton = findViewById<TextView>(R.id.deselectButton).also {
            it.visibility = (delegate.deselectable || delegate.singleSelect).toVisibilityOrInvisible(true)
        }
        deselectButton.setOnClickAction {
            delegate.cancel()
        }

        findViewById<View>(R.id.deselectButtonSeparator).also {
            // This must run after the three buttons' visibilities are set, since it reads them.
            // The separator shows only when deselect is visible next to done or clear.
            it.visibility = (deselectButton.isVisible() && (doneButton.isVisible() || clearButton.isVisible())).toVisibility(true)
        }

        val noUpdateView = findViewById<LinearLayout>(R.id.noUpdateView).also {
            it.visibility = delegate.singleSelect.toVisibility(true)
        }
        if (delegate.searchEnabled) {
            // In search mode the row's top margin is dropped. The params object is reassigned so
            // the view picks up the change.
            val params = noUpdateView.layoutParams as LinearLayout.LayoutParams
            params.topMargin = 0
            noUpdateView.layoutParams = params
        }

        val negativeButton = findViewById<View>(R.id.noUpdateButton)
        negativeButton.setOnClickAction {
            // The reset runs first, so the following confirm sees the reset state.
            delegate.reset()
            delegate.confirm()
        }
        findViewById<View>(R.id.unsetButton).setOnClickAction {
            delegate.cancel()
        }

        val settingButton = findViewById<ImageView>(R.id.settingButton).also {
            it.visibility = delegate.clearOnCancel.toVisibility(true)
        }
        settingButton.setOnClickAction {
            // ActivityHolder.activity must be set by the time of the click, because the non-null
            // assertion throws otherwise.
            delegate.openManager(ActivityHolder.activity!!)
        }
        val addButton = findViewById<ImageView>(R.id.addButton).also {
            // This copies the setting button's visibility, and addButtonHidden can then override
            // it, so these two steps must stay in this order.
            it.visibility = settingButton.visibility
        }
        if (delegate.addButtonHidden) {
            addButton.hide()
        }
        addButton.setOnClickAction {
            delegate.openRouter(context)
        }
        val infoButton = findViewById<ImageView>(R.id.infoButton)
        infoButton.setTintedDrawable(R.color.text1, R.drawable.button_info)
        infoButton.visibility = delegate.showInfo.toVisibility(true)
        infoButton.setOnClickAction {
            delegate.onAttach(context)
        }
        val colorButton = findViewById<ImageView>(R.id.colorButton)
        colorButton.visibility = delegate.showColor.toVisibility(true)
        colorButton.setOnClickAction {
            delegate.onPopupShown(context)
        }

        findViewById<View>(R.id.searchView).visibility = delegate.searchEnabled.toVisibility(true)
        if (delegate.searchEnabled) {
            val searchField = findViewById<EditText>(R.id.searchField)
            val clearButton = findViewById<ImageView>(R.id.searchClearButton)
            searchField.addTextChangedListener(OptionsSearchWatcher(clearButton, this))
            searchField.setOnEditorActionListener(OptionsSearchEditorListener(this))
            clearButton.setOnClickAction {
                // Clearing the field is an ordinary text change, so it also reaches the
                // OptionsSearchWatcher.
                searchField.setText("")
            }
        }

        recyclerView = findViewById(R.id.recyclerView)
        // The delegate binds the list before the layout manager is attached on the next line.
        delegate.bindRecyclerView(recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)


        indexedLayout = findViewById<IndexableLayout>(R.id.indexedLayout).also {
            it.setLayoutManager(LinearLayoutManager(context))
            it.c = false
            it.d()
        }
        // The layout is configured first and then bound. It stays bound even when hidden for a
        // delegate that is not indexed.
        delegate.bindIndexLayout(indexedLayout)
        if (!delegate.indexed) {
            indexedLayout.hide()
        }

        val previewView = findViewById<LinearLayout>(R.id.previewView)
        // The footer is hidden before binding, so it stays hidden unless bindFooter shows it.
        previewView.hide()
        delegate.bindFooter(previewView)
    }

    override fun t() {
        // This invokes the delegate's dismiss callback when one is set, and does nothing when it
        // is null.
        delegate.onDismissCallback?.invoke()
    }
}

/*
 * A single class that stands in for many small callbacks, picking its behaviour from an integer
 * kind and casting an untyped target to whatever that behaviour needs. It serves as a Realm write
 * transaction, a row binder, a per-view styler, a keyboard visibility listener, an RxJava Action
 * and error Consumer, and an image viewer callback. For rows, bind forwards to g, which hands the
 * row's views to listener objects built from the target and the row model. Some of those are new
 * instances of this class, whose e then styles one view. Each kind must be paired with the
 * matching target type, or a ClassCastException is thrown.
 */
package sticker.drawable

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cbman.roundimageview.RoundImageView
import com.flyco.roundview.RoundLinearLayout
import com.flyco.roundview.RoundTextView
import com.lxj.xpopup.core.ImageViewerPopupView
import app.model2.Diary
import app.model2.Item2 as Item
import app.model2.Outfit
import app.model2.Photo
import app.model2.Combination as RandomRule
import app.model2.Subcategory as SubCategory
import helpers.dpToPx
import helpers.formatDate
import helpers.hiddenIf
import helpers.visibleIf
import app.model.ImageSource
import io.realm.Realm
import io.realm.d0_2
import app.callbacks.AutoCutoutSettingModel
import app.callbacks.BodySizeModel
import app.callbacks.ActionClickListener as CellClickDispatcher
import app.callbacks.CallbackHandler as CellDispatcher
import app.callbacks.CloudPointsItemModel
import app.callbacks.ContentItemModel
import app.callbacks.ContentListItemModel
import app.callbacks.ContentModel
import common.ContentItem as ContentPickerItemModel
import app.callbacks.CurrencyRowModel
import app.callbacks.DetailListSettingItem
import app.callbacks.DetailPropertySettingItem
import app.callbacks.MoreSettingModel
import app.callbacks.MultiCurrencySettingModel
import app.callbacks.OptionSettingModel
import app.callbacks.CategoryModel as PickerOptionModel
import tech.weldator.simplecloset.feature.ActivityClickListener
import app.callbacks.ActionClickListener2 as RowClickDispatcher
import app.callbacks.MultiActionListener as RowDispatcher
import app.callbacks.ItemBinder as SeparatorDispatcher
import app.callbacks.SettingSeparatorModel
import app.callbacks.StatsViewConsumer as StatsCellDispatcher
import app.callbacks.StatsValueModel
import app.callbacks.TimelineModel
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.ContentListLayout
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.setMargins
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.feature.AddRandomRuleActivity
import tech.weldator.simplecloset.feature.BodySizeActivity
import tech.weldator.simplecloset.feature.CollageToolItemType
import tech.weldator.simplecloset.feature.ComposeIdeaActivity
import tech.weldator.simplecloset.feature.ComposeIdeaFragment
import tech.weldator.simplecloset.feature.ComposeItemActivity
import tech.weldator.simplecloset.feature.ComposeItemFragment
import tech.weldator.simplecloset.feature.ComposeWeatherActivity
import tech.weldator.simplecloset.feature.ContentListFragment
import tech.weldator.simplecloset.feature.MultiActionListener as FeatureBindDispatcher
import tech.weldator.simplecloset.feature.ActivityClickListener2 as FeatureClickDispatcher
import tech.weldator.simplecloset.feature.ListenerDispatcher as FeatureInjectDispatcher
import tech.weldator.simplecloset.feature.MultiActionClickListener2 as FeatureItemClickDispatcher
import tech.weldator.simplecloset.feature.ViewBinder as FeaturePairDispatcher
import tech.weldator.simplecloset.feature.DispatchingListener as FeatureViewDispatcher
import tech.weldator.simplecloset.feature.LoginActivity
import tech.weldator.simplecloset.feature.OutfitRandomRulesActivity
import tech.weldator.simplecloset.feature.ProActivity
import tech.weldator.simplecloset.feature.StatsPropertyValuesFragment
import tech.weldator.simplecloset.models.net.ProFeature
import tech.weldator.simplecloset.models.net.ProReview
import tech.weldator.simplecloset.utils.ImageManager
import tech.weldator.simplecloset.utils.getColor as colorOf
import tech.weldator.simplecloset.utils.getFormattedString as stringOf
import www.linwg.org.lib.LCardView

/**
 * Shared callback implementation; [kind] selects which behaviour runs for the given [target].
 */
class CallbackDispatcher(
    val target: Any?,
    val kind: Int,
) : Realm.Transaction, listadapter.ItemBinder, vi.b_2.a_2, net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener, ac.d_2, io.reactivex.functions.Action, io.reactivex.functions.Consumer<Throwable> {
    /**
     * Runs inside a Realm write transaction, so every change made here, including a kind 1 block's
     * writes, is committed or rolled back together.
     */
    override fun execute(realm: Realm) {
        when (kind) {
            0 -> {
                // Kind 0 expects a Photo target and hands it to the realm.
                val photo = target as Photo
                realm.I(photo)
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val block = target as () -> Unit
                block()
            }
            else -> {
                // Any kind other than 0 or 1 treats the target as a d0_2 collection of outfits.
                @Suppress("UNCHECKED_CAST")
                val outfits = target as d0_2<Outfit>
                for (outfit in outfits) {
                    // Remove the image files of the outfit and of each of its items.
                    ImageManager.deleteImageByName(outfit.image)
                    // The image names are read from the outfit and its items before the calls on
                    // the items list and on the whole collection further down.
                    for (item in outfit.items) {
                        ImageManager.deleteImageByName(item.image)
                    }
                    outfit.items.j()
                }
                outfits.c()
            }
        }
    }

    /**
     * Styles one view of a row from the target, casting itemView to the widget each kind expects;
     * a mismatched view throws ClassCastException. Kinds 4, 9, 10, 12 and 23, like any unlisted
     * number, fall to the Diary branch at the end.
     */
    override fun e(itemView: View) {
        when (kind) {
            0 -> {
                val item = target as Item
                (itemView as TextView).run {
                    setTextColor(colorOf(R.color.text1))
                    // The string template writes "null" when the category is missing; for example,
                    // category "Tops" and name "Shirt" give "Tops-Shirt", and no category gives
                    // "null-Shirt".
                    text = "${item.category?.name}-${item.name}"
                }
            }
            1 -> {
                val subCategory = target as SubCategory
                (itemView as RoundImageView).run {
                    val imageSource = ImageSource(subCategory.image)
                    imageSource.loadInto(this)
                    setDisplayBorder(false)
                }
            }
            2 -> {
                val i = target as AutoCutoutSettingModel
                (itemView as RoundLinearLayout).run {
                    i.cornerType.configRoundLinearLayout(this)
                }
            }
            3 -> {
                val model = target as SettingSeparatorModel
                (itemView as LinearLayout).run {
                    // The params object is changed and then assigned back to layoutParams so that
                    // the new height takes effect; a model height of 1 becomes dpToPx(1) pixels.
                    val params = layoutParams
                    params.height = dpToPx(model.height)
                    layoutParams = params
                    setBackgroundColor(colorOf(R.color.appBg))
                }
            }
            5 -> {
                val model = target as BodySizeModel
                (itemView as TextView).run {
                    text = model.target.name
                }
            }
            6 -> {
                val imagePath = target as String?
                (itemView as ImageView).run {
                    visibility = hiddenIf(imagePath.isNullOrEmpty(), true)
                    ImageSource(imagePath).loadInto(this)
                }
            }
            7 -> {
                val model = target as CloudPointsItemModel
                (itemView as TextView).run {
                    text = model.target.typeText
                }
            }
            8 -> {
                val type = target as CollageToolItemType
                (itemView as TextView).run {
                    // with brings the CollageActivity companion into scope so that its text()
                    // extension on the tool type can be called.
                    text = with(tech.weldator.simplecloset.feature.CollageActivity) { type.text() }
                }
            }
            11 -> {
                val fragment = target as ComposeItemFragment
                (itemView as RoundLinearLayout).run {
                    delegate.a(0)
                    // Existing children are cleared first so that binding the same row again does
                    // not add the cover view twice; the cover is attached before the optional
                    // image picker.
                    removeAllViews()
                    fragment.attachView(this, fragment.coverView)
                    fragment.imagePickerView?.let {
                        fragment.attachView(this, it)
                    }
                    val params = layoutParams as ViewGroup.MarginLayoutParams
                    params.leftMargin = 0
                    params.rightMargin = 0
                }
            }
            13 -> {
                val model = target as ContentListItemModel
                (itemView as TextView).run {
                    // Reads indexes 2 and 3, so titles needs at least four entries; a list of
                    // three throws IndexOutOfBoundsException.
                    val subtitle = model.titles[2]
                    text = subtitle
                    visibility = visibleIf(!subtitle.isBlank(), true)
                    // A blank fourth title allows the subtitle three lines, otherwise two, so the
                    // two texts share the available height.
                    maxLines = if (model.titles[3].isBlank()) 3 else 2
                }
            }
            14 -> {
                val model = target as ContentItemModel
                (itemView as TextView).run {
                    // The size check guards index 1; with a single title the label is hidden
                    // instead of throwing.
                    if (model.titles.size > 1) {
                        show()
                        text = model.titles[1]
                    } else {
                        hide()
                    }
                }
            }
            15 -> {
                val fragment = target as ContentListFragment
                (itemView as FrameLayout).run {
                    val isWaterfall = fragment.delegate.layout == ContentListLayout.Waterfall
                    // Waterfall layouts get an 8 dp bottom margin and every other layout gets
                    // none.
                    val gridMarginBottom = if (isWaterfall) dpToPx(8) else 0
                    setMargins(0, 0, 0, gridMarginBottom)
                }
            }
            16 -> {
                val model = target as ContentPickerItemModel
                (itemView as RoundLinearLayout).run {
                    model.cornerType.configRoundLinearLayout(this)
                }
            }
            17 -> {
                val model = target as PickerOptionModel
                (itemView as LCardView).run {
                    // Selected options use the primaryLight color, unselected ones frontTag.
                    setCardBackgroundColor(
                        colorOf(if (model.selected) R.color.primaryLight else R.color.frontTag)
                    )
                }
            }
            18 -> {
                val model = target as ContentModel
                (itemView as ImageView).run {
                    visibility = visibleIf(model.selected, true)
                }
            }
            19 -> {
                val model = target as MultiCurrencySettingModel
                (itemView as RoundLinearLayout).run {
                    model.cornerType.configRoundLinearLayout(this)
                }
            }
            20 -> {
                val model = target as CurrencyRowModel
                (itemView as TextView).run {
                    val cur = model.currency
                    // Code "usd" with symbol "$" gives "USD($)"; a null or empty symbol leaves
                    // just "USD".
                    var currencyName = cur.code.uppercase()
                    if (cur.symbol?.isNotEmpty() == true) {
                        currencyName += "(${cur.symbol})"
                    }
                    text = currencyName
                }
            }
            21 -> {
                val settingItem = target as DetailListSettingItem
                itemView.run {
                    // The view is removed from layout (GONE, not INVISIBLE) when disclosure is
                    // false.
                    visibility = if (!settingItem.disclosure) View.GONE else View.VISIBLE
                }
            }
            22 -> {
                val item = target as DetailPropertySettingItem
                (itemView as RoundLinearLayout).run {
                    item.cornerType.configRoundLinearLayout(this)
                }
            }
            24 -> {
                val item = target as MoreSettingModel
                (itemView as TextView).run {
                    text = item.title
                }
            }
            25 -> {
                val item = target as OptionSettingModel
                (itemView as TextView).run {
                    text = item.name
                }
            }
            26 -> {
                val review = target as ProReview
                (itemView as TextView).run {
                    text = "by " + review.from
                }
            }
            27 -> {
                val feature = target as ProFeature
                (itemView as ImageView).run {
                    val coverImage = feature.limit
                    visibility = visibleIf(coverImage.isNullOrBlank(), true)
                }
            }
            28 -> {
                val item = target as TimelineModel
                (itemView as TextView).run {
                    // The timeline date is formatted with a pattern taken from a string resource,
                    // so the pattern can change per locale.
                    text = formatDate(
                        item.date,
                        stringOf(R.string.calendar_timeline_cell_title_format),
                        true
                    )
                }
            }
            else -> {
                // The badge shows the image count: 3 images show "3", while a single image passes
                // false to visibleIf.
                val item = target as Diary
                (itemView as RoundTextView).run {
                    visibility = visibleIf(item.images.size > 1, true)
                    text = item.images.size.toString()
                }
            }
        }
    }

    /** Rows registered through an ItemBinder wrapper (ForwardingListener) arrive here. */
    override fun bind(data: Any?, injector: viewholder.ViewBinder) {
        // A null row model throws NullPointerException here, and the injector must also be a
        // vi.b_2 or the cast fails.
        g(data!!, injector as vi.b_2)
    }

    override fun g(
        model: Any,
        viewBinder: vi.b_2,
    ) {
        // Every branch casts viewBinder to vi.a_2 and passes it view ids paired with listener
        // objects that capture the target and, in some branches, the row model; kinds above 4 all
        // fall to the stats branch.
        when (kind) {
            0 -> {
                val activity = target as AddRandomRuleActivity
                val injector = viewBinder as vi.a_2
                // Kind 0 ignores the row model and only uses the activity for the root click
                // listener.
                injector.d(R.id.root, ai.onnxruntime.providers.a_2.j)
                injector.d(R.id.imageView, ai.onnxruntime.providers.a_2.k)
                injector.a(R.id.root, FeatureClickDispatcher(activity, 0))
            }
            1 -> {
                val fragment = target as ComposeIdeaFragment
                val injector = viewBinder as vi.a_2
                // The container id comes from the com.karumi.dexter R class rather than the app's
                // own R.
                injector.d(com.karumi.dexter.R.id.container, FeatureInjectDispatcher(fragment, 4))
            }
            2 -> {
                val fragment = target as ComposeItemFragment
                val injector = viewBinder as vi.a_2
                injector.d(R.id.tipLabel, FeatureViewDispatcher(fragment, 11))
                injector.d(R.id.closeButton, FeatureBindDispatcher(fragment, 5))
            }
            3 -> {
                val activity = target as OutfitRandomRulesActivity
                // Kind 3 expects each row model to be a RandomRule, and the same rule and activity
                // are captured by all three listeners.
                val rule = model as RandomRule
                val injector = viewBinder as vi.a_2
                injector.d(R.id.recyclerView, RowDispatcher(rule, activity, 3))
                injector.a(R.id.moreButton, FeatureItemClickDispatcher(activity, rule, 4))
                injector.a(R.id.actionView, RowClickDispatcher(activity, rule, 2))
            }
            4 -> {
                val activity = target as ProActivity
                val review = model as ProReview
                val injector = viewBinder as vi.a_2
                injector.d(R.id.titleLabel, FeatureBindDispatcher(review, 16))
                injector.d(R.id.detailLabel, FeatureInjectDispatcher(review, 15))
                // The author label is handled by this class again with kind 26, whose e branch
                // sets the text to "by " plus the review's from value.
                injector.d(R.id.fromLabel, CallbackDispatcher(review, 26))
                injector.a(R.id.root, ActivityClickListener(activity, 2))
            }
            else -> {
                val fragment = target as StatsPropertyValuesFragment
                val value = model as StatsValueModel
                val injector = viewBinder as vi.a_2
                // The title label takes a method reference to styleView on a fresh CellDispatcher
                // instead of a listener object.
                injector.d(R.id.titleLabel, CellDispatcher(value, 1)::styleView)
                injector.d(R.id.subtitleLabelLeft, StatsCellDispatcher(value, 0))
                injector.d(R.id.subtitleLabelright, FeatureInjectDispatcher(value, 19))
                injector.d(R.id.separator, SeparatorDispatcher(value, 3))
                injector.d(R.id.colorView, FeaturePairDispatcher(fragment, value, 6))
                injector.d(R.id.root, StatsCellDispatcher(value, 1))
                // The root id receives two listeners, a styler and a click handler, both holding
                // the same StatsValueModel.
                injector.a(R.id.root, CellClickDispatcher(fragment, value, 3))
            }
        }
    }

    /**
     * Called by the keyboard visibility library; the flag is true while the keyboard is open,
     * despite the parameter name. When the keyboard closes, the focused view loses focus.
     */
    override fun onVisibilityChanged(hasFocus: Boolean) {
        when (kind) {
            4 -> {
                val activity = target as BodySizeActivity
                if (!hasFocus) {
                    activity.currentFocus?.clearFocus()
                }
            }
            else -> {
                // Every kind except 4 expects a ComposeItemActivity target.
                val activity = target as ComposeItemActivity
                if (!hasFocus) {
                    activity.currentFocus?.clearFocus()
                }
                // The bottom container shows only when an item is loaded and the keyboard is
                // closed; opening the keyboard always passes false to visibleIf.
                activity.binding.bottomContainer.visibility =
                    visibleIf(activity.hasCurrentItem() && !hasFocus, true)
            }
        }
    }

    /**
     * RxJava completion action; it ignores kind and expects a ComposeWeatherActivity, turning the
     * confirm button back on.
     */
    override fun run() {
        val activity = target as ComposeWeatherActivity
        activity.binding.toolbar.confirmButton.isEnabled = true
    }

    /**
     * Image viewer callback; the viewer and kind are ignored, and the shown position is passed to
     * selectIdea with true.
     */
    override fun a(view: ImageViewerPopupView, position: Int) {
        val activity = target as ComposeIdeaActivity
        activity.selectIdea(position, true)
    }

    /**
     * RxJava error consumer; the throwable is not inspected, and the send button is reset for any
     * error.
     */
    override fun accept(throwable: Throwable) {
        val activity = target as LoginActivity
        activity.resetSendButton()
    }
}

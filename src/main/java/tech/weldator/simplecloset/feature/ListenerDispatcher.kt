/*
 * Routes one object's view-binding, error, keyboard and image-viewer callbacks to screen-specific
 * code. The branch is chosen by the integer kind, and target is cast to the type that branch
 * expects. apply fills a single view from a model or screen, accept handles an emitted value for
 * the backup or login screen, onKeyboardVisibilityChanged clears focus on edit screens, and
 * onSrcViewUpdated moves a pager. Kind and target must be paired correctly at construction,
 * because a mismatched pair only fails, with a ClassCastException, when the callback fires. Each
 * method sends any kind it does not list to its own else branch.
 */
package tech.weldator.simplecloset.feature

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.callbacks.CategoryModel
import app.callbacks.CloudPointsItemModel
import app.callbacks.DetailListSettingItem
import app.callbacks.ImageModel
import app.callbacks.MultiCurrencySettingModel
import app.callbacks.ProductSelectionModel
import app.callbacks.SettingItemModel
import app.callbacks.SettingsCheckedListener2
import app.callbacks.StatsValueModel
import app.callbacks.DetailPropertyLabelsKt
import com.cbman.roundimageview.RoundImageView
import com.flyco.roundview.RoundLinearLayout
import com.flyco.roundview.RoundTextView
import com.lxj.xpopup.core.ImageViewerPopupView
import app.model2.Closet
import io.reactivex.functions.Consumer as ThrowingConsumer
import helpers.visibilityHiddenIf
import keyboard.KeyboardListener
import app.model.ImageSource
import popup.SourceViewListener
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.models.IdeaDetailProperty
import tech.weldator.simplecloset.models.ItemDetailProperty
import tech.weldator.simplecloset.models.OutfitDetailProperty
import tech.weldator.simplecloset.models.net.ProFeature
import tech.weldator.simplecloset.models.net.ProReview
import tech.weldator.simplecloset.utils.ApiEnv
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getColor
import tech.weldator.simplecloset.utils.getFormattedString
import viewholder.ViewBinder

/**
 * Shared view binder and callback for several screens; [kind] selects which one [target] belongs to.
 */
class ListenerDispatcher(val target: Any, val kind: Int) :
    ViewBinder.ViewAction<View>,
    ThrowingConsumer<Any>,
    SourceViewListener,
    KeyboardListener {
    /**
     * Each branch casts both target and view, and the view type is fixed per kind: kind 7 needs a
     * Switch, and kinds 4, 5 and 14 need a RoundLinearLayout. A layout change must keep these in
     * step. Kinds 1, 9, 10, 11 and 12 have no branch here and reach the StatsValueModel fallback.
     */
    override fun apply(view: View) {
        when (kind) {
            0 -> with(target as AutoCutoutSettingActivity) {
                (view as TextView).text = getFormattedString(settingType.guideRes)
            }

            2 -> with(target as CloudPointsItemModel) {
                (view as TextView).run {
                    this.text = target.pointsText
                    // The text is red when pointsText contains no minus sign and uses text1
                    // otherwise. For example, "+20" is red and "-20" uses text1.
                    setTextColor(if (!target.pointsText.contains("-")) getColor(R.color.red) else getColor(R.color.text1))
                }
            }

            3 -> with(target as ImageModel) {
                (view as RoundImageView).run {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    setDisplayBorder(false)
                    // uri is copied to a local so the null check can smart-cast it. When it is
                    // null, the image is loaded by pictureName instead.
                    val imageUri = uri
                    if (imageUri != null) {
                        ImageSource(uri = imageUri).loadInto(this)
                    } else {
                        ImageSource(pictureName).loadInto(this)
                    }
                }
            }

            4 -> with(target as ComposeIdeaFragment) {
                (view as RoundLinearLayout).run {
                    delegate.a(0)
                    // Old children are removed before the cover view is added, so binding the same
                    // view again does not stack copies of the cover.
                    removeAllViews()
                    addView(mCoverImageView)
                    (layoutParams as ViewGroup.MarginLayoutParams).run {
                        // Both side margins are zeroed, so no horizontal inset remains around the
                        // cover container.
                        leftMargin = 0
                        rightMargin = 0
                    }
                }
            }

            5 -> with(target as ComposeOutfitFragment) {
                (view as RoundLinearLayout).run {
                    delegate.a(0)
                    removeAllViews()
                    addView(coverView)
                    (layoutParams as ViewGroup.MarginLayoutParams).run {
                        leftMargin = 0
                        rightMargin = 0
                    }
                }
            }

            6 -> with(target as CategoryModel) {
                (view as TextView).run {
                    text = name
                    setTextColor(if (selected) getColor(R.color.primary) else getColor(R.color.text1))
                }
            }

            7 -> with(target as MultiCurrencySettingModel) {
                (view as Switch).run {
                    // The listener is detached before isChecked is set and reattached afterwards.
                    // This way, restoring the saved state during binding does not fire
                    // currencyListener as if the user had toggled the switch.
                    setOnCheckedChangeListener(null)
                    isChecked = this@with.enabled
                    setOnCheckedChangeListener(SettingsCheckedListener2.currencyListener)
                }
            }

            8 -> with(target as DetailListSettingItem) {
                (view as TextView).run {
                    val visibility = this@with.visibility
                    // A null visibility hides the row and skips both the text and the color below.
                    this.visibility = if (visibility != null) View.VISIBLE else View.GONE

                    if (visibility != null) {
                        // Cover properties of items, outfits and ideas get the fixed-show label
                        // instead of their visibility label. The color still follows visibility.
                        text = if (itemProperty == ItemDetailProperty.Cover
                            || outfitProperty == OutfitDetailProperty.Cover
                            || ideaProperty == IdeaDetailProperty.Cover
                        ) {
                            getFormattedString(R.string.content_detail_setting_fixed_show)
                        } else {
                            DetailPropertyLabelsKt.visibilityLabel(visibility)
                        }

                        setTextColor(getColor(DetailPropertyLabelsKt.visibilityColor(visibility)))
                    }
                }
            }

            13 -> with(target as Closet) {
                (view as TextView).run {
                    // Item and outfit counts are always listed, and an archived closet adds a
                    // packed count from availableActiveItems. The parts are joined with a bullet,
                    // so three parts read "A • B • C".
                    val info = mutableListOf(
                        getFormattedString(R.string.package_item_count, this@with.queryActiveItems().size),
                        getFormattedString(R.string.package_outfit_count, this@with.outfits.size)
                    )

                    if (this@with.archived) {
                        info.add(getFormattedString(R.string.package_packed_count, this@with.availableActiveItems.size))
                    }

                    text = info.joinToString(" • ")
                }
            }

            14 -> with(target as ProductSelectionModel) {
                (view as RoundLinearLayout).run {
                    // A selected model uses primary and primaryLight in the two calls, and an
                    // unselected one uses frontTag for both.
                    delegate.e(
                        if (selected) getColor(R.color.primary) else getColor(R.color.frontTag)
                    )
                    delegate.a(
                        if (selected) getColor(R.color.primaryLight) else getColor(R.color.frontTag)
                    )
                }
            }

            15 -> with(target as ProReview) {
                (view as TextView).run {
                    text = detail
                }
            }

            16 -> with(target as ProFeature) {
                (view as TextView).run {
                    // Visibility is derived from whether subtitle is null or blank before the text
                    // is assigned.
                    visibility = visibilityHiddenIf(subtitle.isNullOrBlank(), true)
                    text = subtitle
                }
            }

            17 -> with(target as SettingItemModel) {
                (view as TextView).run {
                    text = desc
                    // A null descTextColor falls back to text4.
                    setTextColor(descTextColor ?: getColor(R.color.text4))
                }
            }

            18 -> with(target as SettingFragment) {
                (view as RoundTextView).run {
                    // valueOf throws IllegalArgumentException if the stored apiEnv string matches
                    // no ApiEnv constant name.
                    text =
                        ApiEnv.valueOf(SharedPreferencesUtils.apiEnv).name
                    // Tapping the label calls onApiEnvClicked on the owning fragment.
                    setOnClickAction { this@with.onApiEnvClicked() }
                }
            }

            else -> with(target as StatsValueModel) {
                (view as TextView).run {
                    text = subtitle2
                }
            }
        }
    }

    /**
     * The emitted value is ignored. Kind 1 sets loadFailed before updateViews so the refresh sees
     * the new flag, and every other kind is treated as the login screen and resets its send
     * button.
     */
    override fun accept(value: Any) {
        when (kind) {
            1 -> with(target as BackupActivity) {
                loadFailed = true
                updateViews()
            }

            else -> with(target as LoginActivity) {
                resetSendButton()
            }
        }
    }

    /**
     * On edit screens, focus is cleared only when the keyboard hides. On the web import screen,
     * hiding also clears the text view's focus and cursor, and the nav bar visibility follows the
     * keyboard on both show and hide.
     */
    override fun onKeyboardVisibilityChanged(visible: Boolean) {
        when (kind) {
            10 -> with(target as EditOptionActivity) {
                if (visible.not()) currentFocus?.clearFocus()
            }

            11 -> with(target as EditPackageActivity) {
                if (visible.not()) currentFocus?.clearFocus()
            }

            else -> with(target as WebImportActivity) {
                if (visible.not()) {
                    binding.textView.clearFocus()
                    binding.textView.isCursorVisible = false
                }

                binding.navBar?.visibility = visibilityHiddenIf(visible, true)
            }
        }
    }

    override fun onSrcViewUpdated(popupView: ImageViewerPopupView, position: Int) {
        // The pager is moved to the image the viewer popup now shows. binding must be non-null
        // here, or the !! throws.
        with(target as PhotoViewerHost) {
            (binding!!.pager as ViewPager2).setCurrentItem(position)
        }
    }
}

/*
 * Kotlin extensions for Android views. They cover visibility toggles that accept null, click
 * handlers gated on a user session, margin and layout-param helpers, window-coordinate rectangles,
 * a shake animation, drawable tinting and rounded hex-colored backgrounds. The helpers that take a
 * nullable receiver do nothing when it is null. The margin and layout helpers hard-cast
 * layoutParams to MarginLayoutParams, so the view must already carry such params.
 */
package tech.weldator.simplecloset.extensions

import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

import appstate.MessageEvent

import session.UserSession

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.MessageType
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.feature.LoginActivity
import tech.weldator.simplecloset.utils.getColor

import helpers.dpToPx
import org.greenrobot.eventbus.EventBus
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

fun View?.show() {
    this?.visibility = View.VISIBLE
}

fun View?.hide() {
    this?.visibility = View.GONE
}

/** show and hide called with the view as argument: show(view). */
@JvmName("showView")
fun show(view: View?) = view.show()

@JvmName("hideView")
fun hide(view: View?) = view.hide()

fun View?.makeInvisible() {
    this?.let { it.visibility = View.INVISIBLE }
}

/**
 * A null view counts as not visible, and INVISIBLE and GONE both return false.
 */
fun View?.isVisible(): Boolean =
    this?.let { it.visibility == View.VISIBLE } ?: false

/**
 * With no current UserSession the action is skipped. Inside a BaseActivity the login screen opens;
 * in any other context a StartAuth MessageEvent is posted on the default EventBus instead.
 */
fun View?.setOnClickWithSession(action: () -> Unit) {
    this?.setOnClickAction {
        if (UserSession.current != null) {
            action()
        } else {
            (context as? BaseActivity)?.let {
                LoginActivity.start(it, null)
            } ?: EventBus.getDefault().post(
                MessageEvent(type = MessageType.StartAuth)
            )
        }
    }
}

fun View?.setOnClickAction(action: (View) -> Unit) {
    this?.setOnClickListener(action)
}

fun TextView.setTextColorRes(@ColorRes res: Int) = setTextColor(
    getColor(res)
)

fun ImageView.setTintedDrawable(@ColorRes colorRes: Int, @DrawableRes drawableRes: Int) {
    // mutate gives this drawable its own state, so setTint does not recolor other users of the
    // same resource. A missing resource leaves drawable null, which clears the image.
    val drawable = AppCompatResources.getDrawable(this.context, drawableRes)?.mutate()

    val tintColor = ContextCompat.getColor(this.context, colorRes)

    drawable?.setTint(tintColor)

    this.setImageDrawable(drawable)
}

fun ImageView.setCheckedIcon() {
    this.setImageResource(R.drawable.icon_check_fill_16)
}

fun ImageView.setUncheckedIcon() {
    this.setImageResource(R.drawable.icon_check_empty_16)
}

/**
 * 设置外边距
 *
 * @receiver View
 * @param left Int
 * @param top Int
 * @param right Int
 * @param bottom Int
 */
fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int) {
    (layoutParams as ViewGroup.MarginLayoutParams).apply {
        // Inside apply, setMargins resolves to the params' own method. Reassigning layoutParams
        // afterwards makes the view lay out again. Null or non-margin params throw
        // ClassCastException.
        setMargins(left, top, right, bottom)
    }.also {
        layoutParams = it
    }
}

/**
 * 部分设置外边距
 *
 * @receiver View
 * @param left Int
 * @param top Int
 * @param right Int
 * @param bottom Int
 */
fun View.setMarginsPartial(
    left: Int = (layoutParams as? MarginLayoutParams)?.leftMargin ?: 0,
    top: Int = (layoutParams as? MarginLayoutParams)?.topMargin ?: 0,
    right: Int = (layoutParams as? MarginLayoutParams)?.rightMargin ?: 0,
    bottom: Int = (layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0
) {
    // The defaults read the current margins, so only named arguments change. For example,
    // setMarginsPartial(top = 8) keeps left, right and bottom.
    this.setMargins(left, top, right, bottom)
}

/**
 * Shifts a view-local rect into window coordinates. A view at (100, 50) with rect (0, 0, 10, 10)
 * gives (100, 50, 110, 60).
 */
internal fun View.getRectInWindow(rect: Rect): Rect {
    val array = IntArray(2)

    this.getLocationInWindow(array)

    val windowLeft = array[0]
    val windowTop = array[1]

    val left = windowLeft + rect.left
    val top = windowTop + rect.top
    val right = windowLeft + rect.right
    val bottom = windowTop + rect.bottom

    return Rect(left, top, right, bottom)
}

/**
 * 获得 View 相对于窗口的位置
 *
 * @receiver View
 * @return Rect
 */
internal fun View.getWindowBounds(): Rect {
    // Uses the current laid-out size, so before layout the result has zero width and height.
    val array = IntArray(2)
    getLocationInWindow(array)

    val x = array[0]
    val y = array[1]
    val width = this.width
    val height = this.height

    return Rect(x, y, x + width, y + height)
}

/**
 * 将 [Rect] 应用到布局参数
 *
 * @receiver View
 * @param rect Rect
 */
internal fun View.applyRectToLayout(rect: Rect) {
    // The rect's size becomes width and height, and its left and top become margins. Placement
    // therefore depends on the parent honoring left and top margins.
    val params = (this.layoutParams as MarginLayoutParams).apply {
        width = rect.width()
        height = rect.height()
        leftMargin = rect.left
        topMargin = rect.top
    }

    this.layoutParams = params
}

/**
 * 抖动动画
 *
 * @receiver View
 */
fun View.shake() {
    // The keyframes are spread evenly over 500 ms. The view swings up to 25 px each way, decays,
    // and ends at translation 0.
    val animator = ObjectAnimator.ofFloat(
        this,
        "translationX",
        0F, 25F, -25F, 25F, -25F, 15F, -15F, 6F, -6F, 0F
    )
    animator.duration = 500
    animator.start()
}

fun View.setHexBackground(cornerRadius: Float, hex: String) {
    // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
    val hexColor = hex.withHashPrefix()

    val gradientDrawable = GradientDrawable()

    // The radius is given in dp and converted to pixels.
    gradientDrawable.cornerRadius = dpToPx(cornerRadius)

    gradientDrawable.setColor(Color.parseColor(hexColor))

    // Only white, compared case-insensitively with or without "#", gets a 1 px separator-colored
    // stroke; every other color gets a zero-width stroke.
    gradientDrawable.setStroke(
        if (listOf("FFFFFF", "#FFFFFF").contains(hexColor.uppercase())) {
            1
        } else {
            0
        },
        getColor(R.color.separatorGreyDark)
    )

    this.background = gradientDrawable
}

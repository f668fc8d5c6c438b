/*
 * Shows a full-screen popup that takes the canvas StickerView, moves it into its own container and
 * animates it between the canvas frame and a fitted rect above a sliding panel. In m() the
 * background fades in, the sticker resizes from initialRect to stickerRect and the panel slides up
 * from below. A click on the container runs dismissWithAnimation, which reverses all three toward
 * finalFrameCallback(). When the slide-out ends, the sticker's window bounds go to
 * dismissCallback, then j() is called. Each animation lasts 300 ms, and each group starts
 * together.
 */
package tech.weldator.simplecloset.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.lxj.xpopup.impl.FullScreenPopupView
import com.lxj.xpopup.util.n_2
import com.xiaopo.flying.sticker.StickerView

import app.ui.CanvasBackgroundListener
import app.ui.CanvasResizeListener
import app.ui.ConsumeTouchListener

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.applyRectToLayout
import tech.weldator.simplecloset.extensions.getWindowBounds
import tech.weldator.simplecloset.extensions.makeInvisible
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.utils.getColor

import helpers.dp

open class CanvasSettingPopup(
  context: Context,
  val stickerView: StickerView,
  private val initialRect: Rect,
  val finalFrameCallback: () -> Rect,
  val dismissCallback: ((StickerView, Rect) -> Unit)?
) : FullScreenPopupView(context) {

  /**
   * Top edge for the fitted rect. On API 28 and later it is 10 dp below the display cutout's safe
   * top inset, with 0 when the window has no insets or no cutout. On older versions it is 10 dp
   * plus n_2.t().
   */
  private val screenTop: Int
    get() {
      val top = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        hostWindow.decorView.rootWindowInsets?.displayCutout?.safeInsetTop ?: 0
      } else {
        n_2.t()
      }

      return 10.dp + top
    }

  lateinit var container: FrameLayout
  lateinit var slidingView: LinearLayout

  /**
   * Open so subclasses can supply a different panel height. stickerRect reads it on each call, so
   * a panel not yet laid out reports 0 and the sticker is fitted into the taller space.
   */
  open val slidingViewHeight: Int
    get() = slidingView.height

  /**
   * The sticker starts from the initialRect layout set in s(), so s() must have run first.
   * stickerRect reads container and slidingView, which are lateinit and throw if they are
   * unassigned.
   */
  final override fun m() {
    super.m()

    animateBackgroundColor(
      Color.TRANSPARENT,
      getColor(R.color.collageSettingBgColor)
    )
    animateToRect(stickerRect)

    findViewById<LinearLayout>(R.id.slidingView).also { slidingView ->
      slidingView.visibility = View.VISIBLE

      // Starts offset down by the panel's own height and moves to 0, so the panel rises into
      // place. fillAfter keeps the final position once the 300 ms animation ends.
      TranslateAnimation(
        0f,
        0f,
        slidingView.height.toFloat(),
        0f
      ).let {
        it.duration = 300
        it.fillAfter = true
        slidingView.startAnimation(it)
      }
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun s() {
    container = findViewById<FrameLayout>(R.id.container).apply {
      setOnClickAction {
        dismissWithAnimation()
      }
    }

    // Made invisible here, and m() sets it VISIBLE just before the slide-in starts.
    slidingView = findViewById<LinearLayout>(R.id.slidingView).apply {
      makeInvisible()
      setOnTouchListener(ConsumeTouchListener.instance)
    }

    /*
     * Use the stickerView passed from the canvas setting popup opener as the
     * control that needs to animate
     */
    stickerView.A = null
    (stickerView.parent as ViewGroup).removeView(stickerView)
    // The cast above needs stickerView to have a parent and throws if it has none. After the move,
    // applyRectToLayout places it at initialRect, so the first resize starts where the canvas
    // showed it.
    container.addView(stickerView)
    stickerView.applyRectToLayout(
      initialRect
    )
  }

  /**
   * Open so subclasses can change what a container click does; the default body only runs
   * animateSlideOut.
   */
  open fun dismissWithAnimation() {
    animateSlideOut()
  }

  fun animateBackgroundColor(
    from: Int,
    to: Int
  ) {
    ValueAnimator.ofArgb(
      from,
      to
    ).let {
      it.duration = 300
      it.addUpdateListener(CanvasBackgroundListener(this))
      it.start()
    }
  }

  @SuppressLint("ObjectAnimatorBinding")
  fun animateToRect(rect: Rect) {
    // Start values are read when the call is made, so a second call during an animation resizes
    // from wherever the sticker is at that moment.
    val fromWidth = stickerView.width
    val fromHeight = stickerView.height
    val fromX = stickerView.left
    val fromY = stickerView.top

    // Animates a 0..1 fraction; the update listener resizes the view
    ObjectAnimator
      .ofFloat(
        stickerView,
        "layoutParams",
        0f,
        1f
      )
      .let {
        it.duration = 300
        it.interpolator = LinearInterpolator()
        it.addUpdateListener(
          CanvasResizeListener(
            fromWidth,
            rect,
            fromHeight,
            fromX,
            fromY,
            this
          )
        )
        it.start()
      }
  }

  fun animateSlideOut() {
    animateBackgroundColor(
      Color.parseColor("#4C4C4C"),
      Color.TRANSPARENT
    )

    // finalFrameCallback is called once here; later changes to the frame it describes do not
    // affect this animation.
    animateToRect(finalFrameCallback())

    findViewById<LinearLayout>(R.id.slidingView).also { slidingView ->
      TranslateAnimation(
        0f,
        0f,
        0f,
        slidingView.height.toFloat()
      ).let {
        it.duration = 300
        it.fillAfter = true
        it.setAnimationListener(
          object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
              // Bounds are read at the end of the panel slide, which has the same 300 ms length as
              // the resize started alongside it. They are reported before j() is called.
              val rect = stickerView.getWindowBounds()

              dismissCallback?.invoke(
                stickerView,
                rect
              )

              j()
            }
          }
        )
        slidingView.startAnimation(it)
      }
    }
  }

  // Largest rect with the canvas ratio that fits above the sliding view, centered with a margin
  val stickerRect: Rect
    get() {
      // Example with a 60 px margin (20 dp at density 3), a 1080x2000 container, a 3:4 ratio,
      // screenTop 30 and a 600 px panel. cropHeight is 2000-600-30-60 = 1310 and the available
      // width is 960. 1080/960 = 1.125 beats 1440/1310 ≈ 1.099, so width limits, giving 960x1280
      // and Rect(60, 45, 1020, 1325).
      val fourWidth = 20.dp
      val containerWidth = container.width
      val ratio = 1.0f * stickerView.F.ratioWidth / stickerView.F.ratioHeight
      val fullWidth = containerWidth.toFloat()
      val fullHeight = fullWidth / ratio

      val top = screenTop
      val cropHeight = container.height - slidingViewHeight - top - fourWidth

      val availableWidth = (containerWidth - fourWidth * 2).toFloat()
      val availableHeight = cropHeight.toFloat()
      val renderWidth: Float
      val renderHeight: Float

      // Comparing how far the full-width shape overflows each available side picks the limiting
      // side. The other side is scaled to keep the ratio and then centered.
      if (fullWidth / availableWidth > fullHeight / availableHeight) {
        renderHeight = availableWidth / fullWidth * fullHeight
        renderWidth = availableWidth
      } else {
        renderWidth = availableHeight / fullHeight * fullWidth
        renderHeight = availableHeight
      }

      // The horizontal margin is added on the left. The vertical position starts from screenTop,
      // which leaves the margin between the rect and the panel.
      val left = (availableWidth - renderWidth) * 0.5 + fourWidth
      val rectTop = (availableHeight - renderHeight) * 0.5 + top

      return Rect(
        left.toInt(),
        rectTop.toInt(),
        (renderWidth + left).toInt(),
        (renderHeight + rectTop).toInt()
      )
    }

  companion object {
    const val NO_SELECTION = 0
  }
}

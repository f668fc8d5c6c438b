/*
 * Sizes the frame to the largest rectangle with the image's aspect ratio that fits in the space
 * offered, then forces every child to exactly that size. The caller sets imageWidth and
 * imageHeight before layout. onMeasure fills viewWidth and viewHeight from the specs and asks
 * getSize for the fitted size.
 */
package tech.weldator.simplecloset.vendors.cutout

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.View
import android.widget.FrameLayout

class DrawFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var imageWidth = 0
    var imageHeight = 0
    var viewWidth = 0
    var viewHeight = 0

    fun getSize(): Size {
        // image's size
        var width = viewWidth
        var height = viewHeight
        val scaleWidth = imageHeight / imageWidth.toFloat()
        val scaleHeight = imageWidth / imageHeight.toFloat()
        val viewAspect = viewHeight / viewWidth.toFloat()
        // For example, an image of 1000x500 gives scaleWidth 0.5; in a 400x800 view the aspect is
        // 2, which is not below 0.5, so the height becomes 0.5*400=200 and the result is 400x200.
        if (viewAspect < scaleWidth) {
            width = (scaleHeight * viewHeight).toInt()
        } else {
            height = (scaleWidth * viewWidth).toInt()
        }

        return Size(width, height)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        val imageSize = getSize()

        // make frame size draw image's size
        setMeasuredDimension(imageSize.width, imageSize.height)

        // make children size draw image's size
        val count = childCount
        // Children get EXACTLY specs, so each one fills the fitted image area whatever its own
        // layout params say.
        for (i in 0 until count) {
            val child = getChildAt(i)
            val widthSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY)
            val heightSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
            child.measure(widthSpec, heightSpec)
        }
    }

}

package units

import android.content.res.Resources

/** This many dp in pixels, as a float for view offsets. */
fun Int.dimension(): Float = this * Resources.getSystem().displayMetrics.density

@file:JvmName("Units")

package units

import dates.DateUtils

/** This many dp in pixels. */
fun Float.toPx(): Float = DateUtils.dpToPxFloat(this)

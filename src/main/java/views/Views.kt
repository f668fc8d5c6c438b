@file:JvmName("Views")

package views

import android.view.View

// VISIBLE when true; otherwise INVISIBLE (invisible true: the view keeps its space) or GONE.
fun Boolean.toVisibilityOrInvisible(invisible: Boolean): Int =
    if (this) View.VISIBLE else if (invisible) View.INVISIBLE else View.GONE

package compose

/**
 * List marker for the automatic cutout tip at the top of the item compose page.
 */
object AutoCutoutTip

/*
 * Callback that turns the activity's select mode off.
 */
package tech.weldator.simplecloset.feature

class BottomToolSelectOff(private val activity: ItemsActivity) : () -> Unit {

    override fun invoke() {
        activity.setSelectMode(false)
    }
}

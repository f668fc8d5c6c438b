/*
 * Closes the given compose activity when invoked.
 */
package tech.weldator.simplecloset.feature

class ComposeDiaryActivityBackAction1(private val activity: ComposeDiaryActivity) : Function0<Unit> {
   override fun invoke() {
      activity.finish()
   }
}

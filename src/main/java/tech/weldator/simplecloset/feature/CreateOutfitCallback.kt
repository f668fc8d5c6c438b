package tech.weldator.simplecloset.feature

import app.model2.Item2
import app.model2.Outfit2

// Drops the saved combination from the list and refills it when it was full
internal class CreateOutfitCallback(
    private val activity: RandomOutfitsActivity,
    private val items: List<Item2>
) : (List<Outfit2>) -> Unit {

    override fun invoke(createdOutfits: List<Outfit2>) {
        // Read before removal. 10 is the cap used in generateOutfits, so a full list gets one
        // replacement.
        val needGenerate = activity.outfits.size == 10

        // Removes the first outfit equal to this item list.
        activity.outfits.remove(this.items)
        if (needGenerate)
            activity.generateOutfits()
        else
            activity.updateOutfitList()
    }
}

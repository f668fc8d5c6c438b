/*
 * Reconciles an outfit's pictures with the fragment's selected items inside one Realm write
 * transaction: it finds the outfit by id, then adds selection photos it lacks or, when none is
 * found, saves a new outfit holding them.
 */
package tech.weldator.simplecloset.feature

import tech.weldator.simplecloset.utils.DBHelper

suspend fun updateOutfitNotePictures(outfitId: Int?, fragment: ComposeOutfitFragment) {
    val realm = DBHelper.instance.getCurrentRealm()
    try {
    realm.executeTransaction { r ->
        val outfitNote = outfitId?.let { r.where(Outfit::class.java).equalTo("id", it).findFirst() }
        outfitNote.also {
            // Matching is by photo value: each stored picture that no selected item shares gets
            // deleteImage with the fragment's context.
            it?.pictures?.forEach { pic ->
                if (!(fragment.itemVM.selectedItemsSet.any { p -> p.photo == pic.photo })) pic.deleteImage(fragment.requireContext())
            }
            if (it != null) it.pictures.addAll(
                    fragment.itemVM.selectedItemsSet.filter { item ->
                        it.pictures.none { pic ->
                            item.photo == pic.photo
                        }
                    }
                )
            if (it == null) r.copyToRealm(
                    Outfit(item_ids = listOf(), name = "Ad-Hoc", description = "").apply {
                        pictures.addAll(
                            fragment.itemVM.selectedItemsSet.filter { item ->
                                this.pictures.none { pic ->
                                    item.photo == pic.photo
                                }
                            }
                        )
                    }
                )
        }
    }
    } finally {
    // Closed only after executeTransaction returns or throws, so the realm stays open for every read and
    // write above.
    realm.close()
    }
}

/*
 * Fills one section's container with views the compose fragment already owns, taking them in the
 * order the section lists its properties and handing each one to the fragment's attachView.
 */
package handlers

import android.view.View
import android.view.ViewGroup
import app.model.ItemDetailRenderSection
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.feature.ComposeItemFragment
import tech.weldator.simplecloset.models.ItemDetailProperty
import ti.c_2

/**
 * Binds one detail section of the item compose page: the views of its properties, in order.
 * Properties whose view does not exist in the current mode are left out.
 */
class SectionViewBinder(val fragment: ComposeItemFragment, val kind: Int) : c_2<ItemDetailRenderSection> {
    override fun g(data: ItemDetailRenderSection, injector: vi.b_2) {
        val container = (injector as vi.a_2).b<ViewGroup>(R.id.wrapperLayout)
        // Clearing first keeps a rebound row from holding views left by its previous section
        // alongside the new ones.
        container.removeAllViews()
        for (property in data.properties) {
            // viewOf can return null, and what happens to a null view is up to attachView.
            fragment.attachView(container, viewOf(property))
        }
    }

    /**
     * The when has no else branch, so it must cover every ItemDetailProperty value; a value added
     * to the enum will not compile until it is mapped here.
     */
    private fun viewOf(property: ItemDetailProperty): View? = when (property) {
        ItemDetailProperty.Cover -> fragment.coverView
        ItemDetailProperty.Name -> fragment.nameView
        ItemDetailProperty.Category -> fragment.categoryView
        ItemDetailProperty.Season -> fragment.seasonView
        ItemDetailProperty.Color -> fragment.colorView
        ItemDetailProperty.Location -> fragment.locationView
        ItemDetailProperty.Brand -> fragment.brandView
        ItemDetailProperty.Price -> fragment.priceView
        ItemDetailProperty.Size -> fragment.sizeView
        ItemDetailProperty.Link -> fragment.linkView
        ItemDetailProperty.PurchaseDate -> fragment.purchaseDateView
        ItemDetailProperty.Tag -> fragment.tagContainer
        ItemDetailProperty.Note -> fragment.noteView
        ItemDetailProperty.Outfit -> fragment.outfitView
        ItemDetailProperty.Idea -> fragment.ideaView
        ItemDetailProperty.WearDate -> fragment.wearDatesView
    }
}

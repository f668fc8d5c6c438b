/*
 * Describes a product listing; images and url are var, so they can be replaced after construction,
 * while platform stays private.
 */
package tech.weldator.simplecloset.models.net

data class ECItem(
        val title: String,
        val price: String,
        val promoPrice: String?,
        val brand: String,
        var images: List<String>,
        private val platform: String,
        var url: String
)

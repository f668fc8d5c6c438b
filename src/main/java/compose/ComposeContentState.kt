package compose

/**
 * What the item compose page keeps across a restore, saved as JSON: the mode and edited item ids,
 * and for a new item every field with its "unset" flag. Ids of 0 mean none.
 */
class ComposeContentState {
    var mode: String = ""
    var itemIds: List<Int> = emptyList()
    var categoryId: Int = 0
    var subcategoryId: Int = 0
    var categoryUnset: Boolean = false
    var locationId: Int = 0
    var locationUnset: Boolean = false
    var tagIds: List<Int> = emptyList()
    var tagUnset: Boolean = false
    var sizeIds: List<Int> = emptyList()
    var sizeUnset: Boolean = false
    var brandId: Int = 0
    var brandUnset: Boolean = false
    var seasons: List<Int> = emptyList()
    var seasonUnset: Boolean = false
    var colorHexes: List<String> = emptyList()
    var candidateHex: String? = null
    var colorUnset: Boolean = false
    var purchaseDate: String = ""
    var name: String? = null
    var link: String? = null
    var price: String? = null
    var currency: String? = null
    var currencyFollowDefault: Boolean = false
    var note: String? = null
}

/*
 * Request codes 100 and 101, distinct from every PictureRequestCode value.
 */
package tech.weldator.simplecloset.enums

enum class RequestCode(val value: Int) {
    ItemModels(100), ComposeDiary(101);

    companion object {
    }
}

package emptyview

import tech.weldator.simplecloset.enums.EmptyViewType

/**
 * What a list's empty cell shows. A null title or desc falls back to the type's own text; descFlag
 * picks the type's "addable" description, which tells how to add the first entry.
 */
class EmptyViewConfig(
    @JvmField var type: EmptyViewType = EmptyViewType.Undefined,
    @JvmField var descFlag: Boolean = false,
    @JvmField var title: String? = null,
    @JvmField var desc: String? = null
) {
    var description: String?
        get() = desc
        set(value) {
            desc = value
        }

    var message: String?
        get() = desc
        set(value) {
            desc = value
        }

    fun setType(type: EmptyViewType) {
        this.type = type
    }
}

/*
 * Three image picker access levels: full, partial or denied.
 */
package tech.weldator.simplecloset.extensions

enum class ImagePickerAccess {
    Full,

    /**
     * 部分图片访问
     */
    Partial,
    Denied
}

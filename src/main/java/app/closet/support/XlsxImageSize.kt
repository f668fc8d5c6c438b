package app.closet.support

/** The pixel size an image is scaled to in its .xlsx cell. */
class XlsxImageSize(
    @JvmField val width: Int,
    @JvmField val height: Int,
)

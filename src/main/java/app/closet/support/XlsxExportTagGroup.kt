package app.closet.support

/** A tag group that gets its own column in the .xlsx export. */
class XlsxExportTagGroup(
    @JvmField val groupId: Int,
    @JvmField val groupName: String,
)

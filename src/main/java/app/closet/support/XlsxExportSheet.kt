package app.closet.support

/**
 * One closet's worksheet of the .xlsx export: its name, the tag groups that get a column each and
 * the sorted item rows.
 */
class XlsxExportSheet(
    @JvmField val closetName: String,
    @JvmField val tagGroups: List<XlsxExportTagGroup>,
    @JvmField val items: List<XlsxExportItem>,
)

/*
 * Holds server settings, mostly optional guide URLs and item link lists.
 */
package tech.weldator.simplecloset.models.net

data class BasicSettings(
        val backupGuideUrl: String?,
        val itemLink: Map<String, List<String>>?,
        val userGuideUrl: String?,
        private val validatePurchase: Int,
        private val wechatOfficial: String?,
        private val weiboOfficial: String?,
        val cloudPointGuideUrl: String?
) {
    /**
     * Falls back to a fixed default name when wechatOfficial is null.
     */
    val wechatOfficialName: String
        get() = wechatOfficial ?: "示例公众号"
}

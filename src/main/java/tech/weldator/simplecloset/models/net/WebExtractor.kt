/*
 * Pairs a content string with a list of WebExtractorPlatform entries; equals compares the lists
 * element by element in order, and hashCode combines the list's hash with multiplier 31.
 */
package tech.weldator.simplecloset.models.net

class WebExtractor {
    lateinit var content: String
        private set
    /**
     * Outside code can read this but only this class can set it; reading it while unset throws.
     */
    lateinit var platforms: List<WebExtractorPlatform>
        private set

    override fun toString(): String {
        return "WebExtractor(content=$content, platforms=$platforms)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is WebExtractor) {
            return false
        }
        if (content != other.content) {
            return false
        }
        if (platforms != other.platforms) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return content.hashCode() * 31 + platforms.hashCode()
    }
}

/*
 * Holds a platform's name and url plus a private color string; color has no getter but still
 * counts in equals, hashCode and toString.
 */
package tech.weldator.simplecloset.models.net

class WebExtractorPlatform {
    lateinit var name: String
        private set
    private lateinit var color: String
    lateinit var url: String
        private set

    /**
     * All three fields are lateinit, so an entry missing any of them throws here, and hashing a
     * WebExtractor whose list contains that entry throws too.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = result * 31 + color.hashCode()
        result = result * 31 + url.hashCode()
        return result
    }

    override fun toString(): String {
        return "WebExtractorPlatform(name=$name, color=$color, url=$url)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is WebExtractorPlatform) {
            return false
        }
        if (name != other.name) {
            return false
        }
        if (color != other.color) {
            return false
        }
        if (url != other.url) {
            return false
        }
        return true
    }
}

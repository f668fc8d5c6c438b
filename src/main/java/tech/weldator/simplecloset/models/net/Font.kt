package tech.weldator.simplecloset.models.net

import x6.b_2

data class Font(
        @b_2("path")
        val fileName: String,

        private val name: String,

        @b_2("preview_url")
        val image: String,

        val url: String
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it. Every new instance
     * starts NotDownloaded.
     */
    var status: FontStatus = FontStatus.NotDownloaded
}

/*
 * Describes a downloadable font whose JSON keys path and preview_url map to fileName and image.
 */
package tech.weldator.simplecloset.models.net

import com.google.gson.annotations.SerializedName

data class Font(
        @SerializedName("path")
        val fileName: String,

        private val name: String,

        @SerializedName("preview_url")
        val image: String,

        val url: String
) {
    /**
     * Declared in the body rather than the constructor, so equals, hashCode and copy ignore it.
     */
    var status: FontStatus = FontStatus.NotDownloaded
}

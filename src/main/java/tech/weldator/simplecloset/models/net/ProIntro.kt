/*
 * Groups the lists read from JSON: header titles, features, reviews and news strings, with the
 * JSON keys mapped through JsonKey. Outside code sees only the first news item, through firstNews,
 * because the full news list is private. Equality and hashing cover all four lists, which compare
 * element by element in order.
 */
package tech.weldator.simplecloset.models.net

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * News and reviews are nullable; the other two lists are lateinit and throw on access until set.
 */
class ProIntro {
    @JsonKey("header_titles")
    lateinit var headerTitles: List<String>
        private set

    @JsonKey("features")
    lateinit var featureList: List<ProFeature>
        private set

    @JsonKey("reviews")
    var reviewList: List<ProReview>? = null
        private set

    @JsonKey("news")
    private var newsList: List<String>? = null
    override fun toString(): String {
        return "ProIntro(headerTitles=$headerTitles, featureList=$featureList, reviewList=$reviewList, newsList=$newsList)"
    }

    /**
     * Null when newsList is null or empty; otherwise its first element, so ["a","b"] gives "a".
     */
    val firstNews: String?
        get() = if (newsList == null || newsList!!.isEmpty()) null else newsList!!.first()

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ProIntro) {
            return false
        }
        if (headerTitles != other.headerTitles) {
            return false
        }
        if (featureList != other.featureList) {
            return false
        }
        if (reviewList != other.reviewList) {
            return false
        }
        if (newsList != other.newsList) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = headerTitles.hashCode()
        result = result * 31 + featureList.hashCode()
        // Kotlin's nullable hashCode gives 0 for a null reviewList, matching the explicit 0 used
        // for news below.
        result = result * 31 + reviewList.hashCode()
        result = result * 31 + (newsList?.hashCode() ?: 0)
        return result
    }
}

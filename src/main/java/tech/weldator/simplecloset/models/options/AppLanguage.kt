/*
 * Language choices, each pairing a stored code with a locale tag; FollowSystem holds null for
 * both.
 */
package tech.weldator.simplecloset.models.options

enum class AppLanguage(
    val storedCode: String?,
    val localeTag: String?
) {
    FollowSystem(null, null),
    SimplifiedChinese("zh-Hans", "zh-Hans"),
    TraditionalChinese("zh-Hant", "zh-Hant"),
    English("en", "en");
}

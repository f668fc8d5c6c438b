/*
 * Download states of a font, held in Font.status, which is initialised to NotDownloaded.
 */
package tech.weldator.simplecloset.models.net

enum class FontStatus {
    NotDownloaded,
    Downloading,
    Downloaded;
}

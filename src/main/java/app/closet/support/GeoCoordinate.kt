package app.closet.support

/**
 * A position in degrees, as the location provider delivers it.
 */
data class GeoCoordinate(val latitude: Double, val longitude: Double)

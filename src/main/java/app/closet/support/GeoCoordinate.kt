package app.closet.support

/** A position on the map, in degrees. */
data class GeoCoordinate(val latitude: Double, val longitude: Double)

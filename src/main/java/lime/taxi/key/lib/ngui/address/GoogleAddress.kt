package lime.taxi.key.lib.ngui.address

/** A point found by the Google geocoder for a typed query. */
class GoogleAddress(lat: Double, lon: Double, title: String?) : MapAddress(lat, lon, title, 0, false)

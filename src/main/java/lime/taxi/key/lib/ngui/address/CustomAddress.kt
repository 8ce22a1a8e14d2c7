package lime.taxi.key.lib.ngui.address

/** A named point handed in from outside the app (a link with coordinates). */
class CustomAddress(lat: Double, lon: Double, title: String, kind: Int) : MapAddress(lat, lon, title, kind, false)

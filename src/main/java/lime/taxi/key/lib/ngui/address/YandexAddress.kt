package lime.taxi.key.lib.ngui.address

/** A point found by the Yandex search for a typed query. */
class YandexAddress(lat: Double, lon: Double, title: String?) : MapAddress(lat, lon, title, 0, false)

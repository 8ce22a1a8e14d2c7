package lime.taxi.key.lib.ngui.utils

import com.mapbox.mapboxsdk.geometry.LatLng
import lime.taxi.taxiclient.webAPIv2.Point

/** The server's point on the map. */
fun Point.toLatLng(): LatLng = LatLng(lat, lon)

fun com.mapbox.geojson.Point.toLatLng(): LatLng = LatLng(latitude(), longitude())

/** The server's point as a GeoJSON point (longitude first). */
fun Point.toMapboxPoint(): com.mapbox.geojson.Point = com.mapbox.geojson.Point.fromLngLat(lon, lat)

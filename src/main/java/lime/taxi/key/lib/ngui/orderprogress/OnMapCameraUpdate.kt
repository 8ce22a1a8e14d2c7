package lime.taxi.key.lib.ngui.orderprogress

import com.mapbox.mapboxsdk.maps.MapboxMap
import lime.taxi.taxiclient.webAPIv2.Point

/**
 * A progress that places the map's camera itself (the trip follows the car).
 */
interface OnMapCameraUpdate {
    fun moveCameraTo(point: Point, durationMs: Int, centerCamera: Boolean)

    fun onMapReady(mapboxMap: MapboxMap)
}

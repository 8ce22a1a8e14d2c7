package lime.taxi.key.lib.ngui.utils

import com.mapbox.mapboxsdk.camera.CameraUpdate
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.orderprogress.OnMapCameraUpdate
import lime.taxi.key.lib.utils.MapUtils
import lime.taxi.taxiclient.webAPIv2.AutoInfo
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min

/**
 * What a screen shows on its map: the order's address markers, the route, the start and end of a
 * trip and the cars, and the camera that fits them above the bottom panel (bottomPadding pixels).
 */
class MapWithMarkersHelper(private val mapView: MapView) {

    private var map: MapboxMap? = null
    private val markers = ArrayList<LatLng>()
    private val route = ArrayList<LatLng>()
    private var endpoints: List<LatLng> = emptyList()
    private var autos: List<LatLng> = emptyList()
    private var bottomPadding = 0
    private val cameraListeners = ArrayList<OnMapCameraUpdate>()

    init {
        mapView.getMapAsync { ready ->
            map = ready
            for (listener in cameraListeners) listener.onMapReady(ready)
        }
    }

    fun setBottomPadding(padding: Int) {
        bottomPadding = padding
    }

    /** The listener hears when the map is ready (at once when it already is). */
    fun addCameraListener(listener: OnMapCameraUpdate) {
        if (cameraListeners.contains(listener)) return
        cameraListeners.add(listener)
        map?.let { listener.onMapReady(it) }
    }

    fun addAutoMarker(auto: AutoInfo) {
        auto.coord?.let { autos = autos + it.toLatLng() }
    }

    fun showNearestAutos(list: List<AutoInfo>) {
        autos = list.mapNotNull { it.coord?.toLatLng() }
    }

    fun showPoints(points: List<com.mapbox.geojson.Point>) {
        updateMarkers(points.map { it.toLatLng() })
    }

    fun setEndpoints(start: com.mapbox.geojson.Point, end: com.mapbox.geojson.Point) {
        endpoints = listOf(start.toLatLng(), end.toLatLng())
    }

    /** The route line. */
    fun setMarkers(line: List<LatLng>) {
        route.clear()
        route.addAll(line)
    }

    /** The points of the addresses that have one, in order. */
    fun buildAddressPoints(addresses: List<Address>, routePoints: List<LatLng>): List<LatLng> =
        addresses.mapNotNull { address -> address.point?.toLatLng() }

    /** Shows these address markers; true when they differ from the ones shown. */
    fun updateMarkers(points: List<LatLng>): Boolean {
        if (points == markers) return false
        markers.clear()
        markers.addAll(points)
        return true
    }

    /** True when a marker or a route point lies outside the part of the map not under the panel. */
    fun isCameraUpdateNeeded(routePoints: List<LatLng>, points: List<LatLng>): Boolean {
        val current = map ?: return false
        val projection = current.projection
        return (routePoints + points).any { point ->
            val screen = projection.toScreenLocation(point)
            screen.x < 0 || screen.y < 0 || screen.x > mapView.width || screen.y > mapView.height - bottomPadding
        }
    }

    fun buildCameraUpdate(bounds: LatLngBounds): CameraUpdate =
        MapUtils.cameraForBoundsPadding(bounds, PADDING, PADDING, PADDING, PADDING + bottomPadding)

    /** Moves the camera so the markers, the route and the trip's ends are all in view. */
    fun fitToMarkers() {
        val current = map ?: return
        val points = markers + route + endpoints
        if (points.isEmpty()) return
        if (points.distinct().size == 1) {
            current.animateCamera(CameraUpdateFactory.newLatLngZoom(points[0], SINGLE_POINT_ZOOM))
            return
        }
        val builder = LatLngBounds.Builder()
        points.forEach { builder.include(it) }
        current.animateCamera(buildCameraUpdate(builder.build()))
    }

    fun alignCamera() = fitToMarkers()

    fun clearMarkers() {
        markers.clear()
    }

    fun clear() {
        markers.clear()
        route.clear()
        endpoints = emptyList()
        autos = emptyList()
        map?.clear()
    }

    fun destroy() {
        clear()
        cameraListeners.clear()
        map = null
    }

    companion object {
        private const val PADDING = 100
        private const val SINGLE_POINT_ZOOM = 16.0

        /**
         * The zoom at which the location's accuracy circle (metres) fills about a quarter of the
         * map's width, never closer than defaultZoom.
         */
        fun zoomForAccuracy(mapView: MapView, defaultZoom: Float, accuracy: Float, latitude: Double): Float {
            if (accuracy <= 0 || mapView.width == 0) return defaultZoom
            val metersPerPixelAtZoom0 = cos(Math.toRadians(latitude)) * 2 * Math.PI * 6378137 / 512
            val zoom = ln(metersPerPixelAtZoom0 * mapView.width / (4 * accuracy)) / ln(2.0)
            return min(defaultZoom.toDouble(), max(0.0, zoom)).toFloat()
        }
    }
}

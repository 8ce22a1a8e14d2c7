/*
 * Measures how far a point lies from a district's rectangular latitude and longitude bounding box,
 * in meters. distanceToDistrict chooses a case by which ranges contain the point. If the point is
 * inside, the distance is 0. If only the latitude is in range, it measures to the nearer east or
 * west edge. If only the longitude is in range, it measures to the nearer north or south edge.
 * Otherwise it measures to the nearest corner. Each case builds the closest point on the box and
 * passes it to distance, which uses the Point extension.
 */
package lime.taxi.key.lib.utils

import lime.taxi.taxiclient.webAPIv2.DistrictInfo
import lime.taxi.taxiclient.webAPIv2.Point
import kotlin.math.abs

object GeoUtils {

    private fun isLatInRange(point: Point, districtInfo: DistrictInfo): Boolean {
        // The bounds are inclusive, so a point exactly on an edge counts as in range; this needs
        // bound_latsw not above bound_latne, otherwise it is never true.
        return point.lat >= districtInfo.bound_latsw && point.lat <= districtInfo.bound_latne
    }

    private fun isLonInRange(point: Point, districtInfo: DistrictInfo): Boolean {
        return point.lon >= districtInfo.bound_lonsw && point.lon <= districtInfo.bound_lonne
    }

    private fun distanceToNearestLatEdge(point: Point, districtInfo: DistrictInfo): Double {
        val lat: Double
        // On a tie the southwest bound is chosen, because the comparison is strict.
        if (abs(districtInfo.bound_latne - point.lat) < abs(districtInfo.bound_latsw - point.lat)) {
            lat = districtInfo.bound_latne
        } else {
            lat = districtInfo
                    .bound_latsw
        }
        // The point's longitude is kept, so only the north-south gap is measured; this is used
        // only when the longitude is already in range.
        val nearest = Point(lat, point.lon)
        return distance(point, nearest)
    }

    private fun isInside(point: Point, districtInfo: DistrictInfo): Boolean {
        return isLatInRange(point, districtInfo) && isLonInRange(point, districtInfo)
    }

    private fun distanceToNearestCorner(point: Point, districtInfo: DistrictInfo): Double {
        var lat = 0.0
        var lon = 0.0
        // Each axis snaps on its own to its nearer bound; for a box spanning 0 to 5 on both axes,
        // a point at (10, 10) gives the corner (5, 5).
        if (abs(districtInfo.bound_latne - point.lat) < abs(districtInfo.bound_latsw - point.lat)) {
            lat = districtInfo.bound_latne
        } else {
            lat = districtInfo
                    .bound_latsw
        }
        if (abs(districtInfo.bound_lonne - point.lon) < abs(districtInfo.bound_lonsw - point.lon)) {
            lon = districtInfo.bound_lonne
        } else {
            lon = districtInfo
                    .bound_lonsw
        }
        val nearest = Point(lat, lon)
        return distance(point, nearest)
    }

    private fun distanceToNearestLonEdge(point: Point, districtInfo: DistrictInfo): Double {
        val lon: Double
        if (abs(districtInfo.bound_lonne - point.lon) < abs(districtInfo.bound_lonsw - point.lon)) {
            lon = districtInfo.bound_lonne
        } else {
            lon = districtInfo
                    .bound_lonsw
        }
        // The point's latitude is kept, so only the east-west gap is measured.
        val nearest = Point(point.lat, lon)
        return distance(point, nearest)
    }

    fun distance(one: Point, two: Point): Double {
        return one.distanceMeters(two)
    }

    fun distanceToDistrict(point: Point, districtInfo: DistrictInfo): Double {
        val distance: Double
        if (isInside(point, districtInfo)) {
            distance = 0.0
        } else if (isLatInRange(point, districtInfo)) {
            distance = distanceToNearestLonEdge(point, districtInfo)
        } else if (isLonInRange(point, districtInfo)) {
            distance = distanceToNearestLatEdge(point, districtInfo)
        } else {
            distance = distanceToNearestCorner(point, districtInfo)
        }
        return distance
    }

}

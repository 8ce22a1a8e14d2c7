/*
 * Extension that gives the distance between two points in meters by converting ClientController's
 * kilometer distance.
 */
package lime.taxi.key.lib.utils

import lime.taxi.key.lib.service.ClientController
import lime.taxi.taxiclient.webAPIv2.Point
import kotlin.math.absoluteValue

fun Point.distanceMeters(point: Point): Double =
        (ClientController.distanceKm(lat, lon, point.lat, point.lon)).absoluteValue * 1000

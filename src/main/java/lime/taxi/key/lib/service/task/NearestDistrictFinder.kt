/*
 * Runnable that finds the district whose bounding box is closest to the controller's last known
 * location and publishes it in the volatile nearest field. run loads the district list if none was
 * passed in, runs the inner PollTask once, and then PollTask reschedules itself every second on a
 * single-thread executor. Polling continues until both a location and a list exist or about 30
 * seconds pass, because updateNearest or PollTask sets pollTask to null. run's sleep loop watches
 * pollTask and shuts the executor down once it is null. findNearest returns null when the current
 * district is still within 15 km and the session is not selecting a district.
 */
package lime.taxi.key.lib.service.task

import android.location.Location
import lime.taxi.key.lib.service.ClientController
import lime.taxi.key.lib.service.order.DistrictSelectState
import lime.taxi.key.lib.utils.GeoUtils
import lime.taxi.taxiclient.webAPIv2.DistrictInfo
import lime.taxi.taxiclient.webAPIv2.Point
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

class NearestDistrictFinder @JvmOverloads constructor(private var districts: List<DistrictInfo>? = null) : Runnable {

    /**
     * Delay between polls; run's wait loop sleeps half of it, 500 ms, between checks.
     */
    private val intervalMs : Int = 1000
    private val service : ClientController = ClientController.getInstance()

    private val executor : ScheduledThreadPoolExecutor = ScheduledThreadPoolExecutor(1)
    @Volatile
    private var pollTask : PollTask? = PollTask()

    @Volatile
    var nearest : DistrictInfo? = null

    /**
     * 15 km in meters, 15 * 1000.0 = 15000.0, used both to keep the current district and to accept
     * candidates.
     */
    private val failThresholdMeters: Double
        get() {
            return    15f*1000.0
        }


    private inner class PollTask : Runnable {

        private val maxElapsed: Int = 30*1000
        private var elapsed : Int = 0

        override fun run() {
            // elapsed passes at 0, 1000, and so on up to 30000, so up to 31 polls run before
            // pollTask is cleared.
            if (elapsed <= maxElapsed) {
                elapsed += intervalMs
                updateNearest()
                schedulePoll(intervalMs.toLong())
            } else {
                pollTask = null
            }
        }

    }

    private fun findNearest(location: Location, source: List<DistrictInfo>): DistrictInfo? {
        var nearestDistrict: DistrictInfo? = null
        var nearestDistance = Double.MAX_VALUE
        val locationPoint = Point(location.latitude, location.longitude)
        val currentDistrict = service.settings.currentConfig.districtInfo
        if (currentDistrict != null && ClientController.getInstance().sessionHandler.state !is DistrictSelectState) {
            // Keep the current district while it is within the threshold
            val distanceMeters = GeoUtils.distanceToDistrict(locationPoint, currentDistrict)
            if (distanceMeters <= failThresholdMeters) {
                // updateNearest assigns this result, so nearest becomes null while the current
                // district is close enough.
                return null
            }
        }
        for (district in source) {
            val distance = GeoUtils.distanceToDistrict(locationPoint, district)
            // Candidates beyond 15 km are skipped, and the smallest distance wins; with equal
            // distances the earlier district is kept because the comparison is strict.
            if (nearestDistrict == null || (distance < nearestDistance)) {
                if (distance <= failThresholdMeters) {
                    nearestDistrict = district
                    nearestDistance = distance
                }
            }
        }
        return nearestDistrict
    }

    private fun schedulePoll(delay: Long) {
        pollTask?.apply {
            // Clearing the queue drops any poll already scheduled, so at most one stays pending.
            executor.queue.clear()
            executor.schedule(pollTask, delay, TimeUnit.MILLISECONDS)
        }
    }

    private fun updateNearest() {
        service.lastLocation?.apply location@{
            districts?.apply {
                // With zero or one district, nearest is left unchanged, yet pollTask is still
                // cleared below, which ends polling.
                if (size > 1) {
                    nearest = findNearest(this@location, this)
                }
                pollTask = null
            }
        }
    }

    override fun run() {
        // A list is fetched only when none was given to the constructor.
        if (districts == null) {
            districts = service.fetchDistricts().districtList
        }
        districts?.apply {
            pollTask?.run()
            // Loops until pollTask becomes null, then shuts the executor down and returns.
            while (true) {
                pollTask?.apply { // N.B. thread can be cancelled from PollTask.run()
                    try {
                        Thread.sleep((intervalMs/2).toLong())
                    } catch (e: InterruptedException) {
                    }
                } ?: return executor.shutdown()
            }
        }
    }
}

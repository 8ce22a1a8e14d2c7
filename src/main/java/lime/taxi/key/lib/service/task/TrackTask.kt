/*
 * Runnable that loads track data for a refId through ClientController's getTrackData2, passing
 * null as the second argument, and keeps it in trackData.
 */
package lime.taxi.key.lib.service.task

import lime.taxi.key.lib.service.ClientController
import lime.taxi.taxiclient.webAPIv2.ParamRespTrackData

class TrackTask(refId: String) : Runnable {

    private val refId: String = refId
    var trackData: ParamRespTrackData? = null
        private set

    override fun run() {
        trackData = ClientController.getInstance().getTrackData2(refId, null)
    }
}

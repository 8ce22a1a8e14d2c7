/*
 * Runnable that fetches feedback data for one refid through the shared ClientController and stores
 * it in feedbackData.
 */
package lime.taxi.key.lib.service.task

import lime.taxi.key.lib.service.ClientController
import lime.taxi.taxiclient.webAPIv2.ParamRespFeedbackData

class FeedbackTask (private val refid: String) : Runnable {

    var feedbackData: ParamRespFeedbackData? = null
        private set

    override fun run() {
        // The !! makes run throw NullPointerException if the controller returns null.
        feedbackData = ClientController.getInstance().getFeedbackData(refid)!!
    }
}

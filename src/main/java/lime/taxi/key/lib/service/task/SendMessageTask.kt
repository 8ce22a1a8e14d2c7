/*
 * Runnable that sends a feedback message with an optional title for one refid through
 * ClientController and keeps the response in result.
 */
package lime.taxi.key.lib.service.task

import lime.taxi.key.lib.service.ClientController
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces

class SendMessageTask(refid: String, title: String?, message: String) : Runnable {

    private val refId: String = refid
    private val title: String? = title
    private val message: String = message
    /**
     * Stays null until run has finished.
     */
    var result: ParamRespSucces? = null
        private set

    override fun run() {
        result = ClientController.getInstance().sendFeedbackMessage(title, message, refId)
    }
}

/*
 * Runnable that passes the given auth-rec request to the shared ClientController's deleteAccount
 * call and keeps the response in result.
 */
package lime.taxi.key.lib.service.task

import lime.taxi.key.lib.service.ClientController
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces

class AuthRecTask(authRec: ParamReqAuthRec) : Runnable {

    private val request: ParamReqAuthRec = authRec
    /**
     * Stays null until run has finished.
     */
    var result: ParamRespSucces? = null
        private set

    override fun run() {
        result = ClientController.getInstance().deleteAccount(request)
    }
}

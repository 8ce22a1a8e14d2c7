/*
 * Lets an implementer receive order state changes, errors, cancellation and acceptance, and
 * exposes the ClientController session it works with.
 */
package lime.taxi.key.lib.service.order

import lime.taxi.key.lib.service.ClientController
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

interface StateCallbacks {

    fun onStateChanged(refId: String, userNotify: Boolean)
    fun onError(error: String)
    fun onCancel()
    fun onOrderAccepted(orderInfo: ParamRespOrderInfo?)
    fun getSession(): ClientController
}

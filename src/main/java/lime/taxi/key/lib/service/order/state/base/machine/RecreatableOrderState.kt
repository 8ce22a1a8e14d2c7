/*
 * Callbacks the state machine uses for state 6, state 63 and unknown states; recreateOrder's delay
 * defaults to false.
 */
package lime.taxi.key.lib.service.order.state.base.machine

import lime.taxi.key.lib.service.order.state.base.OrderStateListener
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

interface RecreatableOrderState : OrderStateListener {
    fun recreateOrder(delay: Boolean = false)
    fun onOrderFinished(orderData: ParamRespOrderInfo)
    fun onOrderInfoError(orderData: ParamRespOrderInfo)
}

/*
 * Receives order info responses, combining the recreatable order-state and state-host roles; it
 * redeclares onOrderInfoError from a parent interface.
 */
package lime.taxi.key.lib.service.orderstate

import lime.taxi.key.lib.service.order.events.state.OrderStateHost
import lime.taxi.key.lib.service.order.state.base.machine.RecreatableOrderState
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

interface OrderInfoListener : RecreatableOrderState, OrderStateHost {
	fun onOrderInfo(orderInfo: ParamRespOrderInfo)

	override fun onOrderInfoError(orderInfo: ParamRespOrderInfo)
}

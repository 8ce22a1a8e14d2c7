/*
 * Base for live order states: after the holder's init applies the data, it starts the order
 * service for refId and signals a change. refreshOrder notifies that service and can be
 * overridden.
 */
package lime.taxi.key.lib.service.order.events.data

import lime.taxi.key.lib.service.order.state.base.OrderStateHolder
import lime.taxi.key.lib.service.order.state.base.StateDescribable
import lime.taxi.key.lib.service.order.state.base.machine.RecreatableOrderState
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

abstract class ActiveOrderState protected constructor(private val stateManager: RecreatableOrderState, orderData: ParamRespOrderInfo)
    : OrderStateHolder(stateManager, orderData), StateDescribable {

    init {
        controller.startOrderService(orderData.refId)
        stateManager.onOrderChanged()
    }

    open fun refreshOrder() =
            controller.notifyOrderService(orderData.refId)
}

/*
 * Base for the order states. On every construction it passes the order's refId to the host before
 * any subclass init block runs.
 */
package lime.taxi.key.lib.service.order.events.state

import lime.taxi.key.lib.service.order.state.base.OrderStateHolder
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

abstract class OrderStateBase protected constructor(stateManager: OrderStateHost, orderData: ParamRespOrderInfo) : OrderStateHolder(stateManager, orderData) {
    init {
        stateManager.setRefId(orderData.refId)
    }
}

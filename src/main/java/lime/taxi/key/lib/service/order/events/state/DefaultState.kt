/*
 * A concrete state with no behaviour of its own, so constructing it only records the refId through
 * the base class.
 */
package lime.taxi.key.lib.service.order.events.state

import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

class DefaultState(stateManager: OrderStateHost, orderData: ParamRespOrderInfo) : OrderStateBase(stateManager, orderData)

package lime.taxi.key.lib.service.order

import lime.taxi.key.lib.service.orderstate.OrderFlowContract

/**
 * Order state callbacks
 */
interface OrderEventListener: OrderEventSource, OrderFlowContract

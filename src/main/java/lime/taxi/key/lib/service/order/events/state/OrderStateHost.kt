/*
 * The host side of a state, which receives each new state's refId.
 */
package lime.taxi.key.lib.service.order.events.state

import lime.taxi.key.lib.service.order.state.base.OrderStateListener

interface OrderStateHost : OrderStateListener {
    fun setRefId(refId: String)
}

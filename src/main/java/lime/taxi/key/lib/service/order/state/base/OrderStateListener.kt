/*
 * Receives onOrderChanged whenever order data or the state item changes.
 */
package lime.taxi.key.lib.service.order.state.base

import lime.taxi.key.lib.service.orderstate.StateHost

interface OrderStateListener : StateHost {
    fun onOrderChanged()
}

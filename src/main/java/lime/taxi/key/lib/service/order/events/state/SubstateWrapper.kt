package lime.taxi.key.lib.service.order.events.state

import lime.taxi.key.lib.service.orderstate.ServiceController

/**
 * Lets a state go where a ServiceController is expected; getState returns it.
 */
class SubstateWrapper(private val substate: OrderStateBase) : ServiceController() {
    override fun getState(): Any? {
        return substate
    }
}

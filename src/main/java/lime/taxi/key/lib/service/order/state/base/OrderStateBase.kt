package lime.taxi.key.lib.service.order.state.base

import lime.taxi.key.lib.service.ClientController

/**
 * Root of every order-state object: the controller it acts through, and the hook run when the
 * state machine leaves it.
 */
abstract class OrderStateBase {
    protected val controller: ClientController = ClientController.getInstance()

    open fun onExit() {}
}

package lime.taxi.key.lib.service.listeners

import lime.taxi.key.lib.service.model.RefIdHolder
import lime.taxi.key.lib.service.order.ApplicationManager

/**
 * Hands the order changes posted on the default EventBus (an order's state or command, the list
 * of orders) to the screen that follows the orders.
 */
class OrderStateListener {
    var onChanged: (() -> Unit)? = null

    fun onEventMainThread(event: RefIdHolder) {
        onChanged?.invoke()
    }

    fun onEventMainThread(event: ApplicationManager.Marker) {
        onChanged?.invoke()
    }
}

package lime.taxi.key.lib.service.order.state.base

import lime.taxi.key.lib.service.order.events.data.ProgressTripState
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

/**
 * Holds one order's data. Every later replacement of orderData notifies the manager through
 * onOrderChanged.
 */
abstract class OrderStateHolder protected constructor(
    protected val manager: OrderStateListener,
    orderData: ParamRespOrderInfo
) : OrderStateBase() {

    var orderData: ParamRespOrderInfo = orderData
        set(newOrderData) {
            // Runs before the assignment, so field still holds the old data. The trip pauses only
            // on a switch to automatic payment.
            // field is read before the smart cast of this: after it, Kotlin 2 reads field as a static.
            if (newOrderData.isStatePaymentAutomatic && !field.isStatePaymentAutomatic && this is ProgressTripState) {
                this.paused = true
            }
            field = newOrderData
            manager.onOrderChanged()
        }

    init {
        val lastOrder = controller.getOrderHolder(orderData.refId)
        val lastOrderData = lastOrder?.getOrderInfo()
        // A missing previous order counts as already waiting, so progress is shown only when the
        // flag changes from off to on.
        if (!(lastOrderData?.stateAutodialAutoOnTheGoWait ?: true) && orderData.stateAutodialAutoOnTheGoWait)
            (this as? ProgressTripState)?.progressVisible = true
        manager.applyOrderInfo(orderData)
    }
}

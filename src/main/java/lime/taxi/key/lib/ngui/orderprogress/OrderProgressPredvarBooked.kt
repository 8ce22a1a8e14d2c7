/*
 * Shows the car info for a booked order; it matches the same arriving and arrived states as
 * OrderProgressAutoArrive but runs no timer, and adds only showAutoInfo to the base update.
 */
package lime.taxi.key.lib.ngui.orderprogress

import lime.taxi.key.lib.service.order.events.data.AutoArrivingState
import lime.taxi.key.lib.service.order.events.data.AutoArrivedState
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

/**
 * A booking for a later time has its car.
 */
class OrderProgressPredvarBooked(parentFragment: frmOrderProgressOnMap, refId: String) : OrderProgress(parentFragment, refId) {

    override val states: List<Class<*>> = listOf(AutoArrivingState::class.java, AutoArrivedState::class.java)

    override val showsAutoInfo = true

    override fun onOrderUpdated(orderInfo: ParamRespOrderInfo) {
        super.onOrderUpdated(orderInfo)
        parentFragment.showAutoInfo(orderInfo.autoinfo)
    }
}

/*
 * A cost state that also reports a card payment, using the cost before bonus.
 */
package lime.taxi.key.lib.service.order.events.state

import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

class BonusCostState(stateManager: OrderStateHost, orderData: ParamRespOrderInfo) : CostState(stateManager, orderData) {
    init {
        // Superclass init blocks run first, so the refId is set and the trip-finished report is
        // sent before this one.
        manager.eventTracker.reportPaymentCardSuccess(orderData.tripInfo.costWithoutBonus.toLong())
    }
}

/*
 * A state that, when constructed, reports a finished trip with its cost and estimated option.
 */
package lime.taxi.key.lib.service.order.events.state

import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

open class CostState(stateManager: OrderStateHost, orderData: ParamRespOrderInfo) : OrderStateBase(stateManager, orderData) {
    init {
        // Runs after OrderStateBase has recorded the refId; the cost is converted with toLong
        // before reporting.
        manager.eventTracker.reportOrderTripFinished(
                orderData.tripInfo.cost.toLong(),
                orderData.estimCostInfo.optionid,
                orderData.estimCostInfo.optionname
        )
    }
}

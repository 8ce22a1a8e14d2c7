/*
 * State after the trip that asks for payment, with a fixed description.
 */
package lime.taxi.key.lib.service.order.events.data

import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.service.order.state.base.machine.RecreatableOrderState
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

internal class CheckTripAskPaymentState(stateManager: RecreatableOrderState, orderData: ParamRespOrderInfo) :
    ActiveOrderState(stateManager, orderData) {
    override val description: String
        get() = ClientApplication.getInstance().resources.getString(R.string.state_checktrip_askpayment_descr)

    init {
        controller.playRingtone()
        // The trip cost is converted to Long before reporting, together with the estimate's option
        // id and name.
        controller.orderFlow.reportOrderTripFinished(orderData.tripInfo.cost.toLong(),
            orderData.estimCostInfo.optionid, orderData.estimCostInfo.optionname)
        controller.notifyOrderServiceWithFlag(orderData.refId, controller.currentState != orderData.refId)
    }
}

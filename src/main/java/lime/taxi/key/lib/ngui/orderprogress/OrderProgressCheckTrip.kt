/*
 * Drives the end-of-trip panel: statusText appends the cost, and onOrderUpdated labels and wires
 * the shared action button according to whether the order holder is in CheckTripAskPaymentState. A
 * tap pays by card or by cash through the holder, or closes the order through replaceOrder.
 * showPayWaiting and onPayByCard put the button into and out of its wait mode.
 */
package lime.taxi.key.lib.ngui.orderprogress

import lime.taxi.key.lib.service.order.events.state.CostState
import lime.taxi.key.lib.service.order.events.state.BonusCostState
import android.widget.Button
import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.utils.SnackbarUtils
import lime.taxi.key.lib.ngui.utils.debounce.setDebouncedClickListener
import lime.taxi.key.lib.service.order.events.data.CheckTripAskPaymentState
import lime.taxi.key.lib.service.order.outcome.ReasonBase
import lime.taxi.key.lib.service.order.outcome.ReasonOutcome
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

/**
 * The trip has ended: its cost, then payment (by the order's card, with its tip, or cash) while
 * the service asks for it, else OK closes the order.
 */
class OrderProgressCheckTrip(parentFragment: frmOrderProgressOnMap, refId: String) : OrderProgress(parentFragment, refId) {

    override val states: List<Class<*>> = listOf(CheckTripAskPaymentState::class.java, CostState::class.java, BonusCostState::class.java)

    override val showsButton = true

    override fun statusText(orderInfo: ParamRespOrderInfo): String {
        // The trip's final cost wins over the estimate: with a trip cost of 350 the line reads the
        // state text, a colon and the formatted cost_exact string, and with no cost the plain
        // status is shown.
        val cost = orderInfo.tripInfo?.cost ?: orderInfo.estimCostInfo?.cost ?: return super.statusText(orderInfo)
        return super.statusText(orderInfo) + ": " + parentFragment.getString(R.string.cost_exact,
            controller.settings.formatters.numberFormat.formatCost(cost))
    }

    override fun onOrderUpdated(orderInfo: ParamRespOrderInfo) {
        super.onOrderUpdated(orderInfo)
        val asksPayment = holder?.isStateOfType(CheckTripAskPaymentState::class.java) == true
        // once paid, the payment's wait is over and OK shows
        if (!asksPayment) button?.setWaitMode(false)
        button?.findViewById<Button>(R.id.btnOk)?.apply {
            setText(if (asksPayment) R.string.pay_order else R.string.app_ok)
            setDebouncedClickListener {
                val order = holder
                when {
                    !asksPayment -> controller.sessionHandler.orderService.replaceOrder(refId)
                    // Paying by card needs both the card flag and a binding id; a tip of "50.5"
                    // becomes 50, and a missing or non-numeric tip becomes 0.
                    orderInfo.isWithcardpayment && orderInfo.bindingid != null ->
                        order?.payByCard(orderInfo.bindingid, orderInfo.tip?.toFloatOrNull()?.toInt() ?: 0)
                    else -> order?.payByCash()
                }
            }
        }
    }

    fun showPayWaiting() {
        button?.setWaitMode(true)
    }

    /** The card payment failed. */
    fun onPayByCard(outcome: ReasonBase) {
        button?.setWaitMode(false)
        if (outcome is ReasonOutcome) SnackbarUtils.showError(parentFragment.view, outcome.errorMessage)
        else SnackbarUtils.showError(parentFragment.view, R.string.app_error_common)
    }
}

/*
 * Matches NotifyState; statusText prefers orderInfo.cancel_reason and falls back to the base
 * status from the order list or the trip state when the reason is null or empty.
 */
package lime.taxi.key.lib.ngui.orderprogress

import lime.taxi.key.lib.service.order.events.state.NotifyState
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

/**
 * The service cancelled the order; the status tells its reason.
 */
class OrderProgressCanceled(parentFragment: frmOrderProgressOnMap, refId: String) : OrderProgress(parentFragment, refId) {

    override val states: List<Class<*>> = listOf(NotifyState::class.java)

    override fun statusText(orderInfo: ParamRespOrderInfo): String =
        orderInfo.cancel_reason?.takeIf { it.isNotEmpty() } ?: super.statusText(orderInfo)
}

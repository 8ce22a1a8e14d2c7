package lime.taxi.key.lib.service.orderstate

import app.tracking.core.EventTracker
import de.greenrobot.event.EventBus
import lime.taxi.key.lib.service.ClientController
import lime.taxi.key.lib.service.model.RefIdHolder
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

/**
 * What an order state sees of the order that holds it.
 */
interface StateHost {
	/** The order info changed: persist it. */
	fun applyOrderInfo(orderInfo: ParamRespOrderInfo?)

	/** The server cancelled the order (state 7). */
	fun onOrderCancelled(orderInfo: ParamRespOrderInfo) {}

	val currentRefId: String
		get() = ClientController.getInstance().sessionHandler.orderService.getCurrentRefId()

	val eventTracker: EventTracker
		get() = ClientController.getInstance().orderFlow

	/** Tells the screens that show the current order to redraw it. */
	fun refreshView() {
		EventBus.getDefault().post(RefIdHolder(currentRefId))
	}

	fun reset() {}
}

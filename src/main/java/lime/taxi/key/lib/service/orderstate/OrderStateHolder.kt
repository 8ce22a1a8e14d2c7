package lime.taxi.key.lib.service.orderstate

import g.a.a.c
import lime.taxi.key.lib.service.model.Command
import lime.taxi.key.lib.service.order.model.OrderStateChangedEvent
import lime.taxi.key.lib.service.model.ValueCommand

open class OrderStateHolder(val refId: String) {
	/**
	 * Each assignment posts a change event with refId, even for an equal value.
	 */
	var state: Command = ValueCommand(null)
		set(value) {
			field = value
			notifyStateChanged()
		}

	private fun notifyStateChanged() {
		c.for_().break_(OrderStateChangedEvent(refId))
	}

	/**
	 * Mutates in place without assigning state, so no change event is posted.
	 */
	fun clearState() {
		val sc = state
		if (sc is ValueCommand) {
			sc.value = null
		}
	}
}

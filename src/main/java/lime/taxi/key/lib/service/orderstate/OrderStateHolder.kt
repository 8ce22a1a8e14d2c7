/*
 * Holds the current Command for one order refId. Every assignment to state posts a RefIdHolder on
 * the default EventBus, so listeners re-read the state for that refId.
 */
package lime.taxi.key.lib.service.orderstate

import de.greenrobot.event.EventBus
import lime.taxi.key.lib.service.model.Command
import lime.taxi.key.lib.service.model.RefIdHolder
import lime.taxi.key.lib.service.model.ValueCommand

open class OrderStateHolder(val refId: String) {
	var state: Command = ValueCommand(null)
		set(value) {
			field = value
			notifyStateChanged()
		}

	private fun notifyStateChanged() {
		EventBus.getDefault().post(RefIdHolder(refId))
	}

	/**
	 * Nulls a ValueCommand's value in place; this posts no event, because state itself is not
	 * reassigned.
	 */
	fun clearState() {
		val sc = state
		if (sc is ValueCommand) {
			sc.value = null
		}
	}
}

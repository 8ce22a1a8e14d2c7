/*
 * Base for service controllers. It gives subclasses the shared logger and ClientController
 * instances, requires getState, and provides a no-op reset and a class-name toString.
 */
package lime.taxi.key.lib.service.orderstate

import lime.taxi.key.lib.service.ClientController
import lime.taxi.key.lib.utils.AppLogger

abstract class ServiceController {
	var helper: AppLogger = AppLogger.getInstance()
		private set
	protected val service: ClientController = ClientController.getInstance()

	abstract fun getState(): Any?

	override fun toString(): String {
		return javaClass.simpleName
	}

	open fun reset() {
	}
}

/*
 * Declares no members of its own; it only extends StateHost under this name.
 */
package lime.taxi.key.lib.service.order

import lime.taxi.key.lib.service.orderstate.StateHost

interface OrderEventSource: StateHost

/*
 * The open root of every outcome type; it can also be instantiated directly.
 */
package lime.taxi.key.lib.service.order.outcome

open class OutcomeBase

/*
 * A failure outcome that carries its error as a string.
 */
package lime.taxi.key.lib.service.order.outcome

class FailedWithErrorOutcome(val error: String) : FailedBase()

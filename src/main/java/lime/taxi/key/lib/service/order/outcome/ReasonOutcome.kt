/*
 * A reason outcome that carries an error message string.
 */
package lime.taxi.key.lib.service.order.outcome

class ReasonOutcome(val errorMessage: String) : ReasonBase()

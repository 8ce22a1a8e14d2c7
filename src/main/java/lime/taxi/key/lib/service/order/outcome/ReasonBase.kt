/*
 * The sealed parent of the reason outcomes, used for exhaustive when branches.
 */
package lime.taxi.key.lib.service.order.outcome

sealed class ReasonBase : OutcomeBase()

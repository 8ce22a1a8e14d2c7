/*
 * A failure outcome under FailedBase that carries no detail.
 */
package lime.taxi.key.lib.service.order.outcome

class FailedNoDetailOutcome : FailedBase()

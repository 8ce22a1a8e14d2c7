/*
 * A ready outcome under ReadyBase that carries no data.
 */
package lime.taxi.key.lib.service.order.outcome

class ReadyWithoutDataOutcome : ReadyBase()

/*
 * A timeout outcome under TimeoutBase that carries no data.
 */
package lime.taxi.key.lib.service.order.outcome

class TimeoutAltOutcome : TimeoutBase()

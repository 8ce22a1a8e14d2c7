/*
 * A pending outcome under PendingBase that carries no data.
 */
package lime.taxi.key.lib.service.order.outcome

class PendingAltOutcome : PendingBase()

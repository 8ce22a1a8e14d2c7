/*
 * An empty-result outcome under EmptyBase that carries no data.
 */
package lime.taxi.key.lib.service.order.outcome

class EmptyNoDataOutcome : EmptyBase()

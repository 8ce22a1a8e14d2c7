/*
 * An outcome with no data that extends ReasonBase, not NoneBase.
 */
package lime.taxi.key.lib.service.order.outcome

class NoneOutcome : ReasonBase()

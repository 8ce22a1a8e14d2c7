/*
 * A final, non-sealed outcome with no data; it cannot be subclassed.
 */
package lime.taxi.key.lib.service.order.outcome

class NoneBase : OutcomeBase()

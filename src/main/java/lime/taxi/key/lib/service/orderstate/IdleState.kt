/*
 * OrderState marker for the idle case, carrying no data.
 */
package lime.taxi.key.lib.service.orderstate

class IdleState : OrderState()

/*
 * Stateless OrderState result that resolveNextState returns when a required destination check
 * fails.
 */
package lime.taxi.key.lib.service.orderstate

class AddressToRequiredState : OrderState()

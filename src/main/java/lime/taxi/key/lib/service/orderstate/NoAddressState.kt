/*
 * OrderState returned by the first check in resolveNextState, when the origin address is
 * noAddress.
 */
package lime.taxi.key.lib.service.orderstate

class NoAddressState : OrderState()

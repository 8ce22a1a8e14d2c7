/*
 * Closed root of the checkout outcomes that resolveNextState chooses from.
 */
package lime.taxi.key.lib.service.orderstate

sealed class OrderState

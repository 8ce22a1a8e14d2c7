/*
 * OrderState returned when the composing order has no estimated cost info yet.
 */
package lime.taxi.key.lib.service.orderstate

class EstimateMissingState : OrderState()

/*
 * OrderState returned when the order has features the estimate does not list.
 */
package lime.taxi.key.lib.service.orderstate

class UnknownFeaturesState : OrderState()

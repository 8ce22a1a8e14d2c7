package lime.taxi.key.lib.service.orderstate

/**
 * Returned whenever the service reports offline, before the estimate is checked.
 */
class PaymentRequiredState : OrderState()

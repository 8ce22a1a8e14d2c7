package lime.taxi.key.lib.service.orderstate

/**
 * Returned when no earlier check in resolveNextState matched.
 */
class ReadyState : OrderState()

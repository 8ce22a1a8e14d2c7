/*
 * OrderState returned when checkTimeOutIncrCost reports false.
 */
package lime.taxi.key.lib.service.orderstate

class TimeOutIncrCostState : OrderState()

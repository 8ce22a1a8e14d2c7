/*
 * OrderState returned when withdogovor is set and the check-order response sets
 * predlagdogovorblock.
 */
package lime.taxi.key.lib.service.orderstate

class ContractRequiredState : OrderState()

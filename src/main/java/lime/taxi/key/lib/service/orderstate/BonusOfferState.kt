/*
 * Stateless OrderState result for offering bonus use, returned after setSuggestedUseBonus(true).
 */
package lime.taxi.key.lib.service.orderstate

class BonusOfferState : OrderState()

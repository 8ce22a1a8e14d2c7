/*
 * OrderState returned when coupons are enabled and every coupon bonus offer condition holds.
 */
package lime.taxi.key.lib.service.orderstate

class CouponBonusOfferState : OrderState()

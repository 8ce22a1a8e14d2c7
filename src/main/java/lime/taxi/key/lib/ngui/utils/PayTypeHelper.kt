package lime.taxi.key.lib.ngui.utils

import android.view.View
import androidx.core.content.ContextCompat
import lime.taxi.key.id75.R
import lime.taxi.key.lib.comm.payment.PaymentTypeCard
import lime.taxi.key.lib.comm.payment.PaymentTypeCash
import lime.taxi.key.lib.comm.payment.PaymentTypeContract
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.ngui.widgets.PayItemWidget
import lime.taxi.key.lib.service.ClientController
import lime.taxi.taxiclient.webAPIv2.CardBindInfo
import lime.taxi.taxiclient.webAPIv2.CouponInfo
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder

/**
 * The order's payment as the user chose it last (UserInfo.lastPaymentVariant: 1 cash, 2 contract,
 * 3 card), and its line on the order screen (a PayItemWidget).
 */
object PayTypeHelper {

    private val settings get() = ClientController.getInstance().settings

    /** Sets the order's payment to the user's last choice; bonus, coupon and chosen card stay. */
    @JvmStatic
    fun resetPayType(order: ComposingOrderData) {
        val user = settings.userInfo
        val card = order.card ?: user.lastCardUsed
        order.paymentType = when {
            user.lastPaymentVariant == 2 -> PaymentTypeContract()
            user.lastPaymentVariant == 3 && card != null -> PaymentTypeCard(order.withbonus, order.couponId, card)
            else -> PaymentTypeCash(order.withbonus, order.couponId)
        }
    }

    /** Before the payment list is shown: the order pays as the user chose last. */
    @JvmStatic
    fun preparePaymentVariants(order: ComposingOrderData) = resetPayType(order)

    /** Before the coupon list is shown: a coupon the district no longer offers is dropped. */
    @JvmStatic
    fun prepareCoupons(order: ComposingOrderData) {
        val couponId = order.couponId ?: return
        if (settings.currentConfig.couponList.none { it.idx == couponId }) order.couponId = null
    }

    @JvmStatic
    fun showContractPay(view: View?, checkOrder: ParamRespCheckOrder?) {
        show(view, R.drawable.cash, view?.context?.getString(R.string.pay_under_contract), checkOrder?.predlagdogovorname)
    }

    @JvmStatic
    fun showCardPay(view: View?, card: CardBindInfo?, coupon: CouponInfo?, order: ComposingOrderData) {
        val context = view?.context ?: return
        show(view, R.drawable.credit_card, context.getString(R.string.orderinfo_payby_card) + extras(view, coupon, order),
                card?.formattedPan())
    }

    @JvmStatic
    fun showDefaultPay(view: View?, coupon: CouponInfo?, order: ComposingOrderData) {
        val context = view?.context ?: return
        show(view, R.drawable.cash, context.getString(R.string.pay_by_cash) + extras(view, coupon, order), null)
    }

    private fun extras(view: View, coupon: CouponInfo?, order: ComposingOrderData): String =
            (if (order.withbonus) view.context.getString(R.string.orderinfo_payby_bonus) else "") +
                    (coupon?.let { view.context.getString(R.string.orderinfo_payby_coupon, it.name) } ?: "")

    private fun show(view: View?, icon: Int, firstLine: String?, secondLine: String?) {
        val item = view as? PayItemWidget ?: return
        item.setIcon(ContextCompat.getDrawable(item.context, icon))
        item.setFirstLine(firstLine)
        item.setSecondLine(secondLine)
    }
}

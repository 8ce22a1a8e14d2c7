/*
 * Shows the payment choices and coupons for one order, whose refId comes from the fragment
 * arguments, and writes the user's choice into the shared ComposingOrderData and UserInfo. Every
 * refresh rebuilds the rows from scratch and tags each row with its data. The click listeners read
 * that tag back, save the choice, redraw the lists and, if there is no cost estimate yet, ask the
 * order flow for one. Order-result events that match this refId are routed to handleOrderResult,
 * which shows errors, opens the coupon error screen or redraws the lists. onCreateView must run
 * before onViewCreated and onResume, because it sets orderRefId, userInfo and config, which they
 * read.
 */
package lime.taxi.key.lib.ngui.choosepayment

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic
import lime.taxi.key.id75.R
import lime.taxi.key.lib.comm.payment.PaymentTypeCard
import lime.taxi.key.lib.comm.payment.PaymentTypeCash
import lime.taxi.key.lib.comm.payment.PaymentTypeContract
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.dao.Settings
import lime.taxi.key.lib.dao.UserInfo
import lime.taxi.key.lib.ngui.AbstractBaseFragment
import lime.taxi.key.lib.ngui.ListItemWidget
import lime.taxi.key.lib.ngui.RegisterCardFragment
import lime.taxi.key.lib.ngui.frmErrorChooseCoupon
import lime.taxi.key.lib.ngui.frmInputPromoCode
import lime.taxi.key.lib.ngui.frmInviteFriends
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.ngui.utils.DialogBtnData
import lime.taxi.key.lib.ngui.utils.PayTypeHelper
import lime.taxi.key.lib.ngui.utils.SnackbarUtils
import lime.taxi.key.lib.ngui.utils.debounce.setDebouncedClickListener
import lime.taxi.key.lib.service.ClientController
import lime.taxi.key.lib.service.model.Done
import lime.taxi.key.lib.service.model.RefIdHolder
import lime.taxi.key.lib.service.model.TypedCommand
import lime.taxi.key.lib.service.model.ValueCommand
import lime.taxi.key.lib.service.orderstate.OrderFlowContract
import lime.taxi.key.lib.service.order.outcome.CancelBase
import lime.taxi.key.lib.service.order.outcome.PendingAltOutcome
import lime.taxi.key.lib.service.order.outcome.PendingBase
import lime.taxi.key.lib.service.order.outcome.PendingOutcome
import lime.taxi.key.lib.service.order.outcome.PendingTimeoutOutcome
import lime.taxi.key.lib.service.order.outcome.RetryBase
import lime.taxi.key.lib.service.order.outcome.RetryOutcome
import lime.taxi.key.lib.service.order.outcome.TimeoutAltOutcome
import lime.taxi.key.lib.service.order.outcome.TimeoutBase
import lime.taxi.key.lib.service.order.outcome.TimeoutOutcome
import lime.taxi.key.lib.utils.AppLogger
import lime.taxi.taxiclient.webAPIv2.CardBindInfo
import lime.taxi.taxiclient.webAPIv2.CouponInfo
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig
import lime.taxi.taxiclient.webAPIv2.ResponseErrorInfo

class frmChoosePayment : AbstractBaseFragment() {


    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.frmchoosepayment, container, false)
        // The argument is required. Building the fragment without newInstance(), or with a null refId,
        // throws here.
        orderRefId = requireArguments().getString(PARAM_ORDER_REF_ID)!!

        // Both are read once per view creation. userInfo is changed in place by the listeners and
        // saved back through setAndSaveUserInfo; config is kept for the coupon flag and the bonus
        // reference, while refreshCoupons re-reads currentConfig for the coupon list itself.
        userInfo = controller.settings.userInfo
        config = controller.settings.currentConfig
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The add-card confirmation dialog is dismissed together with the view, so it is not left
        // showing over a fragment whose view is gone.
        dialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With coupons disabled, the list and the bonuses label are hidden here, and
        // refreshCoupons skips drawing rows under the same flag.
        if (!config.isCouponEnabled) {
            val llCoupons = this.view!!.findViewById<LinearLayout>(R.id.llCoupons0)
            llCoupons.visibility = View.GONE
            val tvBonuses = this.view!!.findViewById<TextView>(R.id.bonuses)
            tvBonuses.visibility = View.GONE
        }
        val tvTitle = this.view!!.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = getString(R.string.frmchoosepayment_title)
        val llBack = this.view!!.findViewById<View>(R.id.llBack)
        // Back goes through finishPayment, so when this screen sits in the bottom sheet, the whole
        // sheet is dismissed and not only this fragment.
        llBack.setDebouncedClickListener {
            finishPayment()
        }

    }

    /**
     * Returns early while the screen is not resumed, or when the order is no longer known. A TypedCommand state
     * shows the coupon section and a ValueCommand state hides it before its result is handled.
     */
    private fun handleOrderResult() {
        if (!isResumed) {
            return
        }
        val orderManager = controller.sessionHandler.orderService
        val holder = orderManager.findOrder(orderRefId) ?: return

        when (val state = holder.state) {
            is TypedCommand -> {
                setCouponsVisible(true)
            }
            is ValueCommand -> {
                setCouponsVisible(false)
                val result = state.value
                if (result != null) {
                    // Each outcome family clears the holder state once it is handled, so the next
                    // event for this refId does not handle the same result again. A
                    // PendingAltOutcome is cleared with no feedback.
                    if (result is PendingBase && isResumed) {
                        holder.clearState()
                        if (result !is PendingAltOutcome) {
                            if (result is PendingTimeoutOutcome) {
                                SnackbarUtils.showError(view, R.string.app_error_common)
                            } else if (result is PendingOutcome) {
                                // respCheckOrder must be present here, or the !! throws. Only the
                                // first error whose code is "01" or "02" opens the coupon error
                                // screen. For codes ["05", "02", "01"], the screen opens for the
                                // "02" entry and the loop stops.
                                val cr = composingOrderData.respCheckOrder!!
                                val list: List<ResponseErrorInfo> = cr.responseErrorInfoList
                                var flag = false
                                for (errorInfo in list) {
                                    if (errorInfo.code == "01" || errorInfo.code == "02") {
                                        flag = true
                                        val errorIntent = Intent(requireContext(), frmErrorChooseCoupon::class.java)
                                        // A null title is sent as an empty string, and line breaks
                                        // are removed from the message so it shows as one line.
                                        errorIntent.putExtra("title", if (errorInfo.title == null) "" else errorInfo.title)
                                        errorIntent.putExtra("message", errorInfo.message.replace("\n", ""))
                                        startActivityForResult(errorIntent, couponRequestCode)
                                        break
                                    }
                                }
                                // When the error screen was opened, the selected coupon is
                                // dropped, userInfo is saved and the coupon rows are redrawn with
                                // nothing checked. The button the user picks on that screen is
                                // handled later in onActivityResult.
                                if (flag) {
                                    composingOrderData.couponId = null
                                    val settings = controller.settings
                                    settings.setAndSaveUserInfo(userInfo)
                                    refreshCoupons()
                                }
                            }
                        }
                    }

                    // Every retry result is cleared, but only a RetryOutcome redraws the coupons.
                    if (result is RetryBase) {
                        holder.clearState()
                        if (result is RetryOutcome) {
                            refreshCoupons()
                        }
                    }

                    // A cancel result redraws the payment rows, so the check marks follow the
                    // current state.
                    if (result is CancelBase) {
                        holder.clearState()
                        refreshPaymentItems()
                    }

                    // A TimeoutBase result that is neither of the two subtypes below keeps its
                    // state, because only those branches call clearState.
                    if (result is TimeoutBase) {
                        if (result is TimeoutAltOutcome) {
                            holder.clearState()
                            SnackbarUtils.showSuccess(view, R.string.card_delete_success)
                            refreshPaymentItems()
                        } else if (result is TimeoutOutcome) {
                            holder.clearState()
                            SnackbarUtils.showError(view, R.string.card_delete_error)
                        }
                    }

                }
            }

        }
    }

    /** Leaves payment selection: closes the bottom sheet holding this screen, or this screen. */
    private fun finishPayment() {
        // The safe cast gives null when the fragment is not hosted by the bottom sheet, and
        // closeScreen is used instead.
        val sheet = parentFragment as? BottomSheetChoosePayment
        if (sheet != null) sheet.dismiss() else closeScreen()
    }

    /** Redraws the payment variants and the coupons. */
    fun refresh() {
        refreshPaymentItems()
        refreshCoupons()
    }

    fun setCouponsVisible(visible: Boolean) {
        // This toggles the whole coupon section frame, not only the llCoupons0 list that
        // onViewCreated hides. It throws if called while there is no view.
        view!!.findViewById<FrameLayout>(R.id.llCouponsSection).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        // The lists are drawn before the order manager is asked to check unbound cards and the
        // order flow is told this screen is shown.
        super.onResume()
        refreshPaymentItems()
        refreshCoupons()

        val orderManager = controller.sessionHandler.orderService
        orderManager.checkUnboundCards(orderRefId, false)
        controller.orderSession.onFragmentAttached(this)
    }

    private fun refreshPaymentItems() {
        // The old rows are removed first, so calling this repeatedly never duplicates them. Rows
        // go in this order: cash, then the contract row only when the check response offers
        // predlagdogovorid, then the cards, then the add-card row.
        val llVariants = view!!.findViewById<LinearLayout>(R.id.rgCostVariants)
        llVariants.removeAllViews()
        PayTypeHelper.preparePaymentVariants(composingOrderData)


        llVariants.addView(createCashItem())
        if (composingOrderData.respCheckOrder?.predlagdogovorid != null) {
            llVariants.addView(createContractItem(composingOrderData.respCheckOrder!!))
        }

        val cards = controller.settings.listCardBinds
        // This sorts the list returned by settings in place, by plain string comparison of the
        // formatted PAN, character by character and not numerically: "10" sorts before "9".
        Collections.sort(cards) { a: CardBindInfo, b: CardBindInfo -> a.formattedPan().compareTo(b.formattedPan()) }
        for (cardBindInfo in cards) {
            val cardItem: ListItemWidget = createCardItem(cardBindInfo)
            llVariants.addView(cardItem)
        }

        // currentConfig must not be null here, or the !! throws. The add-card row appears only
        // when the config has payByCardInfo.
        val api = controller.settings.currentConfig!!
        if (api.payByCardInfo != null) {
            llVariants.addView(createAddCardItem())
        }
    }

    /**
     * Redraws only the payment rows when the bound-card list changes. The event object itself is
     * not read, so it may be null.
     */
    fun onEventMainThread(ev: Settings.CardBindListChangedEvent?) {
        refreshPaymentItems()
    }

    private fun saveLastCardUsed() {
        // Whatever card is in composingOrderData, null included, is stored, whichever payment
        // variant was chosen.
        userInfo.lastCardUsed = composingOrderData.card
        val settings = controller.settings
        settings.setAndSaveUserInfo(userInfo)
    }

    private fun refreshCoupons() {
        PayTypeHelper.prepareCoupons(composingOrderData)

        // The list is refilled from the current config each time, even when coupons are disabled;
        // in that case no rows are drawn from it.
        coupons.clear()
        val api = controller.settings.currentConfig
        coupons.addAll(api.couponList)
        if (config.isCouponEnabled) {
            // Sorted by CouponInfo's own compareTo. The "not selected" entry goes first only when
            // at least one real coupon exists: 3 coupons give 4 rows, and 0 coupons give no rows.
            Collections.sort(coupons) { a: CouponInfo, b: CouponInfo -> a.compareTo(b) }
            if (coupons.isNotEmpty()) {
                coupons.add(0, createNotSelectedCoupon())
            }
            val llCoupons = view!!.findViewById<LinearLayout>(R.id.llCoupons0)
            llCoupons.removeAllViews()
            for (ci in coupons) {

                llCoupons.addView(createCouponItem(ci))
            }
            val bonusInfoRef = config.getBonusInfoRef()
            // The promo-code and how-to rows are added only when the config has a bonus info
            // reference.
            if (bonusInfoRef != null) {
                llCoupons.addView(createPromoCodeItem())
                llCoupons.addView(createHowToGetCouponItem())
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == couponRequestCode) {
            // From the coupon error screen, result code 2 opens the add-card confirmation and
            // result code 3 ("continue") closes payment selection.
            if (resultCode == 2) {
                // This opens the same add-card confirmation as the add-card row, passing the
                // current view.
                addCardClickListener.onClick(view)
            } else if (resultCode == 3) {
                finishPayment()
            }
        }
        // super is called for every request code, including the coupon one handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun createNotSelectedCoupon(): CouponInfo {
        // The null idx marks the "no coupon" row. createCouponItem draws it with a cancel icon and
        // no amount, and choosing it sets couponId to null.
        val ci = CouponInfo()
        ci.idx = null
        ci.name = getString(R.string.coupon_not_selected)
        return ci
    }

    private fun createHowToGetCouponItem(): ListItemWidget {
        val item = createItem(resources.getString(R.string.how_get_coupon))
        item.setDebouncedClickListener {
            val intent = Intent(requireActivity(), frmInviteFriends::class.java)
            startActivity(intent)
        }
        return item
    }

    private fun createCouponItem(ci: CouponInfo): ListItemWidget {
        // One dd.MM.yyyy format is used both to print the end date and to cut the dates down to
        // whole days below.
        val df = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        val formatters = ClientController.getInstance().settings.getFormatters()
        val llItem = ListItemWidget(requireActivity(), null)
        llItem.setFirstLine(formatters.amount.formatSingular(ci.nominal) + ". " + ci.name)

        llItem.setDebouncedClickListener { couponClickListener.onClick(llItem) }

        val couponId = composingOrderData.couponId
        // The check mark needs this screen's order to be the one being composed, and then either
        // both ids are null (the "not selected" row while no coupon is chosen) or the idx equals
        // couponId.
        if (composingState.composingOrder.refid == orderRefId &&
                (ci.idx == null && couponId == null || ci.idx != null && couponId != null && ci.idx == couponId)) {
            llItem.setChevronIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_check))
            llItem.setIvChevronColorFilter(ContextCompat.getColor(requireContext(), R.color.theme_accent))
        } else {
            llItem.setChevronIcon(null)
        }
        if (ci.idx != null) {
            llItem.setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_coupon_group))
            if (ci.dateEnd != null) {
                llItem.setSecondLine(resources.getString(R.string.coupon_best_before, df.format(ci.dateEnd)))
            }
        } else {
            llItem.setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_cancel))
            // This replaces the first line set above, so the "no coupon" row shows its name
            // without an amount prefix.
            llItem.setFirstLine(ci.name)
        }

        try {
            if (ci.dateEnd != null) {
                // Formatting and parsing again drops the time of day, so diff is a whole number of
                // days. For an end of 10.05 at 18:00 and a current time of 07.05 at 09:00, both
                // become midnight and diffDays is 3. A past end date gives a negative count.
                val d1 = requireNotNull(df.parse(df.format(ci.dateEnd)))
                val d2 = requireNotNull(df.parse(df.format(Date())))
                val diff = d1.time - d2.time
                val diffDays = (diff / (24 * 60 * 60 * 1000)).toInt()
                // Below the configured number of days, the second line turns to the error color
                // and shows the day count in front of the end date, replacing the plain end-date
                // line.
                if (diffDays < resources.getInteger(R.integer.days_before_expiry_coupon)) {
                    llItem.setSecondLineTextColor(ContextCompat.getColor(requireContext(), R.color.theme_text_color_error))
                    llItem.setSecondLine(resources.getString(R.string.coupon_expires_through, diffDays.toString()) + " " +
                            resources.getString(R.string.coupon_best_before, df.format(ci.dateEnd)))
                }
            } else {
                // A coupon with no end date only gets the primary color for a second line; no text
                // is set here.
                llItem.setSecondLineTextColor(ContextCompat.getColor(requireContext(), R.color.theme_primary))
            }
        } catch (e: ParseException) {
            AppLogger.getInstance().reportException("frmCouponWidget parse", e)
        }

        // couponClickListener reads the CouponInfo back from this tag.
        llItem.tag = ci
        return llItem
    }

    private fun createPromoCodeItem(): ListItemWidget {
        val item = createItem(resources.getString(R.string.menu_input_promocode))
        item.setDebouncedClickListener {
            val intent = Intent(requireActivity(), frmInputPromoCode::class.java)
            startActivity(intent)
        }
        return item
    }

    private fun createItem(label: String): ListItemWidget {
        // A plain action row with accent-colored text and no icons, used for the promo, how-to and
        // add-card entries.
        val item = ListItemWidget(requireActivity(), null)
        item.setFirstLine(label)
        item.setChevronIcon(null)
        item.setIcon(null)
        item.setFirstLineTextColor(ContextCompat.getColor(requireContext(), R.color.theme_accent))
        return item
    }

    private fun createCardItem(cardBindInfo: CardBindInfo): ListItemWidget {
        // создаем элемент списка
        val item = ListItemWidget(requireActivity(), null)
        item.setFirstLine(cardBindInfo.formattedPan())
        item.setOnLongClickListener(cardLongClickListener)
        item.setDebouncedClickListener { paymentClickListener.onClick(item) }
        // No chevron is set at all when composingOrderData.card is null. Otherwise the check mark
        // needs variant 3, a saved last card with the same bindingId, and this screen's order
        // being composed.
        if (composingOrderData.card != null) {
            if (userInfo.lastPaymentVariant == 3) {
                if (userInfo.lastCardUsed != null) {
                    if (userInfo.lastCardUsed!!.bindingId == cardBindInfo.bindingId) {
                        if (composingState.composingOrder.refid == orderRefId) {
                            val icon: Drawable?
                            icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_check)
                            item.setChevronIcon(icon)
                            item.setIvChevronColorFilter(ContextCompat.getColor(requireContext(), R.color.theme_accent))
                        } else {
                            item.setChevronIcon(null)
                        }
                    } else {
                        item.setChevronIcon(null)
                    }
                } else {
                    item.setChevronIcon(null)
                }
            } else {
                item.setChevronIcon(null)
            }
        }
        var icon: Drawable?
        icon = ContextCompat.getDrawable(requireContext(), R.drawable.credit_card)
        item.setIcon(icon)
        // paymentClickListener and the long-press delete both read the CardBindInfo back from this
        // tag.
        item.tag = cardBindInfo
        return item
    }


    private fun createCashItem(): ListItemWidget {
        val item = ListItemWidget(requireActivity(), null)
        val composingState = composingState
        // Variant 0 and variant 1 both count as cash. The cash row has no tag, which is how
        // paymentClickListener recognises it.
        if (userInfo.lastPaymentVariant == 1 || userInfo.lastPaymentVariant == 0
        ) {
            if (composingState.composingOrder.refid == orderRefId) {
                val icon: Drawable?
                icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_check)
                item.setChevronIcon(icon)
                item.setIvChevronColorFilter(ContextCompat.getColor(requireContext(), R.color.theme_accent))
            } else {
                item.setChevronIcon(null)
            }
        } else {
            item.setChevronIcon(null)
        }
        item.setFirstLine(resources.getString(R.string.cash))
        item.setDebouncedClickListener { paymentClickListener.onClick(item) }
        var icon: Drawable?
        icon = ContextCompat.getDrawable(requireContext(), R.drawable.cash)
        item.setIcon(icon)
        return item
    }

    private fun createContractItem(respCheckOrder: ParamRespCheckOrder): ListItemWidget {
        val item = ListItemWidget(requireActivity(), null)

        if (userInfo.lastPaymentVariant == 2) {
            val composingState = composingState
            if (composingState.composingOrder.refid == orderRefId) {
                val icon: Drawable?
                icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_check)
                item.setChevronIcon(icon)
                item.setIvChevronColorFilter(ContextCompat.getColor(requireContext(), R.color.theme_accent))
            } else {
                item.setChevronIcon(null)
            }
        } else {
            item.setChevronIcon(null)
        }
        item.setFirstLine(respCheckOrder.predlagdogovorname)
        item.setSecondLine(resources.getString(R.string.pay_under_contract))
        item.setDebouncedClickListener { paymentClickListener.onClick(item) }
        // The contract id goes in the tag; paymentClickListener recognises the contract row by
        // that tag being an Int.
        item.tag = respCheckOrder.predlagdogovorid
        var icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_work_grey600_24dp)
        item.setIcon(icon)
        return item
    }

    private fun createAddCardItem(): ListItemWidget {
        val cardItem = createItem(resources.getString(R.string.paytypehelper_addcard))
        cardItem.setDebouncedClickListener { addCardClickListener.onClick(cardItem) }
        return cardItem
    }

    /**
     * Long-pressing a card asks for confirmation; Delete calls bindOrderCard with this order and
     * the card's bindingId. The card_delete_success and card_delete_error messages in
     * handleOrderResult come from the TimeoutAltOutcome and TimeoutOutcome results. Returning true
     * consumes the long press.
     */
    private val cardLongClickListener= View.OnLongClickListener { v: View ->
        val message = getString(R.string.question_delete_card)
        val buttonDelete = DialogBtnData(getString(R.string.dialog_button_delete)) {

            val orderManager = controller.sessionHandler.orderService
            val cbi = v.tag as CardBindInfo
            orderManager.bindOrderCard(orderRefId, cbi.bindingId)
        }
        val buttonCancel = DialogBtnData(getString(R.string.dialog_button_cancel), null)
        val dialogFragment = AlertUtils.newDialogFragment(message, null, buttonDelete, buttonCancel)
        dialogFragment.show(parentFragmentManager, null)
        true
    }

    /**
     * Taps count only while this screen's order is the one being composed. The tag picks the
     * variant: null is cash (1), Int is contract (2) and CardBindInfo is card (3). Cash and card
     * carry withbonus and the current couponId; the contract type takes neither. Both lists are
     * redrawn afterwards so the check marks move.
     */
    private val paymentClickListener = View.OnClickListener { v: View ->
        val settings = controller.settings
        if (composingState.composingOrder.refid == orderRefId) {
            if (v.tag == null) {
                userInfo.lastPaymentVariant = 1
                composingOrderData.paymentType = PaymentTypeCash(composingOrderData.withbonus, composingOrderData.couponId)
            }
            if (v.tag is Int) {
                userInfo.lastPaymentVariant = 2
                composingOrderData.paymentType = PaymentTypeContract()
            }
            if (v.tag is CardBindInfo) {
                userInfo.lastPaymentVariant= 3
                composingOrderData.paymentType = PaymentTypeCard(composingOrderData.withbonus, composingOrderData.couponId, v.tag as CardBindInfo)
            }
            settings.setAndSaveUserInfo(userInfo)
            // userInfo is saved once more here, now with lastCardUsed copied from
            // composingOrderData.card.
            saveLastCardUsed()
            refreshPaymentItems()
            refreshCoupons()
            if (composingOrderData.estimCostInfo == null) {
                // получаем расчетную стоимость
                composingState.startRunning(Done())
            }
        }
    }
    private val couponClickListener = View.OnClickListener { v: View ->
        val composingState = composingState
        if (composingState.composingOrder.refid != orderRefId) {
            return@OnClickListener
        }
        // Coupons cannot be picked while paying by contract (variant 2); an alert is shown
        // instead. paymentType is not rebuilt here, so it keeps the couponId it was built with at
        // the last payment tap.
        if (userInfo.lastPaymentVariant != 2) {
            val ci = v.tag as CouponInfo
            val id = ci.idx
            composingOrderData.couponId = id
            refreshCoupons()
            if (composingOrderData.estimCostInfo == null) {
                // получаем расчетную стоимость
                composingState.startRunning(Done())
            }
        } else {
            val alertFragmentDialog = AlertUtils.createResourceAlert(R.string.not_allowed_coupon_with_contract)
            alertFragmentDialog.show(this@frmChoosePayment.parentFragmentManager, null)
        }
    }
    /**
     * The dialog is kept so that onDestroyView can dismiss it.
     */
    private val addCardClickListener = View.OnClickListener { v: View? ->
        // In the order form's bottom sheet, the sheet makes way for the card screen.
        dialog = RegisterCardFragment.buildConfirmDialog(this@frmChoosePayment,
                { (parentFragment as? BottomSheetChoosePayment)?.dismissForScreen() }, orderRefId)
    }
    private val composingState: OrderFlowContract
        get() {
            return controller.orderSession
        }

    private val composingOrderData: ComposingOrderData
        get() {
            return controller.sessionHandler.composingOrderData
        }

    fun onEventMainThread(event: RefIdHolder) {
        // Events for other orders are ignored, and handleOrderResult also returns early unless the
        // fragment is resumed.
        val refidEvent = event.refId
        if (refidEvent == orderRefId) {
            handleOrderResult()
        }
    }

    companion object {
        private const val PARAM_ORDER_REF_ID = "param_order_ref_id"
        /**
         * Exposed as a static method for Java callers. A null orderRefId is stored as is and makes
         * onCreateView throw.
         */
        @JvmStatic
        fun newInstance(orderRefId: String?): frmChoosePayment {
            val fragment = frmChoosePayment()
            val args = Bundle()
            args.putString(PARAM_ORDER_REF_ID, orderRefId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set in onCreateView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var orderRefId: String

    private var dialog: androidx.appcompat.app.AlertDialog? = null

    /**
     * The same code is used to start the coupon error screen and to match its result in
     * onActivityResult.
     */
    private val couponRequestCode = 1

    private lateinit var config: ParamRespConfig
    private lateinit var userInfo: UserInfo

    /**
     * Holds the coupon rows in drawn order, the "not selected" entry first when present. It is
     * rebuilt on every refreshCoupons call.
     */
    private val coupons: MutableList<CouponInfo> = ArrayList()
}

/*
 * Fills the order-info bottom sheet inside the parent fragment's view from a ParamRespOrderInfo:
 * payment, discount, time, cost, features, car and driver, comment, arrival time, order number,
 * addresses and title. updateOrderInfo is the entry point. It calls the private builders, which
 * combine order data with settings from the ClientController singleton (card bindings, coupons,
 * formatters) into strings, and then writes them into views looked up by id on every call. The two
 * address icons are built on first use, kept in fields and reused for every later update. Callers
 * must make sure the parent's view exists, since most lookups use !! and throw when it is null;
 * setLoading switches between spinner and content, and the two image loaders fetch the car
 * picture.
 */
package lime.taxi.key.lib.ngui.orderprogress

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView


import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

import java.text.SimpleDateFormat
import java.util.Locale

import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.AutoDisplayUtils
import lime.taxi.key.lib.ngui.formdata.FormDataManager
import lime.taxi.key.lib.ngui.formdata.formulations.FormDataFormulations
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.ngui.widgets.AutoNumberWidget
import lime.taxi.key.lib.service.ClientController
import lime.taxi.key.lib.service.order.events.data.SearchingAutoState
import lime.taxi.key.lib.utils.AppUtils
import lime.taxi.key.lib.utils.ImageViewAuto
import lime.taxi.key.lib.utils.isVisible
import lime.taxi.key.lib.utils.setVisibleIf
import lime.taxi.taxiclient.webAPIv2.AutoInfo
import lime.taxi.taxiclient.webAPIv2.CardBindInfo
import lime.taxi.taxiclient.webAPIv2.CouponInfo
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

class BottomSheetDialogOrderInfo(val parent: frmOrderProgressOnMap) {
    /**
     * Day.month hour:minute text for scheduled orders; created on first use with the device locale
     * current at that moment.
     */
    private val timeSDF by lazy { SimpleDateFormat("dd.MM HH:mm", Locale.getDefault()) }
    /**
     * Hour:minute only, used for the arrival row.
     */
    private val arrivedTimeSDF by lazy { SimpleDateFormat("HH:mm", Locale.getDefault()) }
    val manager: ClientController = ClientController.getInstance()
    /**
     * Null until getFromIcon or getToIcon first runs; after that the same drawable is set on every
     * address row.
     */
    private var fromIcon: Drawable? = null
    private var toIcon: Drawable? = null
    /**
     * The safe call passes a null form id when estimCostInfo is null; a null result makes
     * updateOrderInfo fall back to the default title.
     */
    private fun getFormulations(param: ParamRespOrderInfo): FormDataFormulations? {
        return FormDataManager.getFormulations(param.estimCostInfo?.getFormId())
    }

    /**
     * Joins the bonus text and the coupon text with no separator. The result is empty when neither
     * applies, and updateOrderInfo uses that to hide the discount view.
     */
    private fun buildDiscountText(param: ParamRespOrderInfo): String {
        val res = StringBuilder()
        if (param.isbonustrip) {
            res.append(parent.getString(R.string.orderinfo_payby_bonus))
        }
        val id = param.couponid
        // A coupon id that matches nothing in the current config's coupon list adds no text at
        // all.
        if (id != null) {
            val coupon = findCoupon(id.toInt())
            if (coupon != null) {
                val formatters =
                    ClientController.getInstance().settings.formatters
                res.append(
                    parent.getString(
                        R.string.orderinfo_payby_coupon,
                        formatters.amount.formatSingular(coupon.nominal)
                    )
                )
            }
        }
        return res.toString()
    }

    /**
     * Priority is contract name, then card, then cash. For a card, the matching binding's
     * formattedPan is shown; if the binding is missing or has no masked number, the generic card
     * label is used instead.
     */
    private fun buildPaymentMethodText(orderInfo: ParamRespOrderInfo): String {
        val res = StringBuilder()
        if (orderInfo.dogovorname != null) {
            res.append(orderInfo.dogovorname)
        } else if (orderInfo.isWithcardpayment) {
            val bindingId = orderInfo.bindingid
            val binding = findCardBind(bindingId)
            if (binding != null && binding.maskedPan != null) {
                res.append(binding.formattedPan())
            } else {
                res.append(parent.getString(R.string.orderinfo_payby_card))
            }
        } else {
            res.append(parent.getString(R.string.pay_by_cash))
        }
        return res.toString()
    }

    /**
     * Tinted once with the theme accent using SRC_IN, so only the drawable's opaque shape takes
     * the colour. requireContext throws if the fragment is detached on the first call.
     */
    private fun getFromIcon(): Drawable {
        if (fromIcon == null) {
            fromIcon = ContextCompat.getDrawable(parent.requireContext(), R.drawable.ic_address_from)
            fromIcon?.setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    ContextCompat.getColor(
                        parent.requireContext(),
                        R.color.theme_accent
                    ), BlendModeCompat.SRC_IN
                )
            )
        }
        // Throws if getDrawable returned null, so callers always receive a drawable.
        return requireNotNull(fromIcon)
    }

    /**
     * Linear search by bindingId equality; the first match wins, and null is returned when the
     * bound card is not in the saved list.
     */
    private fun findCardBind(bindId: String): CardBindInfo? {
        val bindings = manager.settings.listCardBinds
        for (binding in bindings) {
            if (binding.bindingId == bindId) {
                return binding
            }
        }
        return null
    }

    /**
     * A scheduled order (predvar) shows the exact-time label followed by endtime, for example day
     * 5 of month 3 at 9:07 gives "05.03 09:07". Any other order shows the as-soon-as-possible
     * string.
     */
    private fun buildTimeText(param: ParamRespOrderInfo): String {
        return if (param.predvar) parent.getString(R.string.orderinfo_exacttime) + timeSDF.format(
            param.endtime
        ) else parent.getString(R.string.orderinfo_asap)
    }

    /**
     * Null when there is no arrival time, which later hides the arrival row.
     */
    private fun formatArrivedTime(param: ParamRespOrderInfo): String? {
        return param.arrivedTime?.let { arrivedTimeSDF.format(it) }
    }

    /**
     * Returns the first coupon whose idx equals the given id; coupons with a null idx are skipped.
     */
    private fun findCoupon(idx: Int): CouponInfo? {
        val coupons = manager.settings.currentConfig.couponList
        coupon@ for (coupon in coupons) {
            if (coupon.idx != null) {
                val id = coupon.idx
                if (id == null || id != idx) {
                    continue@coupon
                }
                return coupon
            }
        }
        return null
    }

    /**
     * Unlike the start icon, the end icon is not tinted; it is cached the same way.
     */
    private fun getToIcon(): Drawable {
        if (toIcon == null) {
            toIcon = ContextCompat.getDrawable(parent.requireContext(), R.drawable.ic_address_to)
        }
        return requireNotNull(toIcon)
    }

    /**
     * Rows in addressesContainer are rebuilt only when their count differs from the address count;
     * otherwise the existing rows are rewritten in place. For example, 3 addresses over 3 rows
     * inflate nothing, while 4 addresses over 3 rows remove all rows and inflate 4 new ones.
     */
    private fun updateAddresses(orderInfo: ParamRespOrderInfo) {
        val childrenNumber =
            parent.view?.findViewById<LinearLayout>(R.id.addressesContainer)!!.childCount
        if (orderInfo.addressList.size != childrenNumber) {
            parent.view?.findViewById<LinearLayout>(R.id.addressesContainer)!!
                .removeAllViews()
            val addresses = orderInfo.addressList
            for (address in addresses) {
                // With a null root, the inflater ignores the item root's layout attributes, and
                // addView gives the row default layout params.
                val listItem =
                    parent.requireActivity().layoutInflater
                        .inflate(R.layout.listitem2lineorderinfoaddressesicon, null)
                parent.view?.findViewById<LinearLayout>(R.id.addressesContainer)!!
                    .addView(listItem)
            }
        }
        val addresses1 = orderInfo.addressList
        for (address in addresses1) {
            // indexOf uses equals, so if two addresses compare equal, both updates go to the
            // earlier one's row.
            val listItem1 =
                parent.view?.findViewById<LinearLayout>(R.id.addressesContainer)!!
                    .getChildAt(orderInfo.addressList.indexOf(address))
            // Identity comparison: the last address gets the end icon unless it is the only one,
            // in which case it keeps the start icon.
            if (address === orderInfo.addressList.last() && orderInfo.addressList.size != 1) {
                listItem1.findViewById<ImageView>(R.id.addressIcon)
                    .background = getToIcon()
            } else {
                listItem1.findViewById<ImageView>(R.id.addressIcon)
                    .background = getFromIcon()
            }
            listItem1.findViewById<TextView>(R.id.addressText)
                .text = address.address
            // Hiding the line above the first row and below the last keeps the connector only
            // between neighbouring addresses.
            if (address === orderInfo.addressList.first()) {
                listItem1.findViewById<ImageView>(R.id.addressLineTop)
                    .visibility = View.INVISIBLE
            }
            if (address === orderInfo.addressList.last()) {
                listItem1.findViewById<ImageView>(R.id.addressLineBottom)
                    .visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Opens the cost-info dialog only while the icon is visible, which updateOrderInfo allows only
     * for non-fixed costs.
     */
    private fun onCostInfoClick(
        costInfoIcon: ImageView,
        orderProgress: frmOrderProgressOnMap,
        v: View
    ) {
        if (costInfoIcon.isVisible()) {
            AlertUtils
                .newDialogFragment(
                    null,
                    orderProgress.getString(R.string.bottom_sheet_option_cost_info),
                    null,
                    null
                )
                .show(orderProgress.childFragmentManager, null)
        }
    }

    /**
     * Walks the chosen ids in order and appends the name of each feature whose idx matches,
     * separated by ", ". For example, chosen [2, 5] with features 2 "A" and 5 "B" gives "A, B".
     * Ids with no match are skipped, and a null list gives an empty string.
     */
    private fun buildFeaturesText(param: ParamRespOrderInfo): String {
        val res = StringBuilder()
        var isFirst = true
        if (param.choosedFeatures != null) {
            val choosedFeatures = param.choosedFeatures
            val featureInfos = param.estimCostInfo.featureInfoList
            for (choosedFeature in choosedFeatures) {
                for (feature in featureInfos) {
                    val idx = feature.idx
                    if (idx == choosedFeature) {
                        if (!isFirst) {
                            res.append(", ")
                        }
                        res.append(feature.name)
                        isFirst = false
                    }
                }
            }
        }
        return res.toString()
    }

    private fun buildAutoText(orderInfo: ParamRespOrderInfo): String {
        return AutoDisplayUtils.describeModelColor(orderInfo.autoinfo)
    }

    /**
     * Returns early and leaves the previous content in place when there is no cost info. Most
     * sections set both the shown and the hidden state, so repeated calls follow changing order
     * data.
     */
    fun updateOrderInfo(orderInfo: ParamRespOrderInfo) {
        if (orderInfo.estimCostInfo == null) {
            return
        }
        parent.view?.findViewById<TextView>(R.id.paymentMethodText)!!
            .setText(buildPaymentMethodText(orderInfo))
        val discountText: String = buildDiscountText(orderInfo)
        if (!TextUtils.isEmpty(discountText)) {
            parent.view?.findViewById<TextView>(R.id.discountText)!!
                .visibility = View.VISIBLE
            parent.view?.findViewById<TextView>(R.id.discountText)!!.text = discountText
        } else {
            parent.view?.findViewById<TextView>(R.id.discountText)!!
                .visibility = View.GONE
        }
        // The icon choice uses the same priority as buildPaymentMethodText: contract, then card,
        // then cash.
        if (orderInfo.dogovorname != null) {
            parent.view?.findViewById<AppCompatImageView>(R.id.paymentIcon)!!
                .background = ContextCompat.getDrawable(
                parent.view?.findViewById<AppCompatImageView>(R.id.paymentIcon)!!.context,
                R.drawable.ic_work_grey600_24dp
            )
        } else if (orderInfo.isWithcardpayment) {
            parent.view?.findViewById<AppCompatImageView>(R.id.paymentIcon)!!
                .background = ContextCompat.getDrawable(
                parent.view?.findViewById<AppCompatImageView>(R.id.paymentIcon)!!.context,
                R.drawable.credit_card
            )
        } else {
            parent.view?.findViewById<AppCompatImageView>(R.id.paymentIcon)!!
                .background = ContextCompat.getDrawable(
                parent.view?.findViewById<AppCompatImageView>(R.id.paymentIcon)!!.context,
                R.drawable.cash
            )
        }
        // The payment row needs pay-by-card info in the config, no contract, and a state other
        // than 7. Otherwise it becomes INVISIBLE, keeping its space, unlike the GONE used
        // elsewhere.
        var isVisible = false
        if (manager.settings.currentConfig.payByCardInfo != null && orderInfo.dogovorname == null && orderInfo.state != 7) {
            isVisible = true
        }
        parent.view?.findViewById<LinearLayout>(R.id.paymentLayout)!!
            .setVisibility(if (isVisible) View.VISIBLE else View.INVISIBLE)
        parent.view?.findViewById<TextView>(R.id.orderTimeText)!!
            .setText(buildTimeText(orderInfo))
        val costInfo = orderInfo.estimCostInfo
        parent.view?.findViewById<LinearLayout>(R.id.costLayout)!!.findViewById<TextView>(R.id.optionNameText)
            .text = costInfo.optionname
        // The discounted cost is preferred when present, and isFixedCost picks the exact or
        // estimate template. A cost of exactly 0.0 shows costStub, or an empty string when there
        // is none.
        if (costInfo.cost != 0.0) {
            val cost =
                if (costInfo.isFixedCost) R.string.cost_exact else R.string.cost_estimate
            val orderCost =
                costInfo.costWithDiscount ?: costInfo.cost
            parent.view?.findViewById<LinearLayout>(R.id.costLayout)!!.findViewById<TextView>(R.id.costText)
                .text = parent.getString(
                cost,
                manager.settings.formatters.amount.formatSingular(orderCost)
            )
        } else {
            parent.view?.findViewById<LinearLayout>(R.id.costLayout)!!.findViewById<TextView>(R.id.costText)
                .text = costInfo.costStub ?: ""
        }
        // The original cost is shown as the old price only when a discounted cost exists. For
        // example, cost 500 with a discount to 400 puts 400 in costText and 500 in oldCostText.
        var oldSum: String? = null
        if (costInfo.costWithDiscount != null) oldSum =
            manager.settings.formatters.amount.formatSingular(costInfo.cost)
        if (oldSum != null) {
            parent.view?.findViewById<LinearLayout>(R.id.costLayout)!!.findViewById<TextView>(R.id.oldCostText)
                .setVisibility(View.VISIBLE)
            parent.view?.findViewById<LinearLayout>(R.id.costLayout)!!.findViewById<TextView>(R.id.oldCostText)
                .text = oldSum
        } else {
            parent.view?.findViewById<LinearLayout>(R.id.costLayout)!!.findViewById<TextView>(R.id.oldCostText)
                .setVisibility(View.GONE)
        }
        parent.view?.findViewById<LinearLayout>(R.id.costLayout)!!.findViewById<TextView>(R.id.tariffNameText)
            .text = costInfo.tariffname
        // The feature text is built once for the check and again for display; an empty result
        // hides the whole features block.
        if (!TextUtils.isEmpty(buildFeaturesText(orderInfo))) {
            parent.view?.findViewById<LinearLayout>(R.id.featuresLayout)!!
                .setVisibility(View.VISIBLE)
            parent.view?.findViewById<TextView>(R.id.featuresText)!!
                .text = buildFeaturesText(orderInfo)
        } else {
            parent.view?.findViewById<LinearLayout>(R.id.featuresLayout)!!
                .setVisibility(View.GONE)
        }
        // The auto block is shown only once a car is assigned and the order is no longer searching
        run {
            // All four checks must pass, and then the order holder must exist and be outside
            // SearchingAutoState. Any failed check falls through to the hide calls after the if.
            if (orderInfo.autoinfo != null && orderInfo.autoinfo.idx != 0 && !TextUtils.isEmpty(
                    buildAutoText(orderInfo)
                ) && parent.currentProgress != null
            ) {
                val order =
                    manager.getOrderHolder(parent.currentProgress!!.refId)
                if (order != null && !order.isStateOfType(
                        SearchingAutoState::class.java
                    )
                ) {
                    parent.view?.findViewById<LinearLayout>(R.id.autoLayout)!!
                        .setVisibility(View.VISIBLE)
                    parent.view?.findViewById<CardView>(R.id.autoCard)!!
                        .setVisibility(View.VISIBLE)
                    parent.view?.findViewById<LinearLayout>(R.id.autoDetailsLayout)!!
                        .setVisibility(View.VISIBLE)
                    parent.view?.findViewById<TextView>(R.id.autoModelText)!!
                        .text = buildAutoText(orderInfo)
                    // The transfer-company row is hidden when its description is empty, so a
                    // previous order's text does not linger.
                    val autoinfo: AutoInfo? = orderInfo.autoinfo
                    if (autoinfo != null) {
                        parent.view?.findViewById<AutoNumberWidget>(R.id.autoNumber)!!
                            .setNumber(autoinfo.auto_number)
                        if (!TextUtils.isEmpty(autoinfo.voditelname)) {
                            parent.view?.findViewById<TextView>(R.id.driverNameText)!!
                                .setVisibility(View.VISIBLE)
                            parent.view?.findViewById<TextView>(R.id.driverNameText)!!
                                .text = autoinfo.voditelname
                        } else {
                            parent.view?.findViewById<TextView>(R.id.driverNameText)!!
                                .setVisibility(View.GONE)
                        }
                    }
                    if (!TextUtils.isEmpty(orderInfo.autoinfo.transferCompanyDescrUser)) {
                        parent.view?.findViewById<LinearLayout>(R.id.transferCompanyLayout)!!
                            .setVisibility(View.VISIBLE)
                        parent.view?.findViewById<TextView>(R.id.transferCompanyText)!!
                            .text = orderInfo.autoinfo.transferCompanyDescrUser
                    } else {
                        parent.view?.findViewById<LinearLayout>(R.id.transferCompanyLayout)!!
                            .setVisibility(View.GONE)
                    }
                    // The car's idx, as a string, together with the order refId, selects the
                    // picture that loadAutoImage fetches.
                    loadAutoImage(orderInfo.refId, orderInfo.autoinfo.idx.toString())
                    // Leaves only the run block, skipping the hide calls; the rest of
                    // updateOrderInfo still runs.
                    return@run
                }
            }
            parent.view?.findViewById<CardView>(R.id.autoCard)!!
                .setVisibility(View.GONE)
            parent.view?.findViewById<LinearLayout>(R.id.autoDetailsLayout)!!
                .setVisibility(View.GONE)
            parent.view?.findViewById<LinearLayout>(R.id.autoLayout)!!
                .setVisibility(View.GONE)
            parent.view?.findViewById<LinearLayout>(R.id.transferCompanyLayout)!!
                .setVisibility(View.GONE)
        }
        // The order's own comment takes precedence over formComment; the row hides when both are
        // null or empty.
        if (!TextUtils.isEmpty(orderInfo.comment ?: orderInfo.formComment)) {
            parent.view?.findViewById<LinearLayout>(R.id.commentLayout)!!.setVisibility(View.VISIBLE)
            parent.view?.findViewById<TextView>(R.id.commentText)!!.text =
                (orderInfo.comment ?: orderInfo.formComment)
        } else {
            parent.view?.findViewById<LinearLayout>(R.id.commentLayout)!!.setVisibility(View.GONE)
        }
        val arrivedTime = formatArrivedTime(orderInfo)
        // The row's visibility follows the formatted time. The text is written only while
        // parent.isAlive, and then the layout must exist because of the !!.
        parent.view?.findViewById<View>(R.id.arrivedTimeLayout)
            ?.setVisibleIf(!arrivedTime.isNullOrEmpty())
        val layout: LinearLayout? = parent.view?.findViewById(R.id.arrivedTimeLayout)
        if (parent.isAlive) {
            layout!!.findViewById<TextView>(R.id.arrivedTimeText)
                .text = parent.getString(R.string.frmorder_arrived_time, arrivedTime)
        }
        // Same pattern as the arrival row: hidden when the number is null or empty, text set only
        // while the parent is alive.
        val number = orderInfo.orderNumber
        parent.view?.findViewById<View>(R.id.orderNumberLayout)
            ?.setVisibleIf(!number.isNullOrEmpty())
        val numberView: LinearLayout? = parent.view?.findViewById(R.id.orderNumberLayout)
        if (parent.isAlive) {
            numberView!!.findViewById<TextView>(R.id.orderNumberText)
                .text = parent.getString(R.string.frmorder_order_number, number)
        }

        // The info icon appears only for estimated costs. The click listener is attached again on
        // every update and reads the icon's visibility when tapped.
        val costInfoIcon: ImageView? = parent.view?.findViewById(R.id.costInfoIcon)
        costInfoIcon?.setVisibleIf(!orderInfo.estimCostInfo.isFixedCost)
        parent.view?.findViewById<LinearLayout>(R.id.costInfoLayout)!!
            .setOnClickListener { onCostInfoClick(costInfoIcon!!, parent, it) }
        // Addresses are refreshed after the cost section, reusing rows when the count is
        // unchanged.
        updateAddresses(orderInfo)
        val formulations = getFormulations(orderInfo)

        // Uses the formulations' title when it has one, otherwise the default subhead; the same id
        // goes into both the title and the subtitle.
        val strId = (if (formulations != null) {
            formulations.titleResId ?: R.string.frmsearchingforauto_subhead
        } else {
            R.string.frmsearchingforauto_subhead
        })
        parent.view?.findViewById<TextView>(R.id.searchTitleText)!!.setText(strId)
        parent.view?.findViewById<TextView>(R.id.searchSubtitleText)!!.setText(strId)
    }

    /**
     * The current drawable of autoImage serves as the placeholder, so the previous picture stays
     * visible until the new one arrives. The call throws if the parent view or autoImage is
     * missing.
     */
    fun loadAutoImage(orderRefId: String, autoId: String) {
        val geocode =
            ClientController.getInstance().getGeocode(orderRefId, autoId)
        val imageRequest =
            AppUtils.getApiClient().load(geocode)
        imageRequest.placeholder(parent.view?.findViewById<ImageViewAuto>(R.id.autoImage)!!
            .getDrawable())
        imageRequest.into(parent.view?.findViewById<ImageView>(R.id.autoImage))
    }

    /**
     * Fetches the same source as loadAutoImage, but into the given view with a circular car stub
     * as placeholder and a circle transform on the result.
     */
    fun loadCarImage(
        imageView: ImageView,
        orderInfo: ParamRespOrderInfo
    ) {
        val geocode = ClientController.getInstance().getGeocode(
            orderInfo.refId,
            orderInfo.autoinfo.idx.toString()
        )
        val imageRequest =
            AppUtils.getApiClient().load(geocode)
        imageRequest.placeholder(BitmapDrawable(imageView.resources, AppUtils.loadCircleBitmap(
            R.drawable.carstub
        )))
        imageRequest.transform(AppUtils.CircleTransform())
        imageRequest.into(imageView)
    }

    /**
     * The spinner and the content frame are always shown one at a time, never together.
     */
    fun setLoading(loading: Boolean) {
        if (loading) {
            parent.view?.findViewById<ProgressBar>(R.id.progressBar)!!
                .setVisibility(View.VISIBLE)
            parent.view?.findViewById<FrameLayout>(R.id.contentLayout)!!
                .setVisibility(View.GONE)
        } else {
            parent.view?.findViewById<ProgressBar>(R.id.progressBar)!!
                .setVisibility(View.GONE)
            parent.view?.findViewById<FrameLayout>(R.id.contentLayout)!!
                .setVisibility(View.VISIBLE)
        }
    }
}

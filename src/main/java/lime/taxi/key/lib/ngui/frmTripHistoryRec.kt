/*
 * Shows one past taxi order as a detail screen: its addresses, payment, time, tariff, options, car
 * and comment, plus a map with the recorded route. The order arrives as a JSON string in the
 * fragment arguments, written by newInstance and parsed again by restoreOrder in onViewCreated.
 * onViewCreated wires the controls, fills the fields through showOrder and starts a TrackTask,
 * whose result reaches onTaskResult and is drawn by showRoute. Menu actions run in coroutines on
 * the main dispatcher tied to the shared job, and onDestroyView cancels that job and drops the map
 * helper.
 */
package lime.taxi.key.lib.ngui

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap

import java.io.IOException
import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.ngui.utils.MapWithMarkersHelper
import lime.taxi.key.lib.ngui.utils.debounce.setDebouncedClickListener
import lime.taxi.key.lib.ngui.utils.toMapboxPoint
import lime.taxi.key.lib.service.ClientController
import lime.taxi.key.lib.service.task.TrackTask
import lime.taxi.key.lib.utils.MapUtils
import lime.taxi.taxiclient.webAPIv2.CardBindInfo
import lime.taxi.taxiclient.webAPIv2.CouponInfo
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo
import lime.taxi.taxiclient.webAPIv2.Point
import lime.taxi.taxiclient.webAPIv2.ShortAddressInfo

class frmTripHistoryRec : AbstractBaseFragment() {

    /**
     * Stays null until an order has been parsed in onViewCreated and is cleared again in
     * onDestroyView, so map code reaches it only through safe calls.
     */
    private var mapHelper: MapWithMarkersHelper? = null
    /**
     * Set only by restoreOrder; if parsing fails it stays uninitialized, and onViewCreated stops
     * before anything reads it.
     */
    private lateinit var orderInfo: ParamRespOrderInfo
    /**
     * A new Job is made for each view; every scope from createScope is its child, so one cancel
     * stops all pending menu work.
     */
    private lateinit var job: Job
    private lateinit var progressBar: ProgressBar
    /**
     * Main-thread handler whose pending callbacks are all removed when the view is destroyed.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frmtriphistoryrec, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Uses a safe call because the view may already be gone at this point.
        MapUtils.applyDeviceWorkaround(getView()?.findViewById<MapView>(R.id.mapView))

        mapHelper = null

        handler.removeCallbacksAndMessages(null)
        // Cancels every coroutine launched through createScope, such as a restore or delete that
        // has not finished yet.
        job.cancel()
    }

    /**
     * Fills every detail row from the given order, and relies on the view being created and on the
     * orderInfo field being set, since updateMenu reads the field rather than the parameter.
     */
    fun showOrder(orderInfo: ParamRespOrderInfo) {
        updateMenu()

        val addressList = orderInfo.addressList
        showAddresses(addressList)

        // With no cost estimate only the menu and addresses are filled, and the detail block keeps
        // its layout state.
        if (orderInfo.estimCostInfo == null)
            return

        getView()!!.findViewById<ListItemWidget>(R.id.liStatus)!!.setFirstLine(controller.getTripStatusText(orderInfo.state))

        getView()!!.findViewById<View>(R.id.llOrderDetails)!!.visibility = View.VISIBLE

        getView()!!.findViewById<ListItemWidget>(R.id.liPayment)!!.setFirstLine(formatPayment(orderInfo))
        val paymentExtra = formatPaymentExtras(orderInfo)
        // The second line is cleared when there are no extras, so it never keeps text from an
        // earlier call.
        if (!TextUtils.isEmpty(paymentExtra))
            getView()!!.findViewById<ListItemWidget>(R.id.liPayment)!!.setSecondLine(paymentExtra)
        else
            getView()!!.findViewById<ListItemWidget>(R.id.liPayment)!!.setSecondLine("")

        // The icon follows the same order as formatPayment: contract name first, then card
        // payment, otherwise cash.
        if (orderInfo.dogovorname != null)
            getView()!!.findViewById<ListItemWidget>(R.id.liPayment)!!.setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_work_grey600_24dp))
        else if (orderInfo.isWithcardpayment)
            getView()!!.findViewById<ListItemWidget>(R.id.liPayment)!!.setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.credit_card))
        else
            getView()!!.findViewById<ListItemWidget>(R.id.liPayment)!!.setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.cash))

        getView()!!.findViewById<ListItemWidget>(R.id.liTime)!!.setFirstLine(formatTime(orderInfo))

        getView()!!.findViewById<ListItemWidget>(R.id.liTariff)!!.setFirstLine(orderInfo.estimCostInfo.optionname)
        getView()!!.findViewById<ListItemWidget>(R.id.liTariff)!!.setSecondLine(orderInfo.estimCostInfo.tariffname)

        // The final cost is added after the option name only when trip info exists, e.g. "= "
        // followed by the formatted amount.
        orderInfo.tripInfo?.let {
            getView()!!.findViewById<ListItemWidget>(R.id.liTariff)!!.setFirstLineAdd(
                    "= " + getString(R.string.cost_exact, controller.settings.formatters.amount.formatSingular(it.cost))
            )
        }

        val featuresD = formatFeatures(orderInfo)
        if (!TextUtils.isEmpty(featuresD)) {
            getView()!!.findViewById<LinearLayout>(R.id.llFeatures)!!.visibility = View.VISIBLE
            getView()!!.findViewById<TextView>(R.id.tvFeatures)!!.text = featuresD
        } else {
            getView()!!.findViewById<View>(R.id.llFeatures)!!.visibility = View.GONE
        }

        val autoinfoD = formatAutoInfo(orderInfo)
        // The car block needs autoinfo, a non-zero idx and a non-empty description; otherwise the
        // car and transfer company rows are both hidden.
        if (orderInfo.autoinfo != null && orderInfo.autoinfo.idx != 0 && !TextUtils.isEmpty(autoinfoD)) {
            getView()!!.findViewById<View>(R.id.llAuto)!!.visibility = View.VISIBLE
            getView()!!.findViewById<TextView>(R.id.tvAuto)!!.text = autoinfoD

            // The transfer company row is nested in the car block, so it can show only when the
            // car is shown.
            if (!TextUtils.isEmpty(orderInfo.autoinfo.transferCompanyDescrUser)) {
                getView()!!.findViewById<View>(R.id.llTransferCompany)!!.visibility = View.VISIBLE
                getView()!!.findViewById<TextView>(R.id.tvTransferCompany)!!.text = resources.getString(R.string.transfer_company_descr_pref, orderInfo.autoinfo.transferCompanyDescrUser)
            } else {
                getView()!!.findViewById<View>(R.id.llTransferCompany)!!.visibility = View.GONE
            }

        } else {
            getView()!!.findViewById<View>(R.id.llAuto)!!.visibility = View.GONE
            getView()!!.findViewById<View>(R.id.llTransferCompany)!!.visibility = View.GONE
        }

        // Секция комментариев
        var commentD = orderInfo.comment
        // Falls back to formComment only when comment is null; an empty comment does not fall
        // back, and the section is then hidden.
        if (commentD == null) {
            commentD = orderInfo.formComment
        }
        if (!TextUtils.isEmpty(commentD)) {
            getView()!!.findViewById<View>(R.id.llComment)!!.visibility = View.VISIBLE
            getView()!!.findViewById<TextView>(R.id.tvComment)!!.text = commentD
        } else {
            getView()!!.findViewById<View>(R.id.llComment)!!.visibility = View.GONE
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        job = Job()

        progressBar = view.findViewById<ProgressBar>(R.id.progressBar)!!

        getView()!!.findViewById<TextView>(R.id.tvTitle)!!.text = getString(R.string.frmtriphistory_title)
        getView()!!.findViewById<View>(R.id.llBack)!!.setDebouncedClickListener {
            closeScreen()
        }

        // The MapView gets its create call here with no saved state, and the lifecycle overrides
        // below forward start, resume, pause and stop to it.
        getView()!!.findViewById<MapView>(R.id.mapView)!!.onCreate(null)

        // Keep the scroll view from taking over gestures made on the map
        getView()!!.findViewById<MapView>(R.id.mapView)!!.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // On touch down the scroll view is told not to intercept, so vertical drags
                    // pan the map instead of scrolling the page; it is released again on touch up.
                    getView()!!.findViewById<ScrollView>(R.id.scrollView)!!.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_UP -> {
                    getView()!!.findViewById<ScrollView>(R.id.scrollView)!!.requestDisallowInterceptTouchEvent(false)
                }
            }

            // Returning false leaves the event unconsumed, so the map still handles the gesture
            // itself.
            false
        }

        // Must run before restoreOrder so the map gets its height even when the screen is about to
        // close.
        setupMapHeight(savedInstanceState)

        restoreOrder(savedInstanceState)
        // Stops here when the arguments held no order or the JSON could not be parsed, so nothing
        // below touches an uninitialized order.
        if (!::orderInfo.isInitialized) return

        mapHelper = MapWithMarkersHelper(
                getView()!!.findViewById<MapView>(R.id.mapView)!!
        )

        getView()!!.let { container ->
            val repeatButton = container.findViewById<Button>(R.id.btnFeedback)!!

            // The button label depends on whether feedback was already left; both labels open the
            // same feedback form.
            if (orderInfo.isHasFeedback)
                repeatButton.text = repeatButton.resources.getString(R.string.frmtriphistoryrec_btn_have_feedback)
            else
                repeatButton.text = repeatButton.resources.getString(R.string.frmtriphistoryrec_btn_new_feedback)

            repeatButton.setDebouncedClickListener {
                val feedbackForm = frmFeedback.newInstance(orderInfo)

                showFragment(feedbackForm)
            }

            container.findViewById<LinearLayout>(R.id.llFiscalReceipt)!!.let { fiscalReceiptBtn ->
                if (!TextUtils.isEmpty(orderInfo.fiscalUrl)) {
                    fiscalReceiptBtn.visibility = View.VISIBLE
                    fiscalReceiptBtn.setDebouncedClickListener {
                        val uri = Uri.parse(orderInfo.fiscalUrl)
                        val intent = Intent(Intent.ACTION_VIEW, uri)

                        view.context.startActivity(intent)
                    }
                } else {
                    fiscalReceiptBtn.visibility = View.GONE
                }
            }

        }

        showOrder(orderInfo)


        val refId = orderInfo.refId
        // The track for this order comes back through onTaskResult, which draws the route.
        runTask(TrackTask(refId))
    }

    /**
     * The MapView lifecycle calls are forwarded with non-null assertions, so they expect a live
     * view.
     */
    override fun onPause() {
        super.onPause()

        getView()!!.findViewById<MapView>(R.id.mapView)!!.onPause()
    }

    override fun onResume() {
        super.onResume()

        getView()!!.findViewById<MapView>(R.id.mapView)!!.onResume()
    }

    override fun onStart() {
        super.onStart()

        getView()!!.findViewById<MapView>(R.id.mapView)!!.onStart()
    }

    override fun onLowMemory() {
        super.onLowMemory()

        // Safe calls here, because low-memory callbacks can arrive when there is no view.
        getView()?.findViewById<MapView>(R.id.mapView)?.onLowMemory()
    }

    override fun onStop() {
        super.onStop()

        getView()!!.findViewById<MapView>(R.id.mapView)!!.onStop()
    }

    /**
     * Only TrackTask results are handled. A task with no track data still calls showRoute with
     * null, which then draws only the order's own points.
     */
    override fun onTaskResult(taskId: Int, task: Runnable) {

        if (task is TrackTask) {
            val data = task.trackData
            showRoute(data?.coords)
        }

        super.onTaskResult(taskId, task)
    }

    //region MenuPopup

    @SuppressLint("RestrictedApi")
    private fun updateMenu() {
        val orderInfo = orderInfo

        // The popup menu is offered only for completed orders; for other orders the menu button is
        // hidden.
        if (orderInfo.isCompleted) {
            getView()!!.findViewById<View>(R.id.llMenu)!!.visibility = View.VISIBLE

            getView()!!.findViewById<View>(R.id.llMenu)!!.setDebouncedClickListener {
                val menuItemBuilder = MenuBuilder(requireActivity())
                menuItemBuilder
                        .add(getString(R.string.menu_copy_order))
                        .setOnMenuItemClickListener {

                            // Runs on the main thread while the restore call itself runs on the IO
                            // dispatcher; a false result shows a generic error alert.
                            createScope().launch {

                                try {
                                    setProgressVisible(true)
                                    val r = withContext(Dispatchers.IO) {
                                        controller.sessionHandler.orderService.restoreOrderFromInfo(orderInfo)
                                    }

                                    if (!r) {
                                        AlertUtils.createAlert(getString(R.string.app_error_common)).show(parentFragmentManager, null)
                                    }
                                } finally {
                                    // The progress bar is hidden in finally, so it goes away on
                                    // failure or cancellation as well.
                                    setProgressVisible(false)
                                }
                            }

                            true
                        }
                menuItemBuilder
                        .add(getString(R.string.menu_delhistory))
                        .setOnMenuItemClickListener {

                            // Deletes the order on the IO dispatcher, then closes the screen. If
                            // the delete call throws, closeScreen is skipped but the progress bar
                            // is still hidden.
                            createScope().launch {

                                try {
                                    setProgressVisible(true)
                                    withContext(Dispatchers.IO) {

                                        controller.deleteHistoryOrder(orderInfo.refId)
                                    }
                                    closeScreen()
                                } finally {
                                    setProgressVisible(false)
                                }
                            }
                            true
                        }
                // The popup is anchored to the menu button and aligned to its end edge.
                val popupParams = MenuPopupHelper(requireActivity(), menuItemBuilder, getView()!!.findViewById<View>(R.id.llMenu))
                popupParams.setGravity(Gravity.END)

                popupParams.show()
            }
        } else {
            getView()!!.findViewById<View>(R.id.llMenu)!!.visibility = View.GONE
        }
    }

    //endregion

    //region Helpers

    private fun restoreOrder(savedInstanceState: Bundle?) {

        // The arguments are read on every creation, so a recreated screen has its order too. A
        // missing order string sends the user back. A parse error is only printed.
        arguments?.getString("param_orderInfo")?.let {
            val mapper = ObjectMapper()

            try {
                // A null argument string from a failed serialization in newInstance takes the
                // closeScreen branch as well.
                orderInfo = mapper.readValue<ParamRespOrderInfo>(it, ParamRespOrderInfo::class.java)
            } catch (e: IOException) {
                e.printStackTrace()
            }

        } ?: closeScreen()
    }

    private fun formatAutoInfo(orderInfo: ParamRespOrderInfo): String {
        return AutoDisplayUtils.describeWithDriver(orderInfo.autoinfo)
    }

    /**
     * Joins the bonus note and the coupon note with no separator. The coupon note appears only
     * when couponid is set and a coupon with that idx exists in the current config.
     */
    private fun formatPaymentExtras(orderInfo: ParamRespOrderInfo): String {
        val sb = StringBuilder()

        if (orderInfo.isbonustrip) {
            sb.append(getString(R.string.orderinfo_payby_bonus))
        }

        // findCoupon runs twice here, once as the check and once for the nominal value, and both
        // calls read the same config list.
        if (orderInfo.couponid != null && findCoupon(orderInfo) != null) {
            sb.append(getString(R.string.orderinfo_payby_coupon,
                    ClientController.getInstance().settings.formatters.amount.formatSingular(findCoupon(orderInfo)!!.nominal)))
        }

        return sb.toString()
    }

    /**
     * Returns the first saved card binding with the same bindingId, or null if none matches.
     */
    private fun findCardBind(bindingid: String): CardBindInfo? {
        return controller.settings.listCardBinds.firstOrNull { it.bindingId == bindingid }
    }

    /**
     * Matching needs both ids to be non-null, so an order without a coupon never matches a coupon
     * that has a null idx.
     */
    private fun findCoupon(orderInfo: ParamRespOrderInfo): CouponInfo? {
        return controller.settings.currentConfig.couponList.firstOrNull { it.idx != null && orderInfo.couponid != null && it.idx == orderInfo.couponid }
    }

    /**
     * For each chosen feature id it scans the tariff's feature list and adds every match,
     * comma-separated. For example, ids [3, 7] with features 3 "Child seat" and 7 "Pet" give
     * "Child seat, Pet"; a repeated id adds the name again.
     */
    private fun formatFeatures(orderInfo: ParamRespOrderInfo): String {
        val sb = StringBuilder()

        var isFirst = true

        orderInfo.choosedFeatures?.forEach { choosedFeature ->
            orderInfo.estimCostInfo.featureInfoList.forEach toInner@{ feature ->

                if (choosedFeature == null || feature.idx != choosedFeature)
                    // Null chosen ids and non-matching features are skipped; isFirst changes only
                    // after a name is actually added.
                    return@toInner

                if (!isFirst) {
                    sb.append(", ")
                }
                sb.append(feature.name)
                isFirst = false
            }
        }

        return sb.toString()
    }

    /**
     * Picks one label: the contract name if present; for card payment the formatted card number,
     * or a generic card text when the binding is unknown or has no masked PAN; otherwise the cash
     * text.
     */
    private fun formatPayment(orderInfo: ParamRespOrderInfo): String {
        val sb = StringBuilder()

        if (orderInfo.dogovorname != null) {
            sb.append(orderInfo.dogovorname)
        } else if (orderInfo.isWithcardpayment) {
            val bindingid = orderInfo.bindingid
            val bindInfo = findCardBind(bindingid)

            if (bindInfo != null && bindInfo.maskedPan != null) {
                sb.append(bindInfo.formattedPan())
            } else {
                sb.append(getString(R.string.orderinfo_payby_card))
            }
        } else {
            sb.append(getString(R.string.pay_by_cash))
        }

        return sb.toString()
    }

    private fun formatTime(orderInfo: ParamRespOrderInfo): String {
        val timeFmt = controller.settings.formatters.time

        // Pre-orders show the exact-time prefix followed by the formatted end time; all other
        // orders show the as-soon-as-possible text.
        return if (orderInfo.predvar) {
            getString(R.string.orderinfo_exacttime) + timeFmt.format(orderInfo.endtime)
        } else
            getString(R.string.orderinfo_asap)
    }

    /**
     * Each call makes a new scope, but they all share the same job.
     */
    private fun createScope(): CoroutineScope {
        // Main dispatcher plus the shared job, so cancelling job in onDestroyView stops every scope made
        // here.
        return CoroutineScope(Dispatchers.Main + job)
    }

    private fun setupMapHeight(savedInstanceState: Bundle?) {
        // Applied only on a fresh start: a 2000-pixel-tall screen gives a 500-pixel map across the
        // full width. After recreation the layout params are not set here.
        if (savedInstanceState == null) {
            val mapViewHeight = resources.displayMetrics.heightPixels / 4
            getView()!!.findViewById<MapView>(R.id.mapView)!!.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    mapViewHeight
            )
        }
    }

    private fun setProgressVisible(visible: Boolean) {
        progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Rebuilds the address list from scratch and draws a connector line between rows. The last row
     * gets the destination icon only when there are two or more addresses; a single address gets
     * the tinted origin icon with both lines hidden.
     */
    private fun showAddresses(addrList: List<ShortAddressInfo>) {

        getView()!!.let { container ->
            container.findViewById<LinearLayout>(R.id.llAddresses)!!.removeAllViews()

            // Only the origin icon is tinted with the theme accent; the destination icon is used
            // as loaded.
            val icFrom = requireNotNull(ContextCompat.getDrawable(requireContext(), R.drawable.ic_address_from))
            icFrom.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    ContextCompat.getColor(requireContext(), R.color.theme_accent), BlendModeCompat.SRC_IN))

            val icTo = ContextCompat.getDrawable(requireContext(), R.drawable.ic_address_to)

            addrList
                    .forEachIndexed { index, addrInfo ->
                        val view = requireActivity().layoutInflater.inflate(R.layout.listitem2lineorderinfoaddressesicon, null)

                        // With three addresses, rows 0 and 1 get the origin icon and row 2 the
                        // destination icon; row 0 hides its top line and row 2 its bottom line.
                        if (index == addrList.size - 1 && addrList.size != 1)
                            view.findViewById<ImageView>(R.id.ivAddressIcon)!!.background = icTo
                        else
                            view.findViewById<ImageView>(R.id.ivAddressIcon)!!.background = icFrom

                        view.findViewById<TextView>(R.id.tvAddress)!!.text = addrInfo.address

                        if (index == 0) {
                            view.findViewById<ImageView>(R.id.ivLineTop)!!.visibility = View.INVISIBLE
                        }
                        if (index == addrList.size - 1) {
                            view.findViewById<ImageView>(R.id.ivLineBottom)!!.visibility = View.INVISIBLE
                        }

                        container.findViewById<LinearLayout>(R.id.llAddresses)!!.addView(view)
                    }
        }
    }

    /**
     * Drawing waits until the map is ready and the style is loaded; the style callback then clears
     * the map and redraws from scratch.
     */
    private fun showRoute(coords: List<Point>?) {
        getView()!!.findViewById<MapView>(R.id.mapView)!!.let { mapview ->

            val fn = { mapboxMap: MapboxMap ->
                mapboxMap.setStyle(resources.getString(R.string.mapbox_lime_styleUrl)) {

                    mapboxMap.clear()

                    // Track markers, and the endpoints passed to the helper, are set only when the
                    // track has points.
                    if (coords != null && coords.isNotEmpty()) {
                        val markers = ArrayList<LatLng>()
                        coords.forEach { coord ->
                            markers.add(LatLng(coord.lat, coord.lon))
                        }

                        if (orderInfo.addressList.size > 0) {

                            mapHelper?.let { mapHelper ->
                                val orderCoordFirst = coords.first().toMapboxPoint()
                                val orderCoordLast = orderInfo.addressList.first().coord.toMapboxPoint()

                                mapHelper.setEndpoints(orderCoordFirst, orderCoordLast)
                            }
                        }

                        mapHelper?.setMarkers(markers)
                    }

                    // Collects at most two points: the first address's coordinate, and for the
                    // last address the final track point if there is one, else that address's own
                    // coordinate. Middle addresses and addresses without coordinates are skipped.
                    val orderPoints = ArrayList<com.mapbox.geojson.Point>()
                    orderInfo.addressList.forEach { addrInfo ->
                        val addrInfoCoordPoint = addrInfo.coord ?: return@forEach

                        // These checks use equals against the first and last list elements, so a
                        // single address is handled only by the first branch.
                        if (addrInfo == orderInfo.addressList.first()) {

                            orderPoints.add(addrInfoCoordPoint.toMapboxPoint())
                        } else if (addrInfo == orderInfo.addressList.last()) {
                            if (coords != null && coords.size > 0) {
                                orderPoints.add(coords.last().toMapboxPoint())
                            } else {
                                orderPoints.add(addrInfoCoordPoint.toMapboxPoint())
                            }
                        }
                    }

                    mapHelper?.showPoints(orderPoints)

                    // The camera is fitted after both the track markers and the order points are
                    // set, then map UI controls are turned off.
                    mapHelper?.fitToMarkers()

                    MapUtils.disableMapUiControls(mapboxMap.uiSettings)
                }
            }

            mapview.getMapAsync(fn)
        }
    }

    //endregion

    companion object {
        /**
         * Serializes the order to JSON in the arguments, where restoreOrder reads it back. A
         * serialization error stores null, and the screen then closes itself on creation.
         */
        fun newInstance(orderInfo: ParamRespOrderInfo): frmTripHistoryRec {
            val bundle = Bundle()
            val mapper = ObjectMapper()
            val json = try {
                mapper.writeValueAsString(orderInfo)
            } catch (e: JsonProcessingException) {
                e.printStackTrace()
                null
            }
            bundle.putString("param_orderInfo", json)
            val fragment = frmTripHistoryRec()
            fragment.arguments = bundle
            return fragment
        }
    }

}

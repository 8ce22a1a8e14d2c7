/*
 * Drives the map and the wait dialog for an order in its trip stage, inside the order-progress
 * fragment. The constructor renders once from the session's stored order, and later updates come
 * through onOrderUpdated. Each update sets the status text, plots the order's addresses, refreshes
 * the car panel and, while the trip reports waiting, shows the wait dialog and plays the ringtone.
 * Camera moves go through moveCameraTo: it fits the given point together with another address when
 * it can, and otherwise zooms onto the single point. Dismissing the wait dialog confirms the tax
 * start in the background.
 */
package lime.taxi.key.lib.ngui.orderprogress

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.mapbox.mapboxsdk.camera.CameraUpdate
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapboxMap
import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.utils.toLatLng
import lime.taxi.key.lib.service.ClientController
import lime.taxi.key.lib.service.orderstate.OrderFlowController
import lime.taxi.key.lib.service.order.events.data.ProgressTripState
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo
import lime.taxi.taxiclient.webAPIv2.Point
import lime.taxi.taxiclient.webAPIv2.ShortAddressInfo

class OrderProgressTrip(parentFragment: frmOrderProgressOnMap, refId: String) : OrderProgress(parentFragment, refId), OnMapCameraUpdate {
    private val orderService: ClientController
    private var dialog: AlertDialog? = null

    init {
        orderService = ClientController.getInstance()
        // Renders the order as the session currently stores it, so the fragment is filled before
        // the next update arrives.
        this.onOrderUpdated(orderService.sessionHandler.getOrderInfo(refId))
    }

    /**
     * Yields null when the list is missing or empty, or when its first entry has no coordinate.
     */
    private fun getFirstAddressPoint(): Point? {
        val info = orderService.sessionHandler.getOrderInfo(refId)
        val addressList = info.addressList
        var addressInfo: ShortAddressInfo? = null
        if (addressList != null) {
            addressInfo = addressList.firstOrNull()
        }
        return addressInfo?.coord
    }

    /**
     * Drops every entry equal (by !=) to the first address and takes the next one. For example,
     * [A, B, A] gives B's coordinate and [A, A] gives null.
     */
    private fun getOtherAddressPoint(): Point? {
        val info = orderService.sessionHandler.getOrderInfo(refId)
        val addressList = info.addressList
        var addressInfo: ShortAddressInfo? = null
        if (addressList != null) {
            val otherAddressList = addressList.filter { it != info.addressList!!.first() }
            addressInfo = otherAddressList.firstOrNull()
        }
        return addressInfo?.coord
    }

    private fun getTrip(): OrderFlowController? {
        return orderService.getOrderHolder(refId)
    }

    /**
     * If the car has a coordinate and a map helper exists, it only places the car marker.
     * Otherwise it moves to the first address with 1 ms and no forced centering, so that move
     * happens only once the fragment's fit timeout has passed.
     */
    private fun focusInitialPoint(info: ParamRespOrderInfo) {
        if (info.autoinfo?.coord != null) {
            val helper = parentFragment.mapHelper
            if (helper != null) {
                helper.addAutoMarker(info.autoinfo)
                return
            }
        }
        info.addressList?.let {
            if (it.isNotEmpty()) {
                it[0].coord?.let {
                    this.moveCameraTo(it, 1, false)
                }
            }
        }
    }

    override fun onOrderUpdated(orderInfo: ParamRespOrderInfo) {
        super.onOrderUpdated(orderInfo)
        // The !! requires the fragment's view to exist when an update arrives.
        parentFragment.view?.findViewById<TextView>(R.id.tvStatus)!!.setText(parentFragment.getString(R.string.frmprogress_progress))
        parentFragment.mapHelper?.let { helper ->
            helper.addCameraListener(this)
            orderInfo.addressList?.let { addressList ->
                if (addressList.size > 0 && addressList[0].coord != null) {
                    var points = mutableListOf<com.mapbox.geojson.Point>()
                    for (addr in addressList) {
                        addr.coord?.let { point ->
                            points.add(com.mapbox.geojson.Point.fromLngLat(point.lon, point.lat))
                        }
                    }
                    helper.showPoints(points)
                }
            }
        }
        // May pass the screen to another order; see updateDisplayState.
        updateDisplayState(orderInfo)
        // Every update that finds the trip waiting plays the ringtone again and opens the wait
        // dialog unless it is already showing.
        getTrip()?.let { trip ->
            if (trip.isOrderWaiting()) {
                if (dialog?.isShowing != true) showWaitDialog()
                orderService.playRingtone()
            }
        }
        parentFragment.setupMapTouch(true)
    }

    override fun moveCameraTo(point: Point, durationMs: Int, centerCamera: Boolean) {
        // Without centerCamera, nothing moves until the fragment's fit timeout has passed;
        // moveToInitialPoint passes true to force the move.
        if (centerCamera || parentFragment.isFitTimeoutPassed()) {
            val builder = LatLngBounds.Builder()
            val otherPoint = getOtherAddressPoint()
            var isCameraMoved = false
            // When another address exists, the camera fits a box around the given point and that
            // address.
            if (otherPoint != null) {
                val latLngList = mutableListOf<LatLng>()
                val latLng = otherPoint.toLatLng()
                if (latLng != null) {
                    latLngList.add(point.toLatLng())
                    latLngList.add(latLng)
                    for (pt in latLngList) {
                        builder.include(pt)
                    }
                    val helper = parentFragment.mapHelper
                    if (helper != null) {
                        val latLngBounds = builder.build()
                        val cameraUpdate = helper.buildCameraUpdate(latLngBounds)
                        // The bounds update is built now but only applied once getMapAsync hands
                        // over the map.
                        parentFragment.mapView.getMapAsync { mapboxMap -> animateCamera(durationMs, cameraUpdate, mapboxMap) }
                        isCameraMoved = true
                    }
                }
            }
            // Centres on the single point at zoom 14 when there is no other address, its LatLng is
            // null, or there is no map helper.
            if (!isCameraMoved) {
                parentFragment.mapView.getMapAsync { mapboxMap -> moveCameraToPoint(point, durationMs, mapboxMap) }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        parentFragment.mapHelper?.clearMarkers()
    }

    fun moveToInitialPoint(): Boolean {
        // Prefers the car's coordinate, then the first address. It returns false and leaves the
        // camera alone when neither exists.
        val pt = orderService.sessionHandler.getOrderInfo(refId).autoinfo?.coord ?: this.getFirstAddressPoint()
        pt?.let {
            this.moveCameraTo(it, 1500, true)
            return true
        }
        return false
    }

    /** The camera follows the car until the map is touched. */
    fun isFollowingAuto(): Boolean = parentFragment.cameraTracker.isTracking

    fun stopTracking() {
        parentFragment.cameraTracker.stop()
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }

    /**
     * Nothing is shown without an order holder. The OK button has no handler of its own, so OK,
     * back, outside taps and dismissDialog all end in the dismiss listener.
     */
    fun showWaitDialog() {
        this.getTrip()?.let { trip ->
            trip.skipAlternate()
            val builder = AlertDialog.Builder(parentFragment.requireContext())
            builder.setIcon(android.R.drawable.ic_dialog_info)
            builder.setTitle(R.string.app_taxstartwait_title)
            builder.setMessage(R.string.app_taxstartwait_desc)
            builder.setPositiveButton(R.string.app_ok, null)
            builder.setOnDismissListener { dialogInterface ->
                cancelOrderOnDismiss(this, dialogInterface)
            }
            // Kept so that onOrderUpdated can see the dialog is open and dismissDialog can close
            // it.
            dialog = builder.show()
        }
    }

    override fun updateDisplayState(orderInfo: ParamRespOrderInfo) {
        // Asks the fragment to select this refId and stops when the update belongs to another
        // order or the trip is no longer in a ProgressTripState. A missing holder counts as still
        // being in that state.
        if (this.refId != orderInfo.refId || !(this.getTrip()?.isStateOfType(ProgressTripState::class.java) ?: true)) {
            parentFragment.selectOrder(this.refId)
            return
        }
        parentFragment.showAutoInfo(orderInfo.autoinfo)
        // focusInitialPoint runs from the callback given to updatePeekheight rather than
        // immediately.
        parentFragment.updatePeekheight {
            focusInitialPoint(orderInfo)
        }
    }

    override fun onMapReady(mapboxMap: MapboxMap) {
    }

    companion object {
        private fun moveCameraToPoint(pt: Point, durationMs: Int, mapboxMap: MapboxMap) {
            val latLng = pt.toLatLng()
            // A single point always gets zoom 14, eased over the requested duration.
            val cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 14.0)
            mapboxMap.easeCamera(cameraUpdate, durationMs)
        }

        private fun animateCamera(durationMs: Int, cameraUpdate: CameraUpdate, mapboxMap: MapboxMap) {
            // Below zoom 2 the animation lasts 1000 ms instead of the passed duration. This way a
            // 1 ms request still moves visibly from a world view.
            mapboxMap.animateCamera(cameraUpdate, if (mapboxMap.cameraPosition.zoom < 2.0) 1000 else durationMs)
        }

        /**
         * Runs on every dismissal of the wait dialog and confirms the tax start for the refId read
         * fresh from the session.
         */
        private fun cancelOrderOnDismiss(trip: OrderProgressTrip, dialogInterface: DialogInterface) {
            val info = trip.orderService.sessionHandler.getOrderInfo(trip.refId)
            trip.orderService.confirmTaxStartInBackground(info.refId)
        }
    }
}

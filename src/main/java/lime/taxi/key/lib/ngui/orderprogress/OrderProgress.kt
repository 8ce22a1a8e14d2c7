package lime.taxi.key.lib.ngui.orderprogress

import android.view.View
import android.widget.TextView
import com.mapbox.mapboxsdk.maps.MapboxMap
import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.widgets.ButtonWaiting
import lime.taxi.key.lib.service.ClientController
import lime.taxi.key.lib.service.orderstate.OrderFlowController
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo
import lime.taxi.taxiclient.webAPIv2.Point

/**
 * What the order progress screen shows for one state of the followed order: the status line and
 * which parts of the peek panel (search info, car, action button) are shown.
 */
abstract class OrderProgress(val parentFragment: frmOrderProgressOnMap, val refId: String) {

    val orderRefId: String
        get() = refId

    protected val controller: ClientController = ClientController.getInstance()

    protected val holder: OrderFlowController?
        get() = controller.getOrderHolder(refId)

    /** The peek panel's parts this progress shows: search info, car (with its actions), action button. */
    protected open val showsSearchInfo = false
    protected open val showsAutoInfo = false
    protected open val showsButton = false

    protected fun view(id: Int): View? = parentFragment.view?.findViewById(id)

    protected val button: ButtonWaiting?
        get() = parentFragment.view?.findViewById(R.id.btnWaiting)

    /** The order states this progress shows; empty when the progress checks its state itself. */
    protected open val states: List<Class<*>> = emptyList()

    fun update(orderInfo: ParamRespOrderInfo) {
        if (!parentFragment.isAlive) return
        val order = holder
        if (order != null && states.isNotEmpty() && states.none { order.isStateOfType(it) }) {
            // The order moved on: the screen picks the progress for its new state.
            parentFragment.selectOrder(refId)
            parentFragment.currentProgress?.takeIf { it !== this }?.update(orderInfo)
            return
        }
        onOrderUpdated(orderInfo)
    }

    /** The status line: the order's state as the order list tells it. */
    protected open fun statusText(orderInfo: ParamRespOrderInfo): String =
        controller.sessionHandler.orderService.getOrderInfoList().firstOrNull { it.orderRefId == refId }?.info
            ?: controller.getTripStatusText(orderInfo.state)

    open fun onOrderUpdated(orderInfo: ParamRespOrderInfo) {
        (view(R.id.tvStatus) as? TextView)?.text = statusText(orderInfo)
        view(R.id.llSearchInfoExpanded)?.visibility = if (showsSearchInfo) View.VISIBLE else View.GONE
        view(R.id.llAutoPeek)?.visibility = if (showsAutoInfo) View.VISIBLE else View.GONE
        view(R.id.llAutoInfo)?.visibility = if (showsAutoInfo) View.VISIBLE else View.GONE
        button?.visibility = if (showsButton) View.VISIBLE else View.GONE
        // the collapsed sheet's peek follows the parts shown, the action button included
        parentFragment.updatePeekheight()
    }

    open fun updateDisplayState(orderInfo: ParamRespOrderInfo) {
    }

    /** Fits the camera to the order's addresses. */
    open fun fitMap(map: MapboxMap) {
        val points = controller.sessionHandler.getOrderInfo(refId).addressList
            ?.mapNotNull { address -> address.coord?.let { com.mapbox.geojson.Point.fromLngLat(it.lon, it.lat) } }
        if (points.isNullOrEmpty()) return
        parentFragment.mapHelper?.showPoints(points)
        parentFragment.mapHelper?.fitToMarkers()
    }

    open fun moveCameraTo(point: Point, durationMs: Int, centerCamera: Boolean) {
    }

    open fun onStop() {
    }

    /** This progress is replaced or the screen goes. */
    open fun release() {
        onStop()
    }
}

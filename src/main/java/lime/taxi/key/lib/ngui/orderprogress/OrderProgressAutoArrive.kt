/*
 * Shows the car info while the car is arriving or has arrived, and runs a minute timer on the main
 * thread that asks the screen to refresh. The timer starts at construction and posts itself again,
 * so it runs until onStop, or release through onStop, removes it.
 */
package lime.taxi.key.lib.ngui.orderprogress

import lime.taxi.key.lib.service.order.events.data.AutoArrivingState
import lime.taxi.key.lib.service.order.events.data.AutoArrivedState
import android.os.Handler
import android.os.Looper
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

/**
 * The car is on its way or has arrived; the status (minutes to wait) is redrawn every minute.
 */
class OrderProgressAutoArrive(parentFragment: frmOrderProgressOnMap, refId: String) : OrderProgress(parentFragment, refId) {

    override val states: List<Class<*>> = listOf(AutoArrivingState::class.java, AutoArrivedState::class.java)

    override val showsAutoInfo = true
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            parentFragment.refreshUi()
            // Each run schedules the next one, so the chain goes on until stopTimer removes the
            // pending callback.
            handler.postDelayed(this, 60_000L)
        }
    }

    init {
        handler.postDelayed(tick, 60_000L)
    }

    override fun onOrderUpdated(orderInfo: ParamRespOrderInfo) {
        super.onOrderUpdated(orderInfo)
        parentFragment.showAutoInfo(orderInfo.autoinfo)
    }

    fun stopTimer() {
        handler.removeCallbacks(tick)
    }

    override fun onStop() {
        stopTimer()
    }
}

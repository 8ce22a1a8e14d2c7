package lime.taxi.key.lib.ngui

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import de.greenrobot.event.EventBus
import lime.taxi.key.id75.R
import lime.taxi.key.lib.service.listeners.OrderStateListener

/**
 * Base of the screens that follow a placed order on the host's map: the host's align button and
 * top bar, whether the camera follows the car, and the order changes handed to
 * onOrderStateChanged while the screen is shown.
 */
abstract class AbstractBaseMapOrderFragment : AbstractBaseMapFragment() {

    /** Whether the camera follows the car; a touch on the map stops it. */
    class CameraTracker {
        var isTracking = true
            private set

        fun start() {
            isTracking = true
        }

        fun stop() {
            isTracking = false
        }
    }

    /** The host's bar over the top of the map. */
    class TopPanel(val container: View)

    /** Redraws the screen from the order it follows. */
    inner class UiRefresher {
        fun refresh() {
            if (isUiActive()) onOrderStateChanged()
        }
    }

    val cameraTracker = CameraTracker()
    val uiRefresher = UiRefresher()
    private var orderListener: OrderStateListener? = null

    val fabAlignMap: FloatingActionButton
        get() = mapHolder.getFab()

    val topPanel: TopPanel
        get() = TopPanel(requireActivity().findViewById(R.id.cardBonus))

    /** Added and holding its view. */
    val isAlive: Boolean
        get() = isAdded && view != null

    fun isUiActive(): Boolean = isResumed

    /** An order followed here changed its state or command, or the list of orders changed. */
    open fun onOrderStateChanged() {
    }

    fun setOrderListener(listener: OrderStateListener) {
        orderListener?.let { EventBus.getDefault().unregister(it) }
        listener.onChanged = { uiRefresher.refresh() }
        EventBus.getDefault().register(listener)
        orderListener = listener
    }

    /** Asks to confirm the action named by the title; Yes runs it. */
    open fun showConfirm(titleResId: Int, r: Runnable) {
        AlertDialog.Builder(requireContext())
            .setTitle(titleResId)
            .setPositiveButton(R.string.app_yes) { _, _ -> r.run() }
            .setNegativeButton(R.string.app_no, null)
            .show()
    }

    override fun onDestroyView() {
        orderListener?.let { EventBus.getDefault().unregister(it) }
        orderListener = null
        super.onDestroyView()
    }
}

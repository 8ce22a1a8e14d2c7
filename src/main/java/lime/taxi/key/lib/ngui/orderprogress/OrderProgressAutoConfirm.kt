package lime.taxi.key.lib.ngui.orderprogress

import lime.taxi.key.lib.service.order.events.data.AutoConfirmState
import android.widget.Button
import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.utils.debounce.setDebouncedClickListener
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

/**
 * A car is found and waits for the user's approval.
 */
class OrderProgressAutoConfirm(parentFragment: frmOrderProgressOnMap, refId: String) : OrderProgress(parentFragment, refId) {

    override val states: List<Class<*>> = listOf(AutoConfirmState::class.java)

    override val showsAutoInfo = true
    override val showsButton = true

    override fun onOrderUpdated(orderInfo: ParamRespOrderInfo) {
        super.onOrderUpdated(orderInfo)
        parentFragment.showAutoInfo(orderInfo.autoinfo)
        button?.findViewById<Button>(R.id.btnOk)?.apply {
            setText(R.string.autoconfirm_approve)
            setDebouncedClickListener { holder?.approveOrder() }
        }
    }

    fun setConfirmWaiting(waiting: Boolean) {
        button?.setWaitMode(waiting)
    }

    /** The order moved on (the approval's answer may come after): the shared button leaves its wait. */
    override fun release() {
        setConfirmWaiting(false)
        super.release()
    }
}

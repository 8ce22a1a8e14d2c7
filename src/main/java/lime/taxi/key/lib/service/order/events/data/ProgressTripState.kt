/*
 * State for a trip in progress; it reports the trip start on entry.
 */
package lime.taxi.key.lib.service.order.events.data

import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.service.order.state.base.machine.RecreatableOrderState
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

internal class ProgressTripState(stateManager: RecreatableOrderState, orderData: ParamRespOrderInfo) :
    ActiveOrderState(stateManager, orderData) {
    override val description: String
        get() = ClientApplication.getInstance().resources.getString(R.string.state_progresstrip_descr)

    /**
     * OrderStateHolder's init sets this when stateAutodialAutoOnTheGoWait goes from false to true.
     */
    var progressVisible = false
    /**
     * Once markCompleted has run, this stays false whatever progressVisible holds.
     */
    val isProgressVisible
        get() = progressVisible && !completed
    /**
     * OrderStateHolder's orderData setter sets this on a switch to automatic payment.
     */
    var paused = false
        internal set
    var completed = false

    fun markCompleted() {completed = true}

    init {
        controller.orderFlow.reportOrderTripStarted()
    }
}

/*
 * State for a car that has arrived, described with the car's colour, model and number.
 */
package lime.taxi.key.lib.service.order.events.data

import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.ngui.formdata.FormDataManager
import lime.taxi.key.lib.service.order.state.base.machine.RecreatableOrderState
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

class AutoArrivedState(stateManager: RecreatableOrderState, orderData: ParamRespOrderInfo) :
    ActiveOrderState(stateManager, orderData) {
    override val description: String
        get() {
            // The form's string id is used when the order's formId has formulations; otherwise the
            // default resource is used. Both are filled with colour, model and number.
            val autoINfo = orderData.autoinfo
            val formData = FormDataManager.getFormulations(orderData.estimCostInfo?.formId)
            return ClientApplication.getInstance().resources.getString(
                    formData?.stateAutoArrivedDescr() ?: R.string.state_autoarrived_descr, autoINfo.auto_color,
                    autoINfo.auto_model, autoINfo.auto_number)
        }
    /**
     * Starts true; deactivate turns it off, and nothing here turns it back on.
     */
    private var active = true

    fun deactivate() {active = false}

    fun isActive() = active

    class AutoArrivedMarker

    init {
        // Posted as a sticky event, so subscribers that register later still receive the marker.
        de.greenrobot.event.EventBus.getDefault().postSticky(AutoArrivedMarker())
        controller.showNotification(1)
        // The flag is true when controller.currentState differs from this order's refId.
        controller.notifyOrderServiceWithFlag(orderData.refId, controller.currentState != orderData.refId)
    }
}

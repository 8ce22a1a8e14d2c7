/*
 * State for a car on its way, used for state numbers 3 and 8. It keeps the last waiting time so
 * that the order service is notified only when that time changes.
 */
package lime.taxi.key.lib.service.order.events.data

import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.ngui.formdata.FormDataManager
import lime.taxi.key.lib.ngui.formdata.formulations.FormDataFormulations
import lime.taxi.key.lib.service.order.state.base.machine.RecreatableOrderState
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

internal class AutoArrivingState(stateManager: RecreatableOrderState, orderData: ParamRespOrderInfo)
    : ActiveOrderState(stateManager, orderData) {
    private var lastWaitingTime: Int = 0

    init {
        if (orderData.skipFoundAutoConfirm) {
            controller.showNotification(1)
        }
        // Only 8 plays the ringtone, so a 3 to 8 transition rings but the first entry into 3 does
        // not.
        if (orderData.state == 8) {
            controller.playRingtone()
        }
        lastWaitingTime = orderData.autoinfo.waiting
    }

    private fun formulations(): FormDataFormulations? =
            FormDataManager.getFormulations(orderData.estimCostInfo?.formId)

    override val description: String
        get() {
            val resources = ClientApplication.getInstance().resources
            // Preorders (predvar) skip the waiting time. Otherwise, for example, waiting 0 or -1
            // gives the "now" text and waiting 7 is formatted into the timed text.
            return if (orderData.predvar) {
                resources.getString(formulations()?.stateAutoArrivingPredvar()
                        ?: R.string.state_autoarriving_predvar)
            } else {
                val time = orderData.autoinfo.waiting
                if (time <= 0)
                    resources.getString(formulations()?.stateAutoArrivingTimeNow()
                            ?: R.string.state_autoarriving_timenow)
                else
                    resources.getString(formulations()?.stateAutoArrivingTime()
                            ?: R.string.state_autoarriving_time, time)
            }
        }

    /**
     * Example: waiting 5 then 5 sends nothing; 5 then 4 notifies once and stores 4 for the next
     * comparison.
     */
    override fun refreshOrder() {
        if (lastWaitingTime != orderData.autoinfo.waiting) {
            controller.notifyOrderService(orderData.refId)
        }
        lastWaitingTime = orderData.autoinfo.waiting
    }
}

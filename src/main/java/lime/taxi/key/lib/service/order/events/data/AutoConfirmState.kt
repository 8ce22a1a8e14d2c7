/*
 * State shown when a car has been found and awaits confirmation. It reports the found car, shows a
 * notification and notifies the order service on entry.
 */
package lime.taxi.key.lib.service.order.events.data

import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.ngui.formdata.FormDataManager
import lime.taxi.key.lib.service.order.state.base.machine.RecreatableOrderState
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

internal class AutoConfirmState(stateManager: RecreatableOrderState, orderData: ParamRespOrderInfo)
    : ActiveOrderState(stateManager, orderData) {
    override val description: String
        get() {
            val resources = ClientApplication.getInstance().resources
            // A form-specific string id replaces the default when the order's formId resolves to
            // formulations.
            return resources.getString(FormDataManager.getFormulations(orderData.estimCostInfo?.formId)?.stateAutoConfirmDescr() ?: R.string.state_autoconfirm_descr)
        }

    init {
        controller.orderFlow.reportOrderCarFound()
        controller.showNotificationWithText(orderData.refId, 3, true)
        // The flag is true when controller.currentState differs from this order's refId.
        controller.notifyOrderServiceWithFlag(orderData.refId, controller.currentState != orderData.refId)
    }
}

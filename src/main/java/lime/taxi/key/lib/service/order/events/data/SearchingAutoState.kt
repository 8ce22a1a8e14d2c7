/*
 * Holds the order state while a car is being searched for. isAlternativeActive is true only when
 * setHasAlternative(true) was called, dismiss was not called, and orderData has alternative cost
 * data. refreshOrder and description both depend on that flag, so calling dismiss brings back the
 * plain search text.
 */
package lime.taxi.key.lib.service.order.events.data

import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.ngui.formdata.FormDataManager
import lime.taxi.key.lib.ngui.formdata.formulations.FormDataFormulations
import lime.taxi.key.lib.service.order.state.base.machine.RecreatableOrderState
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

class SearchingAutoState(stateManager: RecreatableOrderState, orderData: ParamRespOrderInfo) : ActiveOrderState(stateManager, orderData) {
    /**
     * Set on the first refresh that sees an active alternative and never cleared, so the view is
     * refreshed at most once per instance.
     */
    private var wasShown = false
    private var hasAlternative = false
    /**
     * Once set it stays set, because nothing in this class clears it.
     */
    private var dismissed = false

    private fun getFormulations(): FormDataFormulations? {
        return FormDataManager.getFormulations(orderData.estimCostInfo?.formId)
    }

    fun setHasAlternative(hasAlternative: Boolean) {
        this.hasAlternative = hasAlternative
    }

    override fun refreshOrder() {
        // Refresh the view only once after the alternative offer becomes active
        if (isAlternativeActive && !wasShown) {
            wasShown = true
            manager.refreshView()
        }

        // Runs on every call, whether or not the view was refreshed above.
        controller.notifyOrderService(orderData.refId)
    }

    override val description: String get() {
        val resources = ClientApplication.getInstance().resources
        // Example: with hasAlternative true, no dismiss and alterEstimCostInfo present, the result
        // is the speed-search text filled with alterOptionUserInfo; otherwise it is the plain
        // text. Either one falls back to a built-in string when getFormulations returns null.
        return if (isAlternativeActive) {
            resources.getString(getFormulations()?.speedSearchDescrRes ?: R.string.state_searchingauto_descr_speed_search, orderData.estimCostInfo.alterOptionUserInfo)
        } else {
            resources.getString(getFormulations()?.descrRes ?: R.string.state_searchingauto_descr)
        }
    }

    fun dismiss() {
        this.dismissed = true
    }

    val isAlternativeActive: Boolean
        get() = hasAlternative && !dismissed && orderData.alterEstimCostInfo != null
}

/*
 * Contract for the order-composition flow. Fragments report when they attach, and callers start
 * background work: creating the order, choosing an auto, or polling while running.
 * resolveNextState picks the OrderState that blocks submission. The estimate snapshot, the coupon
 * LiveData and the current screen state are exposed for the UI.
 */
package lime.taxi.key.lib.service.orderstate

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.service.model.State
import lime.taxi.taxiclient.webAPIv2.CouponInfo
import lime.taxi.taxiclient.webAPIv2.EstimCostInfo

interface OrderFlowContract {
	fun onFragmentAttached(frm: Fragment)

	fun startRunning(runningType: State)

	fun startOrder()

	val estimCost: EstimCostInfo

	fun selectAuto(autoId: Int)

	fun stateForFragment(frm: Fragment): FragmentState?

	fun resolveNextState(checkFormData: Boolean): OrderState

	fun refreshEstimCost()

	fun getCouponLiveData(): MutableLiveData<CouponInfo>?

	fun getUiState(): FragmentState?

	val composingOrder: ComposingOrderData
}

/*
 * Drives composing a taxi order. The constructor resets the event source and starts async order
 * checks and client reports. The controller then tracks which screen is showing and runs a fixed
 * chain of checks that decides what blocks submission. startOrder, selectAuto and startRunning
 * each set an interim Command and spawn a raw thread that later assigns a ValueCommand outcome.
 * Every assignment posts the refId through OrderStateHolder, so observers learn of changes from
 * the event bus. estimCost is a snapshot that only refreshEstimCost replaces.
 */
package lime.taxi.key.lib.service.orderstate

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.formdata.FormDataManager
import lime.taxi.key.lib.ngui.frmFromMap
import lime.taxi.key.lib.ngui.frmMainWithMap
import lime.taxi.key.lib.ngui.frmSearchingForAutoChoose
import lime.taxi.key.lib.ngui.frmSearchingForAutoChooseConfirm
import lime.taxi.key.lib.ngui.frmUseBonusDialog
import lime.taxi.key.lib.ngui.utils.PayTypeHelper
import lime.taxi.key.lib.service.ClientController
import lime.taxi.key.lib.service.order.OrderEventSource
import lime.taxi.key.lib.service.model.Failed
import lime.taxi.key.lib.service.model.Pending
import lime.taxi.key.lib.service.model.State
import lime.taxi.key.lib.service.model.TypedCommand
import lime.taxi.key.lib.service.model.ValueCommand
import lime.taxi.key.lib.service.model.Waiting
import lime.taxi.key.lib.service.order.outcome.ErrorListDetailOutcome
import lime.taxi.key.lib.service.order.outcome.ErrorListOutcome
import lime.taxi.key.lib.service.order.outcome.ListOutcome
import lime.taxi.key.lib.service.order.outcome.ListWithErrorsOutcome
import lime.taxi.key.lib.service.order.outcome.PendingAltOutcome
import lime.taxi.key.lib.service.order.outcome.PendingBase
import lime.taxi.key.lib.service.order.outcome.PendingOutcome
import lime.taxi.key.lib.service.order.outcome.PendingRetryOutcome
import lime.taxi.key.lib.service.order.outcome.PendingTimeoutOutcome
import lime.taxi.key.lib.utils.AppLogger
import lime.taxi.taxiclient.webAPIv2.CouponInfo
import lime.taxi.taxiclient.webAPIv2.EstimCostInfo
import lime.taxi.taxiclient.webAPIv2.ParamRespCreateOrder

/**
 * The holder is keyed by the composing order's refId, which is the value that state-change events
 * carry.
 */
class OrderFlowController2(stateManager: OrderEventSource, composingOrderData: ComposingOrderData) :
	OrderStateHolder(composingOrderData.getRefid()), OrderFlowContract {
	override val composingOrder: ComposingOrderData = composingOrderData
	private val couponLiveData = MutableLiveData<CouponInfo>()
	/**
	 * Starts as an empty EstimCostInfo rather than null and is replaced only in refreshEstimCost,
	 * so it can lag behind the order's own estimate.
	 */
	override var estimCost: EstimCostInfo = EstimCostInfo()
		private set
	/**
	 * Holds FromMapState until a recognised fragment attaches.
	 */
	private var uiState: FragmentState? = FromMapState()
	private val helper: AppLogger = AppLogger.getInstance()
	private val service: ClientController = ClientController.getInstance()

	/**
	 * Runs during construction, so creating a controller resets the passed event source and fires
	 * these async calls; stateManager is not kept afterwards.
	 */
	init {
		stateManager.reset()
		composingOrder.checkOrderParamsAsync()
		service.refreshCardBindsAsync()
		service.sendClientInfoAsync()
		service.orderFlow.reportOrderNew()
	}

	override fun onFragmentAttached(frm: Fragment) {
		// Unrecognised fragments keep the previous uiState, and the confirm fragment's auto is
		// captured at attach time.
		uiState =
			if (frm is frmMainWithMap) MainWithMapState()
			else if (frm is frmSearchingForAutoChoose) SearchingState()
			else if (frm is frmSearchingForAutoChooseConfirm) ConfirmSearchState(frm.auto)
			else if (frm is frmFromMap) FromMapState()
			else uiState
	}

	override fun startRunning(runningType: State) {
		// Assigned before the thread starts, so observers see the interim command before the
		// poller overwrites it.
		state = TypedCommand(runningType)
		Thread { pollRunningState(this, runningType) }.start()
	}

	override fun startOrder() {
		state = TypedCommand(Pending())
		Thread { runCreateOrder(this) }.start()
	}

	override fun selectAuto(autoId: Int) {
		// Failed is the interim command while the auto is sent; each return path of
		// selectAutoAndCheck replaces it with a ValueCommand.
		state = TypedCommand(Failed())

		Thread {
			selectAutoAndCheck(this, autoId)
		}.start()
	}

	/**
	 * Maps a fragment to the screen before it; for example, the confirm fragment yields
	 * SearchingState. frmFromMap and unknown fragments give null.
	 */
	override fun stateForFragment(frm: Fragment): FragmentState? {
		if (frm is frmMainWithMap) {
			return FromMapState()
		} else if (frm is frmSearchingForAutoChoose) {
			return MainWithMapState()
		} else if (frm is frmSearchingForAutoChooseConfirm) {
			return SearchingState()
		}
		return null
	}

	/**
	 * Checks run in a fixed order and the first failing one wins, so reordering them changes which
	 * prompt users see; shrinkAddressMap runs on every call.
	 */
	override fun resolveNextState(checkFormData: Boolean): OrderState {
		composingOrder.shrinkAddressMap()
		// Identity comparison against the shared noAddress instance, not equality.
		if (composingOrder.getAddressFrom() === Address.noAddress) {
			return NoAddressState()
		}
		// Reads the estimCost snapshot, so refreshEstimCost must run first for this to check the
		// current features.
		if (composingOrder.getUnknownFeaturesList(estimCost.featureInfoList).isNotEmpty()) {
			return UnknownFeaturesState()
		}
		// Form validation is skipped when checkFormData is false or when no form fields are
		// defined.
		if (checkFormData && FormDataManager.hasFormFields() && !FormDataManager.isFormDataValid(composingOrder.formDataList)) {
			return FormDataErrorState()
		}
		// Offline status yields PaymentRequiredState, and this check comes before the estimate
		// check.
		if (service.isOffline) {
			return PaymentRequiredState()
		}
		if (composingOrder.estimCostInfo == null) {
			return EstimateMissingState()
		}
		// The second call both checks the destination and records a failure, so it runs only when
		// the estimate requires a destination.
		if (composingOrder.estimCostInfo.isRequiredAddressTo() && composingOrder.checkAddressToAndSetCheckFailed()) {
			return AddressToRequiredState()
		}
		// checkOrder is read and null-checked again inside the block before its flag is used.
		if (composingOrder.getRespCheckOrder() != null && composingOrder.getWithdogovor()) {
			val checkOrder = composingOrder.getRespCheckOrder()
			if (checkOrder != null && checkOrder.getPredlagdogovorblock()) {
				return ContractRequiredState()
			}
		}
		if (!composingOrder.checkTimeOutIncrCost()) {
			return TimeOutIncrCostState()
		}
		// When coupons are enabled, the pay type is reset on every call before the offer test.
		if (service.settings.currentConfig.isCouponEnabled()) {
			PayTypeHelper.resetPayType(composingOrder)
			// All of these must hold: offer not yet suggested, bonusShowOffer true, at least one
			// configured coupon, no coupon chosen, lastPaymentVariant not 2, and bonus payment
			// enabled.
			if (!composingOrder.isSuggestedUseBonus() && composingOrder.estimCostInfo.bonusInfo.bonusShowOffer != null && composingOrder.estimCostInfo.bonusInfo.bonusShowOffer
				&& (service.settings.currentConfig.couponList.size > 0) && composingOrder.getCouponId() == null && service.settings.userInfo.lastPaymentVariant != 2 && composingOrder.estimCostInfo.bonusInfo.bonusPayEnabled
			) {
				// Setting the flag makes the next call skip both bonus offers and reach ReadyState
				// if nothing else fails.
				composingOrder.setSuggestedUseBonus(true)
				return CouponBonusOfferState()
			}
		}
		// Fallback bonus offer, also reached when coupons are disabled, and guarded by the same
		// suggested flag.
		if (!composingOrder.isSuggestedUseBonus() && composingOrder.estimCostInfo.bonusInfo != null && composingOrder.estimCostInfo.bonusInfo.bonusShowOffer != null && composingOrder.estimCostInfo.bonusInfo.bonusShowOffer && frmUseBonusDialog.isBonusUsable()) {
			composingOrder.setSuggestedUseBonus(true)
			return BonusOfferState()
		}
		return ReadyState()
	}

	override fun refreshEstimCost() {
		// A null estimate leaves estimCost unchanged; any exception is logged as a warning and
		// also keeps the old value.
		try {
			if (composingOrder.estimCostInfo != null) {
				estimCost = composingOrder.estimCostInfo.clone() as EstimCostInfo
			}
		} catch (e: Exception) {
			helper.warn("$e")
		}
	}

	/**
	 * Returns a non-null value here, although the interface allows null.
	 */
	override fun getCouponLiveData(): MutableLiveData<CouponInfo> =
		couponLiveData

	override fun toString(): String {
		return javaClass.simpleName
	}

	override fun getUiState(): FragmentState? =
		uiState

	companion object {
		/**
		 * Runs on a worker thread. It stores the auto id, creates the order with it and saves the
		 * check-order response. It then publishes ListWithErrorsOutcome if that response has
		 * errors, or ListOutcome otherwise, including when no result came back.
		 */
		private fun selectAutoAndCheck(flow: OrderFlowController2, autoId: Int) {
			val service = ClientController.getInstance()
			service.sendClientInfoAsync()
			with(flow) {
				composingOrder.setToAutoId(autoId)
				val result = service.createOrderWithAuto(composingOrder)
				if (result != null && result.getRespCheckOrder() != null) {
					composingOrder.updateRespCheckOrder(result.getRespCheckOrder(), true)
					if (result.getRespCheckOrder().getResponseErrorInfoList().isNotEmpty()) {
						state = ValueCommand(
							ListWithErrorsOutcome(
								result.getRespCheckOrder().getResponseErrorInfoList()
							)
						)
					} else {
						state = ValueCommand(ListOutcome())
					}
				} else {
					state = ValueCommand(ListOutcome())
				}
			}
		}

		// Waits up to 10 seconds for the estimated cost to arrive
		private fun pollRunningState(flow: OrderFlowController2, runningType: State) {
			var state: PendingBase? = null
			val stamp = System.currentTimeMillis()
			// Busy loop with no sleep; it re-reads the estimate until one appears or 10000 ms
			// pass. For example, with stamp 5000 it keeps looping while the clock reads at most
			// 15000.
			do {
				val oci = flow.composingOrder.getEstimCostInfo()
				if (oci != null) {
					val respcheckorder = flow.composingOrder.getRespCheckOrder()
					val hasErrorList =
						(respcheckorder != null && respcheckorder.getResponseErrorInfoList() != null) && respcheckorder.getResponseErrorInfoList()
							.isNotEmpty()
					// Check-order errors combined with a chosen coupon give PendingOutcome;
					// otherwise Waiting or Pending running types retry, and any other type gets
					// PendingAltOutcome.
					state =
						if (hasErrorList && flow.composingOrder.getCouponId() != null) {
							PendingOutcome()
						} else if (runningType is Waiting || runningType is Pending) {
							PendingRetryOutcome()
						} else {
							PendingAltOutcome()
						}
					flow.state = ValueCommand(state)
					return
				}
			} while (stamp + 10000 >= System.currentTimeMillis())
			// Reached only when the estimate stayed null for the whole window.
			state = PendingTimeoutOutcome()
			flow.state = ValueCommand(state)
		}

		/**
		 * Creates the order on a worker thread and stores any check-order response. An error list
		 * publishes ErrorListDetailOutcome, and a missing result or response publishes
		 * ErrorListOutcome.
		 */
		private fun runCreateOrder(flow: OrderFlowController2) {
			val state: ErrorListDetailOutcome?
			val service = ClientController.getInstance()
			service.sendClientInfoAsync()
			with(flow) {
				val result: ParamRespCreateOrder? = service.createOrder2(composingOrder)
				if (result != null && result.getRespCheckOrder() != null) {
					composingOrder.updateRespCheckOrder(result.getRespCheckOrder(), true)
				}

				state =
					if (result != null && result.getRespCheckOrder() != null && result.getRespCheckOrder()
							.getResponseErrorInfoList().isNotEmpty()
					)
						ErrorListDetailOutcome(result.getRespCheckOrder().getResponseErrorInfoList())
					else null

				if (state != null) {
					flow.state = ValueCommand(state)
				}

				// When a response arrives with no errors, nothing is assigned, so the Pending set
				// by startOrder remains.
				if ((result == null || result.getRespCheckOrder() == null) && state == null) {
					flow.state = ValueCommand(ErrorListOutcome())
				}
			}
		}
	}
}

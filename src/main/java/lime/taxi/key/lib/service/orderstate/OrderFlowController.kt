/*
 * Drives one taxi order's client-side flow. It holds the current ServiceController, which starts
 * as an OrderStateMachine built from the initial order info, and swaps it whenever the inner
 * OrderEventListener receives an order event. Public actions such as approve, pay, cancel, change
 * and switching to the alternate option first check that the controller's getState() has the
 * expected type; otherwise they only log a warning. An accepted action publishes a TypedCommand,
 * runs its server call on a new Thread and then publishes a ValueCommand carrying the outcome.
 * Query methods read flags from the current state and default to false, empty or a blank order.
 */
package lime.taxi.key.lib.service.orderstate

import com.mapbox.geojson.utils.PolylineUtils
import com.mapbox.mapboxsdk.geometry.LatLng
import java.math.BigDecimal
import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.ngui.utils.toLatLng
import lime.taxi.key.lib.service.ClientController
import lime.taxi.key.lib.service.order.StateCallbacks
import lime.taxi.key.lib.service.model.Canceled
import lime.taxi.key.lib.service.model.Command
import lime.taxi.key.lib.service.model.Idle
import lime.taxi.key.lib.service.model.Opened
import lime.taxi.key.lib.service.model.Searching
import lime.taxi.key.lib.service.model.State
import lime.taxi.key.lib.service.model.TypedCommand
import lime.taxi.key.lib.service.model.ValueCommand
import lime.taxi.key.lib.service.order.state.base.OrderStateHolder as OrderDataState
import lime.taxi.key.lib.service.order.state.base.StateDescribable
import lime.taxi.key.lib.service.order.events.state.BonusCostState
import lime.taxi.key.lib.service.order.events.state.CostState
import lime.taxi.key.lib.service.order.events.state.DefaultState
import lime.taxi.key.lib.service.order.events.state.NotifyState
import lime.taxi.key.lib.service.order.events.state.SubstateWrapper
import lime.taxi.key.lib.service.order.state.base.machine.OrderStateMachine
import lime.taxi.key.lib.service.order.events.data.ActiveOrderState
import lime.taxi.key.lib.service.order.events.data.AutoArrivedState
import lime.taxi.key.lib.service.order.events.data.AutoConfirmState
import lime.taxi.key.lib.service.order.events.data.CheckTripAskPaymentState
import lime.taxi.key.lib.service.order.events.data.ProgressTripState
import lime.taxi.key.lib.service.order.events.data.SearchingAutoState
import lime.taxi.key.lib.service.order.outcome.EmptyNoDataOutcome
import lime.taxi.key.lib.service.order.outcome.EmptyOutcome
import lime.taxi.key.lib.service.order.outcome.FailedNoDetailOutcome
import lime.taxi.key.lib.service.order.outcome.FailedOutcome
import lime.taxi.key.lib.service.order.outcome.FailedWithErrorOutcome
import lime.taxi.key.lib.service.order.outcome.MessageDetailOutcome
import lime.taxi.key.lib.service.order.outcome.MessageOutcome
import lime.taxi.key.lib.service.order.outcome.NoneAltOutcome
import lime.taxi.key.lib.service.order.outcome.NoneBase
import lime.taxi.key.lib.service.order.outcome.NoneOutcome
import lime.taxi.key.lib.service.order.outcome.ReadyOutcome
import lime.taxi.key.lib.service.order.outcome.ReadyWithoutDataOutcome
import lime.taxi.key.lib.service.order.outcome.ReasonOutcome
import lime.taxi.key.lib.utils.AppLogger
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderChange
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo
import lime.taxi.taxiclient.webAPIv2.Point

/**
 * Sits between the actions callers invoke and the current order state; mainStateManager receives
 * session-level callbacks and supplies the session that the background calls use.
 */
class OrderFlowController(
        private val mainStateManager: StateCallbacks,
        refId: String,
        orderInfo: ParamRespOrderInfo)
    : OrderStateHolder(refId), StateDescribable
{
    // Last route fetched for an auto, keyed by its index; it is replaced only when a fetch returns
    // segments and is never cleared.
    private var cachedTrack: CachedAutoTrack? = null
    // Null only until init runs setState; every action inspects its getState() to decide whether
    // the action applies.
    private var currentState: ServiceController? = null
    private val eventListener = OrderEventListener()
    private val logger = AppLogger.getInstance()

    init {
        // The first setState call sees currentState as null, so the machine is installed without
        // resetting anything or notifying mainStateManager.
        setState(OrderStateMachine(eventListener, orderInfo))
    }

    // Copies decoded geojson points into LatLng in latitude, longitude order; the mutable
    // ArrayList lets fetchAlternateRoute add the endpoints.
    private fun toLatLngList(list: List<com.mapbox.geojson.Point>): ArrayList<LatLng> {
        val result = ArrayList<LatLng>()
        for (point in list)
            result.add(LatLng(point.latitude(), point.longitude()))
        return result
    }

    private data class CachedAutoTrack(val index: Int, val track: List<LatLng>) {
        override fun toString(): String {
            return "CashedTrackToAuto(idx=" + index + ", track=" + track + ")"
        }
    }

    // Callbacks handed to OrderStateMachine. The order-event callbacks replace currentState
    // through setState with a SubstateWrapper around an event-specific state; the others forward
    // to mainStateManager.
    private inner class OrderEventListener: OrderInfoListener {

        override fun onOrderInfo(orderInfo: ParamRespOrderInfo) {
            // The received object is mutated: its state field is set to 0 before it is wrapped in
            // DefaultState.
            orderInfo.state = 0
            setState(SubstateWrapper(DefaultState(this, orderInfo)))
        }

        override fun onOrderFinished(orderInfo: ParamRespOrderInfo) {
            setState(SubstateWrapper(CostState(this, orderInfo)))
        }

        override fun applyOrderInfo(info: ParamRespOrderInfo?) {
            mainStateManager.onOrderAccepted(info)
        }

        override fun onOrderInfoError(orderInfo: ParamRespOrderInfo) {
            setState(SubstateWrapper(NotifyState(this, orderInfo)))
        }

        override fun onOrderChanged() {
            mainStateManager.onCancel()
        }

        /**
         * Not an override; within this class only onPayByCardSuccess calls it, and it installs
         * BonusCostState.
         */
        fun cancelOrder(orderInfo: ParamRespOrderInfo) {
            setState(SubstateWrapper(BonusCostState(this, orderInfo)))
        }

        override fun onOrderCancelled(orderInfo: ParamRespOrderInfo) {
            setState(SubstateWrapper(NotifyState(this, orderInfo)))
        }

        override fun setRefId(refId: String) {
            mainStateManager.onError(refId)
        }

        /**
         * Passes the controller's own refId, not one supplied by the caller, together with the
         * changed flag.
         */
        override fun recreateOrder(changed: Boolean) {
            mainStateManager.onStateChanged(refId, changed)
        }
    }

    // Runs on the worker thread started by changeOrder; each branch publishes exactly one
    // ValueCommand.
    private fun runChangeOrder(param: ParamReqOrderChange, flow: OrderFlowController) {
        val result = ClientController.getInstance().changeOrder(param)
        when {
            result == null -> {
                flow.publishState(ValueCommand(FailedOutcome()))
            }
            result.isSuccess -> {
                try {
                    // On success the order is read again and pushed into the machine. A failed
                    // fetch is only logged, and the outcome below is still published.
                    val orderInfo = flow.mainStateManager.getSession().fetchOrderInfo(param.refid)
                    if (orderInfo != null)
                        flow.updateOrderInfo(orderInfo)
                } catch (e: Exception) {
                    flow.logger.reportException("Error while updating order info ", e)
                }
                flow.publishState(ValueCommand(FailedNoDetailOutcome()))
            }
            else -> {
                // The server's message is passed through unchanged.
                flow.publishState(ValueCommand(FailedWithErrorOutcome(result.msg)))
            }
        }
    }

    // Runs on the worker thread started by requestRoute. pointList needs at least two points,
    // because its first and second entries become the track endpoints.
    private fun fetchAlternateRoute(
        pointList: List<Point>,
        flow: OrderFlowController,
        autoIdx: Int)
    {
        val ptrack = ClientController.getInstance().getMapRouting(pointList)
        // With a null routing result or no segments, the cache keeps its old value, but NoneBase
        // is still published below.
        if (!ptrack?.segments.isNullOrEmpty()) {
            val geometry = ptrack!!.segments[0].geometry
            // Decodes the first segment as an encoded polyline at precision 5; a null geometry
            // decodes from an empty string, giving only the two endpoints.
            val list = PolylineUtils.decode(geometry ?: "", 5)
            val track = flow.toLatLngList(list)
            // Example: decoded points [A, B] with endpoints P0 and P1 become [P0, A, B, P1], which
            // is stored reversed as [P1, B, A, P0].
            track.add(0, pointList[0].toLatLng())
            track.add(pointList[1].toLatLng())
            // The cached index is the requested autoIdx, which getAlternateTrack later compares
            // with the order's auto idx.
            flow.cachedTrack = CachedAutoTrack(autoIdx, track.reversed())
        }
        flow.publishState(ValueCommand(NoneBase()))
    }

    // Worker-thread body for changeToAlternateOption; each outcome is published as a command and
    // also reported to the session's orderFlow.
    private fun runAlternateOptionChange(
        flow: OrderFlowController,
        searching: SearchingAutoState,
        lastShowedCost: BigDecimal)
    {
        val result = flow.mainStateManager.getSession().changeToAlternate(
                searching.orderData.refId, lastShowedCost)

        // A null result is treated as a generic failure and shown with the app's common error
        // text.
        if (result == null) {
            val errorMessage = ClientApplication.getInstance().getString(R.string.app_error_common)
            flow.publishState(ValueCommand(MessageOutcome(errorMessage)))
            flow.mainStateManager.getSession().orderFlow.reportAlterOptActivateError(errorMessage)
        } else if (!result.isSuccess) {
            flow.publishState(ValueCommand(MessageOutcome(result.msg)))
            flow.mainStateManager.getSession().orderFlow.reportAlterOptActivateError(result.msg)
        } else {
            flow.mainStateManager.getSession().orderFlow.reportAlterOptActivate()
            // The activation has already been reported, so a failed refresh ends with
            // ValueCommand(null) rather than an error outcome.
            val updatedOrder = try {
                flow.mainStateManager.getSession().fetchOrderInfo(searching.orderData.refId)
            } catch (e: Exception) {
                flow.logger.reportException("Error while updating order info ", e)
                null
            }
            if (updatedOrder == null) {
                flow.publishState(ValueCommand(null))
            } else {
                flow.updateOrderInfo(updatedOrder)

                val messageFormat = ClientApplication.getInstance().getString(
                                R.string.frmsearchingforauto_change_order_success)
                // The success text is formatted with the option name from the refreshed order, not
                // from the older searching state.
                val message = messageFormat.format(updatedOrder.estimCostInfo.optionname)

                flow.publishState(ValueCommand(MessageDetailOutcome(message)))
            }
        }
    }

    // Resets the current controller; returns null when there is none.
    fun executeCurrentState(): Unit? {
        return currentState?.reset()
    }

    // Returns an empty string when there is no state or the state does not describe itself.
    override val description: String get() {
        return (currentState?.getState() as? StateDescribable)?.description ?: ""
    }

    fun isOrderWaiting(): Boolean {
        return (currentState?.getState() as? ProgressTripState)?.isProgressVisible ?: false
    }

    fun isOrderSearchable(): Boolean {
        return (currentState?.getState() as? ProgressTripState)?.paused ?: false
    }

    fun isOrderActive(): Boolean {
        // Null order data or a null state value gives null, which matches none of the listed
        // codes, so the result is false.
        return (currentState?.getState() as? OrderDataState)?.orderData?.state.let {
            it == 2 || it == 4 || it == 7 || it == 61 }
    }

    // Acts only when the state is a ProgressTripState; any other state is ignored without a
    // warning.
    fun skipAlternate() {
        (currentState?.getState() as? ProgressTripState)?.markCompleted()
    }

    private fun isInstanceOf(o: Any?, clazz: Class<*>): Boolean {
        return clazz.isInstance(o)
    }

    // Pattern shared by the actions below: check the state type, publish an immediate
    // TypedCommand, then make the server call on a new Thread. A wrong state only logs a warning.
    fun changeToAlternateOption(lastShowedCost: BigDecimal) {
        // The state object is captured before the thread starts, so the worker keeps using it even
        // if currentState changes meanwhile.
        val searching = currentState?.getState() as? SearchingAutoState
        if (searching != null) {
            publishState(TypedCommand(Opened()))
            Thread { runAlternateOptionChange(this, searching, lastShowedCost) }.start()
        } else {
            reportInvalidTransition("changeOrderOptionToAlternate not handled by state", currentState?.getState())
        }
    }

    fun retryPayment() {
        ( currentState?.getState() as? AutoArrivedState )?.deactivate()
    }

    // Has no effect unless currentState is an OrderStateMachine.
    fun updateOrderInfo(orderInfo: ParamRespOrderInfo) {
        (currentState as? OrderStateMachine)?.updateOrder(orderInfo)
    }

    // Cancels through the session using this controller's refId; on success, mainStateManager is
    // told of the state change before EmptyNoDataOutcome is published.
    private fun runCancelOrder(flow: OrderFlowController) {
        val result = flow.mainStateManager.getSession().cancelOrder(flow.refId)
        if (result) {
            flow.mainStateManager.onStateChanged(flow.refId, true)
            flow.publishState(ValueCommand(EmptyNoDataOutcome()))
        } else {
            flow.publishState(ValueCommand(EmptyOutcome()))
        }
    }

    // Runs synchronously. The arriving view is shown only when currentState is an
    // OrderStateMachine, but the car confirmation is reported whenever the state matches.
    fun confirmAuto() {
        val state = currentState?.getState() as? AutoConfirmState
        if (state != null) {
            val machine = currentState as? OrderStateMachine
            machine?.showAutoArriving(state.orderData)
            mainStateManager.getSession().orderFlow.reportOrderCarConfirm()
        }else {
            reportInvalidTransition("confirmAuto not handled by state", currentState?.getState())
        }
    }

    fun onOptionAccepted() {
        (currentState?.getState() as? SearchingAutoState)?.dismiss()
    }

    private fun runPayByCard(
        taken: CheckTripAskPaymentState,
        bindingId: String,
        paymentTypeId: Int,
        flow: OrderFlowController)
    {
        val result =
                ClientController.getInstance().payByCard(
                    taken.orderData.refId, bindingId, paymentTypeId)

        // A success value of 0 counts as paid and publishes nothing here. Any other value, or a
        // null result, publishes one of three outcomes and reports a card failure; for example,
        // success 1 with a null errorMessage gives NoneAltOutcome.
        if (result == null || result.success != 0) {
            when {
                result == null -> {
                    flow.publishState(ValueCommand(NoneOutcome()))
                }
                result.errorMessage == null -> {
                    flow.publishState(ValueCommand(NoneAltOutcome()))
                }
                else -> {
                    flow.publishState(ValueCommand(ReasonOutcome(result.errorMessage)))
                }
            }
            flow.mainStateManager.getSession().orderFlow.reportPaymentCardFail()
        }
    }

    fun payByCard(bindingId: String, paymentTypeId: Int) {
        val taken = currentState?.getState() as? CheckTripAskPaymentState
        if (taken != null) {
            // Canceled is published before the payment request is sent.
            publishState(TypedCommand(Canceled()))
            Thread { runPayByCard(taken, bindingId, paymentTypeId, this) }.start()
        } else {
            reportInvalidTransition("payByCard not handled by state", currentState?.getState())
        }
    }

    private fun runPayByCash(flow: OrderFlowController) {
        flow.mainStateManager.getSession().payByCash(flow.refId)
    }

    fun payByCash() {
        val taken = currentState?.getState() as? CheckTripAskPaymentState
        if (taken != null) {
            // The cash request runs in the background and its result is not awaited; the order is
            // marked finished locally at once.
            Thread { runPayByCash(this) }.start()
            val orderData = taken.orderData
            // Mutates the orderData object that the current state itself holds, then
            // onOrderFinished installs CostState.
            orderData.state = 6
            eventListener.onOrderFinished(orderData)
        } else {
            reportInvalidTransition("payByCash not handled by state", currentState?.getState())
        }
    }

    fun isCancelable(): Boolean {
        return (currentState?.getState() as? AutoArrivedState)?.isActive() ?: false
    }

    fun onPayByCardSuccess() {
        val arrived = currentState?.getState() as? CheckTripAskPaymentState
        if (arrived != null) {
            val data = arrived.orderData
            // Moves to BonusCostState through the listener's cancelOrder.
            eventListener.cancelOrder(data)
        } else {
            reportInvalidTransition("payByCardOnServerSuccess not handled by state", currentState?.getState())
        }
    }

    // The boolean from approveOrderAndComplete selects between the two ready outcomes.
    private fun runApproveOrder(flow: OrderFlowController) {
        val success = ClientController.getInstance().approveOrderAndComplete(flow.refId)
        if (success) {
            flow.publishState(ValueCommand(ReadyWithoutDataOutcome()))
        } else {
            flow.publishState(ValueCommand(ReadyOutcome()))
        }
    }

    // Requires the same AutoConfirmState as confirmAuto, but publishes Idle and calls the server.
    fun approveOrder() {
        val confirm = currentState?.getState() as? AutoConfirmState
        if (confirm != null) {
            publishState(TypedCommand(Idle()))
            Thread { runApproveOrder(this) }.start()
        } else {
            reportInvalidTransition("approveOrder not handled by state", currentState?.getState())
        }
    }

    // Returns false when there is no current state; otherwise it uses an isInstance check, so
    // subclasses of clazz also match.
    fun <T> isStateOfType(clazz: Class<T>): Boolean {
        return currentState?.getState()?.let { isInstanceOf(it, clazz) } ?: false
    }

    // The caller chooses the TypedCommand that is published while the change request runs.
    fun changeOrder(param: ParamReqOrderChange, runningType: State) {
        val orderData = currentState?.getState() as? ActiveOrderState
        if (orderData != null) {
            publishState(TypedCommand(runningType))
            Thread { runChangeOrder(param, this) }.start()
        } else {
            reportInvalidTransition("changeOrder not handled by state", currentState?.getState())
        }
    }

    // Only asks an ActiveOrderState to refresh its order; other states ignore the call.
    fun cancelSearch() {
        ( currentState?.getState() as? ActiveOrderState)?.refreshOrder()
    }

    // Publishes Searching, then cancels on a worker thread through runCancelOrder.
    fun cancelOrderByUser() {
        val orderData = currentState?.getState() as? ActiveOrderState
        if (orderData != null) {
            publishState(TypedCommand(Searching()))
            Thread { runCancelOrder(this) }.start()
        } else {
            reportInvalidTransition("orderCanceledByUser not handled by state", currentState?.getState())
        }
    }

    // Forwarded as scheduleUpdate, and only when currentState is an OrderStateMachine.
    fun updateElapsedTime(l: Long) {
        (currentState as? OrderStateMachine)?.scheduleUpdate(l)
    }

    fun isChangeOptionAllowed(): Boolean {
        return (currentState?.getState() as? SearchingAutoState)?.isAlternativeActive ?: false
    }

    fun requestRoute(autoIdx: Int?, pointList: List<Point>) {
        // A fetch starts only for a non-null autoIdx that differs from the cached index. Example:
        // a cached index of 3 with autoIdx 3, or a null autoIdx, publishes NoneBase at once; no
        // cache and autoIdx 2 starts a fetch.
        if (cachedTrack?.index != autoIdx && autoIdx != null) {
            Thread { fetchAlternateRoute(pointList, this, autoIdx) }.start()
        } else {
            publishState(ValueCommand(NoneBase()))
        }
    }

    fun getAlternateTrack(): List<LatLng> {
        val index = cachedTrack?.index
        // The cached track is returned only when its index equals the order's current auto idx. If
        // both are null, there is no cache, so the result is an empty list.
        return if (index == getOrderInfo().autoinfo?.idx) cachedTrack?.track ?: listOf() else listOf()
    }

    fun getOrderInfo(): ParamRespOrderInfo {
        // Falls back to a new ParamRespOrderInfo, so callers never get null but may get a blank
        // order.
        return (currentState?.getState() as? OrderDataState)?.orderData ?: ParamRespOrderInfo()
    }

    // Every outcome goes through the inherited state property, and worker threads call this too.
    private fun publishState(command: Command) { state = command }

    private fun setState(newState: ServiceController) {
        val causedByUser = currentState != null
        // The outgoing controller is reset before the new one is assigned.
        currentState?.reset()
        currentState = newState
        // only a replaced state is announced; the initial one is not
        if (causedByUser) {
            refreshStateManager()
            publishState(ValueCommand(null))
        }
    }

    private fun refreshStateManager() {
        // Uses onCancel, the same callback that onOrderChanged forwards to.
        mainStateManager.onCancel()
    }

    // Only logs a warning; the calling action does nothing else.
    private fun reportInvalidTransition(message: String, state: Any?) {
        logger.logWarning("Invalid Transition in state $state message: $message")
    }
}

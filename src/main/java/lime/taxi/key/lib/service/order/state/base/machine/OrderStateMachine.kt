/*
 * Drives one order through ActiveOrderState items chosen by its numeric state and polls for new
 * data on one scheduled thread. The constructor applies the initial data and schedules an
 * immediate poll. OrderUpdater fetches data, passes it through updateOrder and reschedules itself.
 * reset ends the loop by clearing updater and shutting the executor down.
 */
package lime.taxi.key.lib.service.order.state.base.machine

import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.service.ClientController
import lime.taxi.key.lib.service.orderstate.OrderInfoListener
import lime.taxi.key.lib.service.orderstate.ServiceController
import lime.taxi.key.lib.service.order.events.data.ActiveOrderState
import lime.taxi.key.lib.service.order.events.data.AutoArrivedState
import lime.taxi.key.lib.service.order.events.data.AutoArrivingState
import lime.taxi.key.lib.service.order.events.data.AutoConfirmState
import lime.taxi.key.lib.service.order.events.data.CheckTripAskPaymentState
import lime.taxi.key.lib.service.order.events.data.ProgressTripState
import lime.taxi.key.lib.service.order.events.data.SearchingAutoState
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

internal class OrderStateMachine(private val orderManager: OrderInfoListener, orderInfo: ParamRespOrderInfo) : ServiceController() {
    override fun getState(): Any = currentStateItem ?: Any()
    /**
     * With updater cleared, a running OrderUpdater fails isCurrentTask, so it neither applies data
     * nor reschedules.
     */
    override fun reset() {
        updater = null
        executor.shutdown()
    }

    private var currentState = 0
    private var currentStateItem: ActiveOrderState? = null
    private val updateIntervalMs = 10000L
    private val retryIntervalMs = 40000L

    private val executor = ScheduledThreadPoolExecutor(1)
    private var updater: OrderUpdater? = OrderUpdater()

    /**
     * Clearing the queue drops any pending run, so this replaces the scheduled update instead of
     * adding one. Nothing is scheduled once updater is null.
     */
    fun scheduleUpdate(timeoutMs: Long) {
        executor.queue.clear()
        updater?.let { executor.schedule(it, timeoutMs, TimeUnit.MILLISECONDS) }
    }

    init {
        changeStateTo(orderInfo)
        scheduleUpdate(0)
    }

    fun updateOrder(newData: ParamRespOrderInfo?) {
        val currentData = currentStateItem?.orderData

        // The stale check runs even after reset. A stale order is only reported and is never
        // applied to a state.
        if (newData != null && isOrderStale(newData)) {
            orderManager.onOrderInfo(newData)
            return
        }

        // New data with timestamp -1 skips the age check. Example: current 5000 and new 4000 is
        // dropped, while new -1 is applied.
        if (updater == null ||
            newData != null && currentData != null && newData.timestamp != -1L && currentData.timestamp > newData.timestamp) {
            return // Updates are stopped, or the new data is older than the current one
        }

        // Let's notify users about alternatives found
        if (currentData?.isNeedShowAlterOption != true && newData?.isNeedShowAlterOption == true)
            (currentStateItem as? SearchingAutoState)?.setHasAlternative(true)

        updateStateFromOrder(newData)
    }

    fun showAutoArriving(orderInfo: ParamRespOrderInfo) {
        setStateItem(AutoArrivingState(orderManager, orderInfo))
    }

    private val staleTimeoutMs = 12 * 60 * 60 * 1000L

    /**
     * Example: saved 1000 and terminal data at 43,201,001 gives 43,200,001 ms, which is above
     * staleTimeoutMs. A missing saved entry or a saved timestamp of 0 is never stale.
     */
    private fun isOrderStale(data: ParamRespOrderInfo): Boolean =
        // A terminal order is stale when its last saved data is more than 12 hours older
        ParamRespOrderInfo.terminalStatesList.contains(data.state) &&
            service.settings.readLastSavedOrdersData().value.get(data.refId)?.let { saved ->
                (data.timestamp - saved.timestamp).takeIf { saved.timestamp > 0 }
            }.let { elapsedMs -> elapsedMs != null && elapsedMs > staleTimeoutMs }

    private fun updateStateFromOrder(newData: ParamRespOrderInfo?) {
        if (newData == null)
            orderManager.onOrderInfo(currentStateItem!!.orderData) // data the same
        else
            refreshState(newData)
    }

    /**
     * A changed state builds a new item first, and that item then gets orderData, whose setter
     * calls onOrderChanged. For 6, 63 and 7 the old item keeps receiving the data.
     */
    private fun refreshState(newData: ParamRespOrderInfo /* NotNull */) {
        changeStateTo(newData)
        currentStateItem?.orderData = newData
    }

    /**
     * The constructor's first item triggers no onOrderChanged; each later replacement does.
     */
    private fun setStateItem(state: ActiveOrderState) {
        val orderUpdated = currentStateItem != null
        currentStateItem = state
        if (orderUpdated) orderManager.onOrderChanged()
    }

    private fun changeStateTo(newData: ParamRespOrderInfo /* NotNull */) {
        // currentState starts at 0, so the first data builds an item unless its state is 0.
        if (currentState == newData.state)
            return

        currentState = newData.state
        currentStateItem?.onExit()

        when (newData.state) {
            1 -> setStateItem(SearchingAutoState(orderManager, newData))
            2 -> setStateItem(AutoConfirmState(orderManager, newData))

            // 3 and 8 are different numbers, so a move from 3 to 8 still builds a new
            // AutoArrivingState.
            3, 8 -> showAutoArriving(newData)

            4 -> setStateItem(AutoArrivedState(orderManager, newData))

            5 -> setStateItem(ProgressTripState(orderManager, newData))

            6 -> orderManager.onOrderFinished(newData)

            63 -> orderManager.onOrderInfoError(newData)

            61 -> setStateItem(CheckTripAskPaymentState(orderManager, newData))

            7 -> orderManager.onOrderCancelled(newData)

            else -> orderManager.recreateOrder()
        }
    }

    private inner class OrderUpdater : Runnable {
        private val service: ClientController by lazy { ClientController.getInstance() }

        override fun run() {
            helper.info("start update orders data loop ")

            // An updater cleared by reset returns here without rescheduling, which ends the loop.
            if (!isCurrentTask()) return

            val currData = currentStateItem!!
            performUpdate(currData)

            val interval = if (ClientApplication.getInstance().isInForeground)
                updateIntervalMs
            else
                retryIntervalMs

            scheduleUpdate(interval)

            helper.info("stop update orders data loop ")
        }

        private fun isCurrentTask() = this == updater

        private fun performUpdate(currData: ActiveOrderState) {
            val refId = currData.orderData.refId

            try {
                helper.info("loop updateorder (currstate=" + currData + ")")

                val data = ClientController.getInstance().getCurrentOrderInfo2(refId)
                service.connErrors = 0
                // This is checked again after the fetch because reset may have run meanwhile. A
                // successful fetch still clears connErrors.
                if (!isCurrentTask()) return
                updateOrder(data)
            } catch (e: k.b.e.a.g_2) {
                service.incrementConnErrors()
                helper.warnException("Error while updating order info! " +
                        "connErrorsCounter=" + service.connErrors, e)
            } catch (e: Throwable) {
                helper.reportException("Error while updating order info ", e)
            }
        }
    }
}

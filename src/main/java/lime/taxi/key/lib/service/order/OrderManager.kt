/*
 * Keeps the taxi orders known to the server in a concurrent map of OrderFlowController keyed by
 * refId, alongside at most one order still being composed (an OrderFlowController2 held in
 * currentOrder). currentRefId marks the order on screen. Every change of it is announced through
 * an EventBus OrderRef post and the registered StateCallback listeners. Map changes go through
 * withWriteLock on a ReentrantReadWriteLock, while saving to settings runs on new threads under
 * saveLock. Card binding, unbound-card checks and status reports also run on their own threads and
 * report back by assigning a command to the state of the order found by refId.
 */
package lime.taxi.key.lib.service.order

import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.Fragment
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock
import lime.taxi.key.id75.R
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.CustomAddress
import lime.taxi.key.lib.ngui.formdata.FormDataManager
import lime.taxi.key.lib.service.ClientController
import lime.taxi.key.lib.service.model.Ready
import lime.taxi.key.lib.service.model.State
import lime.taxi.key.lib.service.model.Stopped
import lime.taxi.key.lib.service.model.TypedCommand
import lime.taxi.key.lib.service.model.ValueCommand
import lime.taxi.key.lib.service.orderstate.FragmentState
import lime.taxi.key.lib.service.orderstate.FromMapState
import lime.taxi.key.lib.service.orderstate.IdleState
import lime.taxi.key.lib.service.orderstate.OrderFlowController
import lime.taxi.key.lib.service.orderstate.OrderFlowController2
import lime.taxi.key.lib.service.orderstate.OrderState
import lime.taxi.key.lib.service.orderstate.OrderStateHolder as OrdersCallbacks
import lime.taxi.key.lib.service.order.state.base.OrderStateHolder
import lime.taxi.key.lib.service.order.events.data.ActiveOrderState
import lime.taxi.key.lib.service.order.events.data.AutoArrivingState
import lime.taxi.key.lib.service.order.events.data.CheckTripAskPaymentState
import lime.taxi.key.lib.service.order.events.data.ProgressTripState
import lime.taxi.key.lib.service.order.events.data.SearchingAutoState
import lime.taxi.key.lib.service.order.events.state.CostState
import lime.taxi.key.lib.service.order.events.state.DefaultState
import lime.taxi.key.lib.service.order.events.state.NotifyState
import lime.taxi.key.lib.service.order.outcome.CancelAltOutcome
import lime.taxi.key.lib.service.order.outcome.CancelFinalOutcome
import lime.taxi.key.lib.service.order.outcome.CancelOutcome
import lime.taxi.key.lib.service.order.outcome.RetryOutcome
import lime.taxi.key.lib.service.order.outcome.TimeoutAltOutcome
import lime.taxi.key.lib.service.order.outcome.TimeoutOutcome
import lime.taxi.key.lib.utils.applyOrderWithAddresses
import lime.taxi.taxiclient.webAPIv2.CardBindInfo
import lime.taxi.taxiclient.webAPIv2.CouponInfo
import lime.taxi.taxiclient.webAPIv2.DistrictInfo
import lime.taxi.taxiclient.webAPIv2.EstimCostInfo
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

/**
 * Runs as an application state: the inherited service serves as the session, and the inherited
 * context receives district changes.
 */
class OrderManager(appStateManager: ApplicationManager) : ApplicationState(appStateManager) {
    /**
     * Callback object handed to every OrderFlowController made in addOrder, so orders in the map
     * report cancel, accept, error and state changes back to this manager.
     */
    private val listener: ManagerCallbacksImpl by lazy { ManagerCallbacksImpl() }
    /**
     * Holds true while a composing order exists; it is only written from setCurrentOrder, on the
     * main thread.
     */
    private val creatingOrder = androidx.lifecycle.MutableLiveData<Boolean>()
    /**
     * Forwards UI calls to the composing order and is passed into each OrderFlowController2
     * created in createOrderFromData.
     */
    private val stateDelegate: OrderEventListener = DefaultStateDelegate()
    /**
     * Addresses taken from a launch URI; its changed flag makes restoreOrders start a fresh
     * composing order instead of showing a saved one.
     */
    private val addressHolder = AddressHolder()
    private val session: ClientController get() = service

    override fun districtChanged(district: DistrictInfo) {
        context.registerDistrict(district)
    }

    fun getStateDelegate(): OrderEventListener = stateDelegate

    /**
     * Sorts saved orders oldest first, so restoreOrders adds the earliest one first and shows it.
     */
    class CreateTimeComparator : Comparator<ParamRespOrderInfo> {
        override fun compare(order1: ParamRespOrderInfo, order2: ParamRespOrderInfo): Int {
            return compareValues(order1.createtime, order2.createtime)
        }
    }

    /**
     * Sorts list rows by ascending createTime.
     */
    class OrderInfoComparator() : Comparator<ActiveOrderInfo> {
        override fun compare(order1: ActiveOrderInfo, order2: ActiveOrderInfo): Int {
            return compareValues(order1.createTime, order2.createTime)
        }
    }

    /**
     * Posts a bare Marker without a refId, unlike postOrderChanged, which carries currentRefId and
     * also calls the listeners.
     */
    private fun postOrdersChanged() {
        de.greenrobot.event.EventBus.getDefault().post(ApplicationManager.Marker())
    }

    /**
     * The composing order wins when its refId matches; otherwise the map is searched, and null
     * comes back if neither holds the refId.
     */
    fun findOrder(refId: String): OrdersCallbacks? {
        return if (isCurrentOrder(refId)) currentOrder else getOrder(refId)
    }

    /**
     * Only valid while a composing order exists; otherwise it reports an invalid transition. With
     * null info, the order info is built from the composing data and the success and cost are
     * reported to the order flow.
     */
    fun onOrderCreated(info: ParamRespOrderInfo?) {
        currentOrder?.let { order ->
            val orderInfo = info ?: order.composingOrder.asParamRespOrderInfo(1)
            if (info == null) {
                val cost = orderInfo.estimCostInfo.cost.toLong()
                session.orderFlow.reportOrderCreateSuccess(cost, orderInfo.estimCostInfo.optionid, orderInfo.estimCostInfo.optionname)
                addOrder(orderInfo)
                saveLastOrders(orderInfo)
            } else {
                addOrder(orderInfo)
                saveLastOrders(orderInfo)
            }
            // The order now lives in the map, so the composing order is cleared; creatingOrder
            // turns false on the main thread.
            setCurrentOrder(null)
            postOrderChanged()
        } ?: invalidTransition("creatingOrderOnServerSuccess not handled by state ${context.state}")
    }

    /**
     * Runs on the thread started by bindOrderCard. A failed or null result both give
     * TimeoutOutcome, and if the order has gone from the map and is not the composing one, nothing
     * is set.
     */
    private fun onCardBindResult(bindingId: String, orderRefId: String) {
        val result = session.deleteBindCard2(bindingId)
        if (result?.isSuccess == true) {
            findOrder(orderRefId)?.state = ValueCommand(TimeoutAltOutcome())
        } else {
            findOrder(orderRefId)?.state = ValueCommand(TimeoutOutcome())
        }
    }

    /**
     * Called through onStateChanged. When restored, it reuses the composing data if the composing
     * order is the one shown, or else rebuilds data from the old map order when that order is in
     * an OrderStateHolder state. In every other case it starts from empty data.
     */
    @JvmOverloads
    fun replaceOrder(oldRefId: String, restored: Boolean = false) {
        this.restored = restored
        val orderData: ComposingOrderData = if (restored) {
            // This comparison is false when there is no composing order, because currentRefId is
            // never null, so the !! below only runs with an order present.
            val currentOrderData = if (currentOrder?.refId == currentRefId) {
                currentOrder!!.composingOrder
            } else {
                getOrder(oldRefId)?.takeIf { it.isStateOfType(OrderStateHolder::class.java) }?.getOrderInfo()?.let { v ->
                    ComposingOrderData("").apply { applyOrderWithAddresses(v) }
                }
            }
            currentOrderData ?: ComposingOrderData("")
        } else ComposingOrderData("")
        // Dropping before creating means the old order's current state runs and its saved data,
        // service and notification are removed before the new composing order becomes current.
        withWriteLock(lock) {
            dropOrder(oldRefId)
            createOrderFromData(orderData)
        }
    }

    /**
     * The refIds in DefaultState are collected into a list first, so every removal happens after
     * the scan. Each removal may switch currentRefId or start a new composing order.
     */
    private fun refreshOrders() {
        getOrders().filter { it.value.isStateOfType(DefaultState::class.java) }.map { it.value.getOrderInfo().refId }.forEach { ref ->
            removeOrder(ref)
        }
        // The save runs on its own thread, so it may finish after the loop below.
        saveLastOrders()
        getOrders().forEach { (orderId, _) ->
            if (orderId == currentRefId) {
                getOrder(currentRefId)?.takeIf { it.isStateOfType(OrderStateHolder::class.java) }?.let { current ->
                    // An automatically paid order is redirected on every change, as its wait screen follows no
                    // order events: the state after the paused trip is only current by now.
                    selectOrder(current, current.isOrderSearchable() || current.getOrderInfo().isStatePaymentAutomatic)
                }
            } else {
                // Orders not on screen have their search stopped.
                getOrder(orderId)?.cancelSearch()
            }
        }
    }

    /**
     * LiveData.setValue must run on the main thread, so the update goes through postToMain.
     */
    private fun setCurrentOrder(orderFlow: OrderFlowController2?) {
        currentOrder = orderFlow
        session.postToMain { getCreatingOrder().setValue(orderFlow != null) }
    }

    /**
     * Makes the order the shown one and stops its search. It then posts a full OrderRef change, or
     * only a Marker when canCheckTrip is false.
     */
    private fun selectOrder(order: OrderFlowController, canCheckTrip: Boolean) {
        currentRefId = order.getOrderInfo().refId
        order.cancelSearch()
        if (canCheckTrip) {
            postOrderChanged()
        } else {
            postOrdersChanged()
        }
    }

    /**
     * When the map becomes empty, a new composing order is started. Otherwise the first entry the
     * ConcurrentHashMap yields is shown, which follows no creation order.
     */
    private fun removeOrder(caseRefId: String) {
        log.info("order remove start count = ${getOrders().size}")
        withWriteLock(lock) {
            dropOrder(caseRefId)
            if (getOrders().isEmpty()) createOrderFromData() else {
                currentRefId = getOrders().toList()[0].first
                postOrderChanged()
            }
        }
        log.info("order remove end count = ${getOrders().size}")
    }

    /**
     * An order is only created when applyOrderWithAddresses returns true; createOrderFromData then
     * gives the data a new refId, so the restored copy never keeps the server refId.
     */
    fun restoreOrderFromInfo(orderInfo: ParamRespOrderInfo): Boolean {
        val orderData = ComposingOrderData("")
        val result = orderData.applyOrderWithAddresses(orderInfo)
        if (result) {
            restored = true
            createOrderFromData(orderData)
        }
        return result
    }

    /**
     * The order is set to Ready at once, and the card result arrives later from the background
     * thread.
     */
    fun bindOrderCard(orderRefId: String, bindingId: String) {
        findOrder(orderRefId)?.state = TypedCommand(Ready())
        Thread {
            onCardBindResult(bindingId, orderRefId)
        }.start()
    }

    /**
     * Runs on the thread from checkUnboundCards and picks the first card from readCardBinds that
     * is not in the saved settings list. For example, with server cards A and B and only A in
     * settings, B is stored as lastCardUsed and set on the composing order. Outcomes are set only
     * when activateOrder is true: a card found gives CancelOutcome, none unbound gives
     * CancelAltOutcome, and a null read gives CancelFinalOutcome.
     */
    private fun selectUnboundCard(activateOrder: Boolean, orderRefId: String) {
        val settingsCardBinds = ClientController.getInstance().settings.listCardBinds
        val bCardBinds = ClientController.getInstance().readCardBinds()
        if (null != bCardBinds) {
            var actualCardBind: CardBindInfo? = null
            for (cardBind in bCardBinds) {
                if (null == session.settings.getCardByBindingId(settingsCardBinds, cardBind.bindingId)) {
                    actualCardBind = cardBind
                    break
                }
            }
            if (null != actualCardBind) {
                val userInfo = session.settings.userInfo
                userInfo.lastCardUsed = actualCardBind
                session.settings.setAndSaveUserInfo(userInfo)
                currentOrder?.composingOrder?.setCard(actualCardBind)
                if (activateOrder) findOrder(orderRefId)?.state = ValueCommand(CancelOutcome())
            } else {
                if (activateOrder) findOrder(orderRefId)?.state = ValueCommand(CancelAltOutcome())
            }
        } else {
            if (activateOrder) findOrder(orderRefId)?.state = ValueCommand(CancelFinalOutcome())
        }
    }

    /**
     * Write lock used around changes to the order map; readers only take the read lock while
     * fetching the map reference.
     */
    private var lock: ReadWriteLock = ReentrantReadWriteLock()
    /**
     * True when the composing order is the one shown, whatever orderRefId is. Otherwise the map
     * order must be searching, arriving or in a trip.
     */
    fun canOrderBeModified(orderRefId: String): Boolean {
        val notCurrentOrder = getOrder(orderRefId)
        return isCurrentOrderActive() || null != notCurrentOrder && (notCurrentOrder.isStateOfType(SearchingAutoState::class.java) || notCurrentOrder.isStateOfType(AutoArrivingState::class.java) || notCurrentOrder.isStateOfType(ProgressTripState::class.java))
    }

    /**
     * Replaces any controller already stored under the same refId.
     */
    private fun addOrder(orderInfo: ParamRespOrderInfo) {
        withWriteLock(lock) {
            getOrders()[orderInfo.refId] = OrderFlowController(listener, orderInfo.refId, orderInfo)
        }
    }

    /**
     * Stopped is set before the thread starts, and the thread only assigns an outcome when
     * isSuccess is true.
     */
    fun checkUnboundCards(orderRefId: String, isSuccess: Boolean) {
        if (isSuccess) {
            findOrder(orderRefId)?.state = TypedCommand(Stopped())
        }
        Thread {
            selectUnboundCard(isSuccess, orderRefId)
        }.start()
    }

    fun getCurrentRefId(): String {
        return currentRefId
    }

    private var restored = false
    /**
     * Stays empty until the first order is created or selected.
     */
    private var currentRefId: String = ""
    private var currentOrder: OrderFlowController2? = null

    fun isRestored(): Boolean {
        return restored
    }

    fun setRestored(restored: Boolean) {
        this.restored = restored
    }

    /**
     * Returns the live map; the read lock is released before the caller uses it, so multi-step
     * changes are wrapped in withWriteLock.
     */
    private fun getOrders(): ConcurrentHashMap<String, OrderFlowController> {
        val readLock = lock.readLock()
        readLock.lock()
        try {
            return orderMap
        } finally {
            readLock.unlock()
        }
    }

    /**
     * Removes the session's order service for this refId; used by dropOrder and onError.
     */
    private fun storeSessionRef(forRefId: String) {
        session.removeOrderService(forRefId)
    }

    /**
     * saveLock keeps saves from different threads from overlapping. The given info first updates
     * its map order, then only orders in ActiveOrderState are persisted, and null info just saves
     * the current set again.
     */
    private fun updateAndSaveOrders(orderInfo: ParamRespOrderInfo?) {
        synchronized(saveLock) {
            orderInfo?.run { getOrder(refId)?.updateOrderInfo(this) }
            val list: List<ParamRespOrderInfo> = getOrders().mapNotNull { it.value.takeIf { o -> o.isStateOfType(ActiveOrderState::class.java) }?.getOrderInfo() }
            session.settings.saveLastOrdersData(list)
        }
    }

    fun newOrder() {
        changeState()
        createOrderFromData()
    }

    /**
     * True when the refId shown belongs to the composing order rather than a map order.
     */
    fun isCurrentOrderActive(): Boolean {
        return currentOrder?.refId == currentRefId
    }

    /**
     * Shared by updateAndSaveOrders and restoreOrders, so a restore never interleaves with a save.
     */
    private var saveLock = Any()

    fun addListener(listener: lime.taxi.key.lib.service.order.StateCallback) {
        listeners.add(listener)
    }

    /**
     * Saved orders are added oldest first, and p keeps the oldest. URI addresses or an empty map
     * lead to a new composing order; otherwise the oldest saved order is shown.
     */
    fun restoreOrders() {
        changeState()
        synchronized(saveLock) {
            val settingsLastOrders = session.settings.readLastSavedOrdersData()
            val toMutableList = settingsLastOrders.value.values.toMutableList()
            if (toMutableList.isNotEmpty()) {
                var p: ParamRespOrderInfo? = null
                for (o in toMutableList.sortedWith(CreateTimeComparator())) {
                    addOrder(o)
                    if (p == null) {
                        p = o
                    }
                }
                if (addressHolder.isChanged()) {
                    createOrderFromData()
                } else if (getOrders().isEmpty()) {
                    createOrderFromData()
                } else {
                    p?.run {
                        currentRefId = this.refId
                        postOrderChanged()
                    }
                }
            } else {
                createOrderFromData()
            }
        }
    }

    /**
     * Checks against the composing order's refId, not against currentRefId.
     */
    fun isCurrentOrder(orderRefId: String): Boolean {
        return currentOrder?.refId == orderRefId
    }

    /**
     * An unknown refId gives a default ParamRespOrderInfo instead of null.
     */
    fun getOrderInfo(refId: String): ParamRespOrderInfo {
        return getOrder(refId)?.getOrderInfo() ?: ParamRespOrderInfo()
    }

    /**
     * Shows the map order and notifies its service. If the refId is not in the map, the composing
     * order is shown instead, and with neither, nothing changes.
     */
    fun switchOrder(orderRefId: String) {
        for (entry in getOrders().entries) {
            if (entry.key == orderRefId) {
                currentRefId = entry.key
                session.notifyOrderService(entry.key)
                postOrderChanged()
                return
            }
        }
        currentOrder?.let {
            currentRefId = it.refId
            postOrderChanged()
        }
    }

    /**
     * One row per map order; the composing order is not listed. The first matching state picks the
     * text, and state 8 is checked only after the typed states.
     */
    fun getOrderInfoList(): List<ActiveOrderInfo> {
        val dataList = mutableListOf<ActiveOrderInfo>()
        getOrders().forEach {
            val res = when {
                it.value.isStateOfType(NotifyState::class.java) -> {
                    val order = it.value.getOrderInfo()
                    order.cancel_reason
                }
                it.value.isStateOfType(CheckTripAskPaymentState::class.java) -> {
                    getStringRes(R.string.order_info_need_pay)
                }
                it.value.isStateOfType(CostState::class.java) -> {
                    val order = it.value.getOrderInfo()
                    // A null estimCostInfo passes a null formId, and a null formulation falls back
                    // to the default title.
                    val _estimFormId = order.estimCostInfo.takeIf { it != null }?.formId
                    val formulation = FormDataManager.getFormulations(_estimFormId)
                    val defaultMessageId = R.string.frmchecktrip_title
                    val messageId = formulation.takeIf { it != null }?.checkTripTitleId ?: defaultMessageId
                    messageId.let(::getStringRes)
                }
                // booked (preliminary) order
                it.value.getOrderInfo().state == 8 -> {
                    val order = it.value.getOrderInfo()
                    val _estimFormId = order.estimCostInfo.takeIf { it != null }?.formId
                    val formulation = FormDataManager.getFormulations(_estimFormId)
                    val defaultMessageId = R.string.order_info_predvar_booked
                    val messageId = formulation.takeIf { it != null }?.bookedTitleId ?: defaultMessageId
                    messageId.let(::getStringRes)
                }
                else -> {
                    it.value.description
                }
            }
            dataList.add(ActiveOrderInfo(it.key, it.value.getOrderInfo().state, res, it.value.getOrderInfo().createtime, it.value.isOrderActive()))
        }
        if (dataList.size > 1) {
            dataList.sortWith(OrderInfoComparator())
        }
        return dataList
    }

    /**
     * addressesView is the same list as addresses, not a copy, and changed is cleared only by
     * clear().
     */
    inner class AddressHolder {
        private val addresses = arrayListOf<Address>()
        val addressesView: List<Address> = addresses
        private var changed: Boolean = false

        fun clear() {
            changed = false
            addresses.clear()
        }

        /**
         * A missing or non-numeric coordinate throws and yields NULL_ADDRESS. For example,
         * start_latitude=55.75 and start_longitude=37.61 without from_address gives a
         * CustomAddress with the default name.
         */
        private fun parseAddress(uri: Uri, nameKey: String, latKey: String, lonKey: String): Address {
            return try {
                val latitude = uri.getQueryParameter(latKey)!!.toDouble()
                val longtude = uri.getQueryParameter(lonKey)!!.toDouble()
                val title = uri.getQueryParameter(nameKey).takeIf { !TextUtils.isEmpty(it) } ?: ClientApplication.getInstance().getString(R.string.custom_address_default_name)
                CustomAddress(latitude, longtude, title, 1)
            } catch (e: Exception) {
                Address.NULL_ADDRESS
            }
        }

        fun addFromUri(uri: Uri) {
            val from = parseAddress(uri, "from_address", "start_latitude", "start_longitude")
            val to = parseAddress(uri, "to_address", "end_latitude", "end_longitude")
            // A pair is kept when at least one side parsed; the other side stays NULL_ADDRESS, so
            // from and to keep their positions. Each call adds two entries.
            if (from !== Address.NULL_ADDRESS || to !== Address.NULL_ADDRESS) {
                addresses.addAll(arrayListOf(from, to))
                changed = true
                session.sessionHandler.orderService.setRestored(true)
            }
            // The composing order is rebuilt only while the session's state is an OrderManager;
            // otherwise restoreOrders later acts on the changed flag.
            if (session.sessionHandler.state is OrderManager) {
                createOrderFromData()
            }
        }

        fun isChanged(): Boolean {
            return changed
        }
    }

    fun getAddressHolder(): AddressHolder {
        return addressHolder
    }

    fun getCreatingOrder(): androidx.lifecycle.MutableLiveData<Boolean> {
        return creatingOrder
    }

    /**
     * With no composing order, neutral defaults are returned (IdleState, FromMapState, empty
     * data); applyOrderInfo ignores its argument and only triggers a save.
     */
    private inner class DefaultStateDelegate : OrderEventListener {
        override fun stateForFragment(fragment: Fragment): FragmentState? {
            return currentOrder?.stateForFragment(fragment)
        }

        override fun resolveNextState(isSelected: Boolean): OrderState {
            return currentOrder?.resolveNextState(isSelected) ?: IdleState()
        }

        override fun selectAuto(autoClass: Int) {
            currentOrder?.selectAuto(autoClass)
        }

        override val estimCost: EstimCostInfo
            get() = currentOrder?.estimCost ?: EstimCostInfo()

        override val composingOrder: ComposingOrderData
            get() = currentOrder?.composingOrder ?: ComposingOrderData("")

        override fun getCouponLiveData(): androidx.lifecycle.MutableLiveData<CouponInfo>? {
            return currentOrder?.getCouponLiveData()
        }

        override fun applyOrderInfo(orderInfo: ParamRespOrderInfo?) {
            saveLastOrders()
        }

        override fun getUiState(): FragmentState {
            return currentOrder?.getUiState() ?: FromMapState()
        }

        override fun onFragmentAttached(fragment: Fragment) {
            currentOrder?.onFragmentAttached(fragment)
        }

        override fun startOrder() {
            currentOrder?.startOrder()
        }

        override fun refreshEstimCost() {
            currentOrder?.refreshEstimCost()
        }

        override fun startRunning(runningType: State) {
            currentOrder?.startRunning(runningType)
        }
    }

    private fun getStringRes(resId: Int): String {
        return ClientApplication.getInstance().getString(resId)
    }

    private fun refreshAll() {
        refreshOrders()
    }

    fun getOrder(refId: String): OrderFlowController? {
        return getOrders()[refId]
    }

    /**
     * The order's current state runs before removal. The notification id is key.hashCode(), so
     * order notifications must be posted with that id for this to clear them.
     */
    private fun dropOrder(key: String) {
        getOrders()[key]?.executeCurrentState()
        getOrders().remove(key)
        session.settings.removeSavedOrderData(key)
        storeSessionRef(key)
        val notificationManager = ClientApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(key.hashCode())
    }

    private val orderMap = ConcurrentHashMap<String, OrderFlowController>()
    /**
     * Iteration in postOrderChanged works on a snapshot, so adding a listener during a
     * notification does not throw.
     */
    private val listeners = CopyOnWriteArrayList<lime.taxi.key.lib.service.order.StateCallback>()

    fun onReportOrderState(orderRefId: String) {
        Thread {
            sendOrderStatusIfOnline(orderRefId)
        }.start()
    }

    /**
     * Runs on the thread from onReportOrderState; RetryOutcome is set only when loadConfigForAuth
     * returns true.
     */
    private fun sendOrderStatusIfOnline(orderRefId: String) {
        if (ClientController.getInstance().loadConfigForAuth()) {
            findOrder(orderRefId)?.state = ValueCommand(RetryOutcome())
        }
    }

    /**
     * Passed data always gets a new UUID refId, and null creates fresh data. The new order becomes
     * the one shown, and the change is posted with isNewOrder set to true.
     */
    @JvmOverloads
    fun createOrderFromData(dataCase: ComposingOrderData? = null) {
        dataCase?.setRefId(generateRefId())
        val dataCurrent = dataCase ?: ComposingOrderData(generateRefId())
        val current = OrderFlowController2(stateDelegate, dataCurrent)
        currentRefId = current.composingOrder.refid
        setCurrentOrder(current)
        postOrderChanged(true)
    }

    /**
     * Cancel refreshes all orders, acceptance saves them, an error removes the order service, and
     * a state change replaces the order through replaceOrder.
     */
    private inner class ManagerCallbacksImpl : StateCallbacks {

        override fun onCancel() {
            refreshAll()
        }

        override fun onOrderAccepted(order: ParamRespOrderInfo?) {
            saveLastOrders(order)
        }

        override fun getSession(): ClientController {
            return session
        }

        override fun onError(refId: String) {
            storeSessionRef(refId)
        }

        override fun onStateChanged(oldRefId: String, restored: Boolean) {
            replaceOrder(oldRefId, restored)
        }
    }

    /**
     * The EventBus post comes before the listeners, and both use currentRefId as it is at the time
     * of the call.
     */
    private fun postOrderChanged(isNewOrder: Boolean = false) {
        de.greenrobot.event.EventBus.getDefault().post(ApplicationManager.OrderRef(currentRefId))
        listeners.forEach { it.onMessage(currentRefId, isNewOrder) }
    }

    /**
     * Each call starts a new thread; saveLock keeps the writes apart but not in call order.
     */
    @JvmOverloads
    fun saveLastOrders(info: ParamRespOrderInfo? = null) {
        Thread {
            updateAndSaveOrders(info)
        }.start()
    }

    private fun generateRefId(): String = UUID.randomUUID().toString()

}

/*
 * Holds the application-level state machine and turns it, together with per-order state, into
 * navigation decisions. Public entry points forward startup, district, PIN or reset events to the
 * current ApplicationState, which may switch itself through setState, and then call
 * notifyListeners so every registered callback hears the current order ref id. resolveNavigation
 * reads the resulting state. Non-order states map to an activity or a finish request, while other
 * states pick a fragment from the session's order holder or, for the composing order, from the
 * session's UI state. Listeners are also handed to the OrderManager, so they receive order events
 * too.
 */
package lime.taxi.key.lib.service.order

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.JvmField
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.ngui.AbstractBaseComposingFragment
import lime.taxi.key.lib.ngui.FirstRunActivity
import lime.taxi.key.lib.ngui.WrongApiVersionActivity
import lime.taxi.key.lib.ngui.frmFromMap
import lime.taxi.key.lib.ngui.frmMainWithMap
import lime.taxi.key.lib.ngui.frmRegister
import lime.taxi.key.lib.ngui.frmSearchingForAutoChoose
import lime.taxi.key.lib.ngui.frmSearchingForAutoChooseConfirm
import lime.taxi.key.lib.ngui.frmWaitAutoPayment
import lime.taxi.key.lib.ngui.orderprogress.frmOrderProgressOnMap
import lime.taxi.key.lib.service.ClientController
import lime.taxi.key.lib.service.order.events.data.AutoArrivedState
import lime.taxi.key.lib.service.order.events.data.AutoArrivingState
import lime.taxi.key.lib.service.order.events.data.AutoConfirmState
import lime.taxi.key.lib.service.order.events.data.CheckTripAskPaymentState
import lime.taxi.key.lib.service.order.events.data.ProgressTripState
import lime.taxi.key.lib.service.order.events.data.SearchingAutoState
import lime.taxi.key.lib.service.order.events.state.BonusCostState
import lime.taxi.key.lib.service.order.events.state.CostState
import lime.taxi.key.lib.service.order.events.state.DefaultState
import lime.taxi.key.lib.service.order.events.state.NotifyState
import lime.taxi.key.lib.service.orderstate.ConfirmSearchState
import lime.taxi.key.lib.service.orderstate.FromMapState
import lime.taxi.key.lib.service.orderstate.MainWithMapState
import lime.taxi.key.lib.service.orderstate.SearchingState
import lime.taxi.key.lib.service.task.RegistrationFlow
import lime.taxi.key.lib.utils.AppLogger
import lime.taxi.taxiclient.webAPIv2.DistrictInfo
import lime.taxi.taxiclient.webAPIv2.EstimCostInfo
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

/**
 * Manager class of order logic
 */
class ApplicationManager(private val session: ClientController)
{
    private val firstRunState = DistrictSelectState(this)
    @JvmField val registeringState = RegistrationState(this)
    @JvmField val orderService =  OrderManager(this)
    private val initialState = StartupState(this)
    private val wrongVersionState = WaitState(this)
    /**
     * Starts as initialState; Kotlin initializes properties in declaration order, so initialState
     * must stay declared above this line or this would read null.
     */
    private var currentState: ApplicationState = initialState
    /**
     * Copy-on-write list: notifyListeners iterates a snapshot, so adding a listener during a
     * callback or from another thread does not disturb the loop.
     */
    private val listeners = CopyOnWriteArrayList<StateCallback>()
    private val logger = AppLogger.getInstance()

    /**
     * Read through the order manager's state delegate on each access, so it reflects the
     * delegate's current value rather than one captured here.
     */
    val estimCostInfo: EstimCostInfo
        get() = orderService.getStateDelegate().estimCost

    val composingOrderData: ComposingOrderData
        get() = orderService.getStateDelegate().composingOrder

    val state: ApplicationState
        get() = currentState

    fun startInitialState(){
        initialState.finishLoading()
        notifyListeners()
    }

    fun startFirstRun() {
        firstRunState.notifyChanged()
    }

    /**
     * Passes the selected district to the registration state
     */
    fun registerDistrict(district: DistrictInfo) {
        registeringState.selectDistrict(district)
    }


    fun selectDistrict(district: DistrictInfo) {
        currentState.districtChanged(district)
        notifyListeners()
    }

    /**
     * Switches only when the new state differs by equals. The old state's exit runs while it is
     * still current, and the new state's enter runs after the swap. Passing the current state
     * again is a no-op and does not re-run enter.
     */
    fun setState(newState: ApplicationState) {
        if (newState != currentState) {
            logger.info("Transition from line state: $currentState to: $newState")
            currentState.exit()
            currentState = newState
            currentState.enter()
        }
    }

    /**
     * Registers the callback both here and with the order manager, so it receives
     * application-state and order notifications.
     */
    fun addListener(listener: StateCallback) {
        listeners.add(listener)
        orderService.addListener(listener)
    }

    val registrationProcess: RegistrationFlow
        get() = registeringState.registration

    /**
     * Sends each listener the current order ref id with false as the second argument; the entry
     * points above call it after delegating to the current state so listeners see the outcome.
     */
    fun notifyListeners() {
        for(listener in listeners) {
            listener.onMessage(orderService.getCurrentRefId(), false)
        }
    }

    fun submitPhoneAndPincode(phone: String, pincode: String) {
        currentState.registerPin(phone, pincode)
        notifyListeners()
    }

    fun getOrderInfo(refId:String): ParamRespOrderInfo {
        return orderService.getOrderInfo(refId)
    }

    fun resetState() {
        currentState.restoreState()
        notifyListeners()
    }

    override fun toString(): String {
        return String.format("ApplicationManager currentState=(%s)", currentState.toString())
    }

    /**
     * Skipped when already waiting, so the wait state is not advanced twice and listeners are not
     * notified again.
     */
    fun startWrongVersionCheck() {
        if (currentState !is WaitState) {
            wrongVersionState.advance()
            notifyListeners()
        }
    }

    /**
     * Chooses the activity or fragment to show for the current application and order state
     */
    fun resolveNavigation(context: Context, orderRefId: String, currentFragment: Fragment?): StateUIResult {
        // Read once so all branches below test the same state object.
        val state = this.state
        return if (state is DistrictSelectState) {
            val intent = Intent(context, FirstRunActivity::class.java)
            // CLEAR_TOP with SINGLE_TOP reuses an instance of the activity already on the back
            // stack instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            StateUIResult(orderRefId, intent, null)
        }
        else if (state is RegistrationState) {
            val intent = Intent(context, frmRegister::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            StateUIResult(orderRefId, intent, null)
        }
        else if (state is WaitState) {
            val intent = Intent(context, WrongApiVersionActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            StateUIResult(orderRefId, intent)
        }
        else if (state is StartupState) {
            // Startup has no screen to show: intent and fragment are null and needFinish is true.
            StateUIResult(orderRefId, null, null, true)
        }
        else {
            // A null fragment in the result means the shown fragment is already right and stays.
            // The checks below are not exclusive, so if a holder matched several, the last
            // matching block decides.
            val holder = session.getOrderHolder(orderRefId)
            var fragment: Fragment? = null
            if (holder != null) {
                if (holder.isStateOfType(SearchingAutoState::class.java)) {
                    if (currentFragment == null || currentFragment.javaClass != frmOrderProgressOnMap::class.java) {
                        fragment = frmOrderProgressOnMap.newInstance(orderRefId)
                    }
                }
                if (holder.isStateOfType(AutoConfirmState::class.java)) {
                    if (currentFragment == null || currentFragment.javaClass != frmOrderProgressOnMap::class.java) {
                        fragment = frmOrderProgressOnMap.newInstance(orderRefId)
                    }
                }
                if (holder.isStateOfType(AutoArrivingState::class.java) || holder.isStateOfType(AutoArrivedState::class.java)) {
                    if (currentFragment == null || currentFragment.javaClass != frmOrderProgressOnMap::class.java) {
                        fragment = frmOrderProgressOnMap.newInstance(orderRefId)
                    }
                }
                // Example: ProgressTripState with automatic payment while frmOrderProgressOnMap is
                // shown gives a new frmWaitAutoPayment; if frmWaitAutoPayment is already shown,
                // fragment stays null.
                if (holder.isStateOfType(ProgressTripState::class.java)) {
                    if (holder.getOrderInfo().isStatePaymentAutomatic) {
                        if (currentFragment == null || currentFragment.javaClass != frmWaitAutoPayment::class.java) {
                            fragment = frmWaitAutoPayment.newInstance(orderRefId)
                        }
                    } else {
                        if (currentFragment == null || currentFragment.javaClass != frmOrderProgressOnMap::class.java) {
                            fragment = frmOrderProgressOnMap.newInstance(orderRefId)
                        }
                    }
                }
                if (holder.isStateOfType(CheckTripAskPaymentState::class.java) || holder.isStateOfType(BonusCostState::class.java) ||
                         holder.isStateOfType(CostState::class.java)) {
                    if (currentFragment == null || currentFragment.javaClass != frmOrderProgressOnMap::class.java) {
                        fragment = frmOrderProgressOnMap.newInstance(orderRefId)
                    }
                }
                if (holder.isStateOfType(NotifyState::class.java) || holder.isStateOfType(DefaultState::class.java)) {
                    if (currentFragment == null || currentFragment.javaClass != frmOrderProgressOnMap::class.java) {
                        fragment = frmOrderProgressOnMap.newInstance(orderRefId)
                    }
                }

            }else if (orderService.isCurrentOrder(orderRefId)) {
                // No holder exists for the composing order; a missing UI state is treated as
                // FromMapState.
                val state = session.orderSession.getUiState() ?: FromMapState()
                val factory = when(state) {
                    is FromMapState ->
                        if (orderService.isRestored()) FragmentFactory(frmMainWithMap::class.java) {
                            frmMainWithMap.newInstance(orderRefId)
                        }
                        else FragmentFactory(frmFromMap::class.java) {
                            frmFromMap.newInstance(orderRefId)
                        }
                    is MainWithMapState -> FragmentFactory(frmMainWithMap::class.java) {
                        frmMainWithMap.newInstance(orderRefId)
                    }
                    is SearchingState -> FragmentFactory(frmSearchingForAutoChoose::class.java) {
                        frmSearchingForAutoChoose.newInstance(orderRefId)
                    }
                    is ConfirmSearchState -> FragmentFactory(frmSearchingForAutoChooseConfirm::class.java) {
                        frmSearchingForAutoChooseConfirm.newInstance(state.autoInfo, orderRefId)
                    }
                }
                // && binds tighter than ||, so a fragment is built when nothing is shown, or when
                // a map or search fragment of another class is shown. Example: frmFromMap shown
                // with MainWithMapState builds frmMainWithMap, while frmOrderProgressOnMap shown
                // keeps fragment null.
                if (currentFragment == null || currentFragment.javaClass != factory.clazz && isMapOrSearchFragment(currentFragment)) {
                    fragment = factory.createFragment()
                }
            }
            // No intent here; needFinish is false and animate true, so callers swap at most the
            // fragment.
            StateUIResult(orderRefId, null, fragment, false, true)
        }
    }

    private fun isMapOrSearchFragment(fragment: Fragment): Boolean {
        return fragment is frmFromMap || fragment is frmMainWithMap ||
                fragment is frmSearchingForAutoChoose || fragment is frmSearchingForAutoChooseConfirm
    }

    /**
     * The registration secret key that arrives by push; the PIN request waits for it.
     */
    class FcmKeyHolder {
        /**
         * Volatile so a key stored on one thread is seen by readers on another; the setter is
         * private, so writes go only through storeSecretKey.
         */
        @Volatile var fcmSecretKey: String? = null
            private set

        fun storeSecretKey(key: String?) {
            fcmSecretKey = key
        }
    }

    @JvmField val fcmKeyHolder = FcmKeyHolder()

    /**
     * The current config: refresh loads it again for the saved district, then the screens are
     * shown anew for it.
     */
    inner class ConfigState {
        // Runs on the session executor; the redirect activity for the current order opens only
        // when loadConfigForAuth returns true, otherwise nothing is opened.
        fun refresh() = session.executor.execute {
            if (session.loadConfigForAuth()) session.openRedirectActivity(orderService.getCurrentRefId(), true)
        }
    }

    @JvmField val configState = ConfigState()

    class OrderRef(val orderRefId: String)

    class Marker

    /**
     * Pairs a fragment class with a deferred constructor, so resolveNavigation can compare against
     * the shown fragment's class and build an instance only when it is used.
     */
    private class FragmentFactory<T>(val clazz: Class<T>, val createFragment: () -> AbstractBaseComposingFragment)

}

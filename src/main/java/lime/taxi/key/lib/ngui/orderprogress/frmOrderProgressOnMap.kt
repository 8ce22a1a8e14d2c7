/*
 * Shows one active taxi order on a map with a bottom sheet of details, and switches the on-screen
 * controls as the order's state changes. From the order holder's state, `loadOrderProgress` picks
 * one `OrderProgress` type, which then receives fresh order info on every event, resume or map
 * readiness. `renderCardList` rebuilds the action and driver buttons. `handleCommandResult` and
 * `updateCancelState` turn running commands into spinners and finished outcomes into messages.
 * `onCreateView` must run before `onViewCreated`, which must run before `onResume`, because each
 * sets lateinit or map state the next one reads.
 */
package lime.taxi.key.lib.ngui.orderprogress

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mapbox.mapboxsdk.maps.MapboxMap
import de.greenrobot.event.EventBus
import java.math.BigDecimal
import lime.taxi.key.lib.dao.UserInfo
import lime.taxi.key.lib.ngui.AbstractBaseMapOrderFragment
import lime.taxi.key.lib.ngui.AutoDisplayUtils
import lime.taxi.key.lib.ngui.ListItemWidget
import lime.taxi.key.lib.ngui.RegisterCardFragment
import lime.taxi.key.lib.ngui.frmRedirect
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.ngui.utils.MapWithMarkersHelper
import lime.taxi.key.lib.ngui.utils.SnackbarUtils
import lime.taxi.key.lib.ngui.utils.debounce.setDebouncedClickListener
import lime.taxi.key.lib.ngui.widgets.AutoInfoWidget
import lime.taxi.key.lib.ngui.widgets.AutoNumberWidget
import lime.taxi.key.lib.ngui.widgets.ButtonTips
import lime.taxi.key.lib.ngui.widgets.ButtonWaiting
import lime.taxi.key.lib.ngui.widgets.FabWithTextWidget
import lime.taxi.key.lib.service.order.events.data.AutoArrivedState
import lime.taxi.key.lib.service.order.events.data.AutoConfirmState
import lime.taxi.key.lib.service.order.events.data.CheckTripAskPaymentState
import lime.taxi.key.lib.service.order.events.data.AutoArrivingState as StateAutoOnWay
import lime.taxi.key.lib.service.order.events.data.CheckTripAskPaymentState as StateCheckTrip
import lime.taxi.key.lib.service.order.events.data.ProgressTripState
import lime.taxi.key.lib.service.order.events.data.SearchingAutoState as StateSearchAuto
import lime.taxi.key.lib.service.order.events.state.NotifyState as StateCanceled
import lime.taxi.key.lib.service.order.events.state.BonusCostState as StateTripClosed
import lime.taxi.key.lib.service.order.events.state.CostState as StateTripFinished
import lime.taxi.key.lib.service.order.outcome.FailedOutcome as ChangeOrderErrorOutcome
import lime.taxi.key.lib.service.order.outcome.FailedWithErrorOutcome as ChangeOrderFailedOutcome
import lime.taxi.key.lib.service.order.outcome.FailedBase as ChangeOrderOutcome
import lime.taxi.key.lib.service.order.outcome.FailedNoDetailOutcome as ChangeOrderSuccessOutcome
import lime.taxi.key.lib.service.order.outcome.EmptyBase
import lime.taxi.key.lib.service.order.outcome.EmptyNoDataOutcome
import lime.taxi.key.lib.service.order.outcome.EmptyOutcome
import lime.taxi.key.lib.service.order.outcome.MessageBase
import lime.taxi.key.lib.service.order.outcome.MessageDetailOutcome
import lime.taxi.key.lib.service.order.outcome.MessageOutcome
import lime.taxi.key.lib.service.order.outcome.ReadyBase
import lime.taxi.key.lib.service.order.outcome.NoneBase as SearchFinishedOutcome
import lime.taxi.key.lib.service.order.outcome.ReasonBase as UIEventPayByCard
import lime.taxi.key.lib.service.order.outcome.CancelFinalOutcome as WaitingErrorOutcome
import lime.taxi.key.lib.service.order.outcome.CancelBase as WaitingOutcome
import lime.taxi.key.lib.service.model.Canceled
import lime.taxi.key.lib.service.model.Command
import lime.taxi.key.lib.service.model.Paused
import lime.taxi.key.lib.service.model.RefIdHolder
import lime.taxi.key.lib.service.model.State as RunningType
import lime.taxi.key.lib.service.model.Searching
import lime.taxi.key.lib.service.model.State
import lime.taxi.key.lib.service.model.TipsChanging
import lime.taxi.key.lib.service.model.Idle
import lime.taxi.key.lib.service.model.Stopped
import lime.taxi.key.lib.service.order.ApplicationManager
import lime.taxi.key.lib.service.model.TypedCommand
import lime.taxi.key.lib.service.model.ValueCommand
import lime.taxi.key.lib.service.listeners.OrderStateListener
import lime.taxi.key.lib.utils.MapUtils
import lime.taxi.taxiclient.webAPIv2.AutoInfo
import lime.taxi.taxiclient.webAPIv2.CardBindInfo
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderChange
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo
import lime.taxi.taxiclient.webAPIv2.PayByCardInfo

/**
 * Built through `newInstance`, which supplies the order ref id that `onViewCreated` requires. The
 * mutable fields below hold the state that the event handlers, lifecycle callbacks and click
 * listeners share.
 */
class frmOrderProgressOnMap : AbstractBaseMapOrderFragment() {

    /**
     * Assigned only in `onMapCreated`, and only while the fragment is added, so it stays null
     * until the map first loads.
     */
    private var mapboxMap: MapboxMap? = null

    /**
     * Created in `onViewCreated`. `addCardChooseTitle`, `fillCardList`, the card click handlers
     * and `onDestroyView` all need it to exist first.
     */
    lateinit var bottomSheetDialogCardChoose: BottomSheetDialog

    /**
     * Replaced by `loadOrderProgress`, released and set to null in `onDestroyView`. Most handlers
     * read it through `?.let`, so a null progress turns them into no-ops.
     */
    var currentProgress: OrderProgress? = null

    /**
     * Assigned in `bottomSheetOrderInfoSettings` during `onViewCreated`. Reading it earlier
     * throws, as the lateinit is still uninitialised.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    /**
     * Created in `initMarkersAndMap` and destroyed and nulled in `onDestroyView`.
     * `updatePeekheight` reaches it through `?.`, so a post that runs after teardown skips the
     * padding step.
     */
    var mapHelper: MapWithMarkersHelper? = null
        private set

    /**
     * Time of the last user map touch in order-info mode. It starts at 0, so `isFitTimeoutPassed`
     * is true until the first touch.
     */
    private var lastRefreshTime: Long = 0

    /**
     * Built in `onCreateView` around this fragment. It must exist before `onResume`,
     * `onOrderStateChanged` and `renderCardList` run.
     */
    private lateinit var bottomSheetDialogOrderInfo: BottomSheetDialogOrderInfo

    /**
     * Kept so that `onDestroy` can dismiss an open tips dialog.
     */
    private var tipsDialog: AlertDialog? = null
    /**
     * Kept so that `onDestroyView` can dismiss the card registration dialog.
     */
    private var registerCardDialog: AlertDialog? = null

    /**
     * The fade currently running for the blackout and peek views. It is ended before a new fade
     * starts and cancelled in `onDestroyView`.
     */
    private var peekAnimator: AnimatorSet? = null

    /**
     * Points at the cancel button that `renderCardList` built most recently. `updateCancelState`
     * switches its wait mode on and off.
     */
    private var cancelWidget: FabWithTextWidget? = null

    /**
     * Both are read once, when the fragment object is constructed. `handleCommandResult` changes
     * this `userInfo` and saves it back through the settings.
     */
    val userInfo: UserInfo = controller.settings.userInfo
    private val formatters = controller.settings.formatters

    /**
     * Lazy because `requireContext` throws before the fragment is attached. Each drawable is then
     * resolved on its first use and reused.
     */
    private val drawableChevronUp by lazy { ContextCompat.getDrawable(requireContext(), lime.taxi.key.id75.R.drawable.ic_chevron_up_bottom_panel) }
    private val drawableChevronDown by lazy { ContextCompat.getDrawable(requireContext(), lime.taxi.key.id75.R.drawable.ic_chevron_down_bottom_panel) }

    /**
     * Asks for the map asynchronously, so the camera fit runs whenever the map is ready.
     */
    private fun bindMapCallback() {
        mapView.getMapAsync { map -> onMapReadyIfVisible(map) }
    }

    /**
     * The visibility check keeps a callback that arrives while the fragment is hidden from moving
     * the camera.
     */
    private fun onMapReadyIfVisible(map: MapboxMap) {
        if (isVisible) {
            showOrderOnMap(map)
        }
    }

    /**
     * Splits the comma-separated config value and drops empty strings at the end. For example,
     * "0,5,10," becomes ["0", "5", "10"]. Empty entries in the middle are kept.
     */
    private fun getTipVariantsArray(): Array<String> {
        val tipVariants = controller.settings.currentConfig.payByCardInfo.tipVariants
        return tipVariants.split(",".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
    }

    /**
     * The helper is created at once, while map setup waits for the asynchronous map callback.
     */
    private fun initMarkersAndMap() {
        mapHelper = MapWithMarkersHelper(mapView)
        mapView.getMapAsync { map -> onMapCreated(map) }
    }

    /**
     * Skipped when the fragment is no longer added. A map without a style loads the style URL
     * first and sets up the camera in its callback. A map that already has a style goes straight
     * to camera setup.
     */
    private fun onMapCreated(map: MapboxMap) {
        if (isAdded) {
            mapboxMap = map
            if (map.style == null) {
                map.setStyle(resources.getString(lime.taxi.key.id75.R.string.mapbox_lime_styleUrl)) { onMapStyleLoaded(map) }
            } else {
                setupMapCamera(map)
            }
        }
    }

    private fun onMapStyleLoaded(map: MapboxMap) {
        setupMapCamera(map)
    }

    /**
     * Caps the zoom at 17 and turns off the map's UI controls. It then pushes the latest stored
     * order info into the progress, so the order can be drawn on the now-ready map.
     */
    private fun setupMapCamera(map: MapboxMap) {
        map.setMaxZoomPreference(17.0)
        MapUtils.disableMapUiControls(map.uiSettings)
        currentProgress?.let { progress ->
            progress.update(controller.sessionHandler.getOrderInfo(progress.orderRefId))
        }
    }

    /**
     * The align button is hidden because the camera is being fitted to the order right now.
     */
    private fun showOrderOnMap(map: MapboxMap) {
        fabAlignMap.hide()
        currentProgress?.let {
            it.fitMap(map)
        }
    }

    /**
     * Switches only between expanded and collapsed. While the sheet is dragging, settling or
     * hidden, a tap does nothing.
     */
    private fun toggleBottomSheetState() {
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        } else if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    /**
     * Rebuilds the action row (`llActions`) and the driver row (`llAutoInfo`) from scratch for the
     * given order. The body is synchronized on the fragment, so two rebuilds cannot interleave
     * their remove and add steps. `llAutoInfo` is cleared only inside the driver branch, so when
     * that branch is skipped, its earlier contents stay.
     */
    private fun renderCardList(orderInfo: ParamRespOrderInfo) {
        synchronized(this) {
            view!!.findViewById<LinearLayout>(lime.taxi.key.id75.R.id.llActions).removeAllViews()
            // When the ref id is null or no holder exists, this returns after clearing, which
            // leaves the action row empty.
            val stateManager = controller.getOrderHolder(orderInfo.refId ?: return) ?: return
            // A canceled order gets only the confirm button, and the driver row is left as it was.
            if (stateManager.isStateOfType(StateCanceled::class.java)) {
                view!!.findViewById<LinearLayout>(lime.taxi.key.id75.R.id.llActions).addView(createCanceledConfirmFab(stateManager.refId))
                return
            }
            // In the check-trip payment state, neither the cancel nor the add-order button is
            // shown.
            if (!stateManager.isStateOfType(CheckTripAskPaymentState::class.java)) {
                cancelWidget = FabWithTextWidget(requireContext(), null).apply {
                    setBtnName(context.getString(lime.taxi.key.id75.R.string.menu_ordercancel))
                    setIconResource(lime.taxi.key.id75.R.drawable.ic_cancel_order, null)
                    findViewById<LinearLayout>(lime.taxi.key.id75.R.id.llContainer).setDebouncedClickListener {
                        showConfirm(lime.taxi.key.id75.R.string.menu_ordercancel, Runnable { stateManager.cancelOrderByUser() })
                    }
                }
                view!!.findViewById<LinearLayout>(lime.taxi.key.id75.R.id.llActions).addView(cancelWidget)
                view!!.findViewById<LinearLayout>(lime.taxi.key.id75.R.id.llActions).addView(addOrderFab())
            }
            // The driver row appears only once a car is assigned, meaning the order is not
            // searching and `autoinfo` is present.
            if (!stateManager.isStateOfType(StateSearchAuto::class.java) && orderInfo.autoinfo != null) {
                view!!.findViewById<LinearLayout>(lime.taxi.key.id75.R.id.llAutoInfo).removeAllViews()
                view!!.findViewById<LinearLayout>(lime.taxi.key.id75.R.id.llAutoInfo).addView(
                    AutoInfoWidget(requireContext(), null)
                        .apply {
                            setRating(orderInfo.autoinfo.rating)
                            findViewById<LinearLayout>(lime.taxi.key.id75.R.id.llContainer).setDebouncedClickListener { bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED) }
                            bottomSheetDialogOrderInfo.loadCarImage(ivAuto, orderInfo)
                        })
                view!!.findViewById<LinearLayout>(lime.taxi.key.id75.R.id.llAutoInfo).addView(
                    FabWithTextWidget(requireContext(), null).apply {
                        setBtnName(context.getString(lime.taxi.key.id75.R.string.menu_call))
                        setIconResource(lime.taxi.key.id75.R.drawable.ic_call, null)
                        setBtnBackgroundTintList(ContextCompat.getColor(requireContext(), lime.taxi.key.id75.R.color.White))
                        findViewById<LinearLayout>(lime.taxi.key.id75.R.id.llContainer).setDebouncedClickListener {
                            // The config flag chooses between the driver's own phone and the
                            // general taxi phone. `ACTION_DIAL` opens the dialer with the number
                            // filled in; it does not place the call.
                            val service = if (controller.settings.currentConfig.isDirectDriverCall) orderInfo.autoinfo.voditel_phone else controller.settings.currentConfig.taxiphone
                            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + service))
                            startActivity(intent)
                            controller.orderFlow.reportCallDriver()
                        }
                    })
                // The "already going out" button replaces the inline add-order button only while
                // the car has arrived and the order can still be cancelled.
                if (stateManager.isStateOfType(AutoArrivedState::class.java) && stateManager.isCancelable()) {
                    view!!.findViewById<LinearLayout>(lime.taxi.key.id75.R.id.llAutoInfo).addView(
                        FabWithTextWidget(requireContext(), null).apply {
                            setBtnName(context.getString(lime.taxi.key.id75.R.string.menu_already_going_out))
                            setIconResource(lime.taxi.key.id75.R.drawable.ic_already_going_out, null)
                            setBtnBackgroundTintList(ContextCompat.getColor(requireContext(), lime.taxi.key.id75.R.color.White))
                            findViewById<LinearLayout>(lime.taxi.key.id75.R.id.llContainer).setDebouncedClickListener {
                                // After confirming and retrying payment, the rows are rebuilt from
                                // the same captured `orderInfo`. The peek height is then measured
                                // again, because the set of buttons changed.
                                controller.confirmAutoArrivedInBackground(orderInfo.refId)
                                stateManager.retryPayment()
                                renderCardList(orderInfo)
                                updatePeekheight()
                            }
                        })
                } else {
                    view!!.findViewById<LinearLayout>(lime.taxi.key.id75.R.id.llAutoInfo).addView(addOrderFabInline())
                }
            }
        }
    }

    /**
     * The work is posted to llPeek so that it runs after the next layout pass, when the measured
     * heights are no longer 0. Example: a peek height of 120 px plus a chevron height of 24 px
     * gives 144 px. That value becomes the map's bottom padding and the base of the align button's
     * margin. In check-trip mode too the peek holds the whole llPeek, action button included.
     */
    fun updatePeekheight(callback: (() -> Unit)? = null) {
        // The `isAdded` check inside the posted runnable matters because the fragment may be
        // detached by the time it runs. In that case, the peek height, padding, margin and
        // callback are all skipped.
        val peekView = view!!.findViewById<FrameLayout>(lime.taxi.key.id75.R.id.llPeek)
        peekView.post {
            if (isAdded) {
                val peekHeight = view!!.findViewById<FrameLayout>(lime.taxi.key.id75.R.id.llPeek).height
                val chevronHeight = getChevronHeight()
                val containerHeight = peekHeight + chevronHeight

                bottomSheetBehavior.setPeekHeight(containerHeight)

                mapHelper?.setBottomPadding(containerHeight)

                // Keep the align button above the bottom sheet
                val mapLayoutParams = fabAlignMap.layoutParams as FrameLayout.LayoutParams
                mapLayoutParams.bottomMargin = containerHeight + resources.getDimension(lime.taxi.key.id75.R.dimen.frm_order_progress_on_map_fbalignmap_bottom_margin).toInt()
                fabAlignMap.requestLayout()

                // The callback runs only after the new peek height has been applied, so callers
                // can rely on the measured layout.
                callback?.invoke()
            }
        }
    }

    /**
     * The click opens the new-order dialog only when the host activity is a `frmRedirect`.
     * Otherwise it does nothing.
     */
    private fun addOrderFab(): FabWithTextWidget {
        return FabWithTextWidget(requireContext(), null).apply {
            setBtnName(context.getString(lime.taxi.key.id75.R.string.add_order))
            setIconResource(lime.taxi.key.id75.R.drawable.ic_plus, null)
            setBtnBackgroundTintList(ContextCompat.getColor(context, lime.taxi.key.id75.R.color.White))
            findViewById<LinearLayout>(lime.taxi.key.id75.R.id.llContainer).setDebouncedClickListener { (activity as? frmRedirect)?.showNewOrderDialog() }
        }
    }

    /**
     * Builds the same add-order button as `addOrderFab`, but for the driver row instead of the
     * action row.
     */
    private fun addOrderFabInline(): FabWithTextWidget {
        return FabWithTextWidget(requireContext(), null).apply {
            setBtnName(context.getString(lime.taxi.key.id75.R.string.add_order))
            setIconResource(lime.taxi.key.id75.R.drawable.ic_plus, null)
            setBtnBackgroundTintList(ContextCompat.getColor(context, lime.taxi.key.id75.R.color.White))
            findViewById<LinearLayout>(lime.taxi.key.id75.R.id.llContainer).setDebouncedClickListener {
                (activity as? frmRedirect)?.showNewOrderDialog()
            }
        }
    }

    /**
     * The click passes the captured ref id to `confirmCanceledOrder`, which acts only if the order
     * is still canceled.
     */
    private fun createCanceledConfirmFab(refId: String): FabWithTextWidget {
        return FabWithTextWidget(requireContext(), null).apply {
            setBtnName(context.getString(lime.taxi.key.id75.R.string.canceled_order_fab_confirm))
            setIconResource(lime.taxi.key.id75.R.drawable.ic_order_canceled, null)
            setBtnBackgroundTintList(ContextCompat.getColor(context, lime.taxi.key.id75.R.color.theme_button))
            findViewById<LinearLayout>(lime.taxi.key.id75.R.id.llContainer).setDebouncedClickListener { confirmCanceledOrder(refId) }
        }
    }

    /**
     * Back collapses an expanded sheet. Otherwise it moves the whole task to the background
     * instead of leaving the screen, and it always returns true, so back is always consumed here.
     */
    override fun onBackPressed(): Boolean {
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        } else {
            requireActivity().moveTaskToBack(true)
        }
        return true
    }

    /**
     * Removing the sticky event stops EventBus from delivering it again to later subscribers.
     */
    fun onEventMainThread(autoArrivedMarker: AutoArrivedState.AutoArrivedMarker) {
        EventBus.getDefault().removeStickyEvent(autoArrivedMarker)
    }

    /**
     * Reloads the progress type for the given ref, then pushes the stored order info into both the
     * progress and the details sheet.
     */
    fun onEventMainThread(orderEvent: ApplicationManager.OrderRef) {
        loadOrderProgress(orderEvent.orderRefId)

        val o = getDisplayedOrderInfo()
        currentProgress?.update(o)
        bottomSheetDialogOrderInfo.updateOrderInfo(o)
    }

    /**
     * Command results for any order other than the one shown are ignored.
     */
    fun onEventMainThread(orderEvent: RefIdHolder) {
        currentProgress?.let {
            if (orderEvent.refId == it.orderRefId) {
                handleCommandResult()
            }
        }
    }

    /**
     * A `TypedCommand` is a running command, so only its spinner is switched on. A `ValueCommand`
     * carries a finished outcome: its spinners are switched off, then each outcome family is
     * tested by its own `if`. For every matching family, the holder state is cleared before the
     * message is shown. Nothing happens while the UI is inactive.
     */
    private fun handleCommandResult() {
        if (!isUiActive()) return
        currentProgress?.let { progress ->
            controller.getOrderHolder(progress.orderRefId)?.let { o ->
                val commandState = o.state
                if (commandState is TypedCommand) {
                    updateCancelState(commandState)
                } else if (commandState is ValueCommand) {
                    updateCancelState(commandState)
                    val outcome = commandState.value
                    // `EmptyNoDataOutcome` shows an "order canceled" snackbar, and `EmptyOutcome`
                    // shows the common error alert. Any other `EmptyBase` only clears the state.
                    if (outcome is EmptyBase) {
                        o.clearState()
                        if (outcome is EmptyNoDataOutcome) {
                            SnackbarUtils.showInfo(view, lime.taxi.key.id75.R.string.order_canceled)
                        } else if (outcome is EmptyOutcome) {
                            AlertUtils.createResourceAlert(lime.taxi.key.id75.R.string.app_error_common).show(parentFragmentManager, null)
                        }
                    }

                    // Handle MessageBase outcomes
                    if (outcome is MessageBase) {
                        o.clearState()
                        if (outcome is MessageDetailOutcome) {
                            SnackbarUtils.show(view, outcome.message)
                        } else if (outcome is MessageOutcome) {
                            AlertUtils.createAlert(outcome.message).show(parentFragmentManager, null)
                            // Only the alert form of the message also resets the holder's elapsed
                            // time to 0.
                            o.updateElapsedTime(0L)
                        }
                    }

                    // Handle WaitingOutcome outcomes
                    if (outcome is WaitingOutcome) {
                        o.clearState()
                        if (outcome is WaitingErrorOutcome) {
                            SnackbarUtils.showError(view, lime.taxi.key.id75.R.string.app_error_common)
                        }
                    }

                    // Handle ChangeOrderOutcome outcomes
                    if (outcome is ChangeOrderOutcome) {
                        o.clearState()
                        if (outcome is ChangeOrderSuccessOutcome) {
                            // On a successful change, every stored card whose binding id equals
                            // the order's becomes the last used card; if several match, the last
                            // one wins. The payment variant is set to 3 even when no card matches.
                            // That is the same value `createItemPayCard` checks before drawing the
                            // check mark.
                            for (card in controller.settings.listCardBinds) {
                                if (card.bindingId == getDisplayedOrderInfo().bindingid) {
                                    userInfo.setLastCardUsed(card)
                                }
                            }
                            userInfo.setLastPaymentVariant(3)
                            controller.settings.setAndSaveUserInfo(userInfo)
                        } else if (outcome is ChangeOrderErrorOutcome) {
                            // The snackbar is anchored on `rootLayout`. When the view is already
                            // gone, null is passed.
                            SnackbarUtils.showError(view?.findViewById(lime.taxi.key.id75.R.id.rootLayout), lime.taxi.key.id75.R.string.app_error_common)
                        } else if (outcome is ChangeOrderFailedOutcome) {
                            AlertUtils.createAlert(outcome.error).show(parentFragmentManager, null)
                        }
                    }

                    // Only a search progress gets `onSearchFinished`. For other progress types,
                    // the state is just cleared.
                    if (outcome is SearchFinishedOutcome) {
                        o.clearState()
                        when (progress) {
                            is OrderProgressSearchAuto -> progress.onSearchFinished()
                        }
                    }
                }
            }
        }
    }

    /**
     * Each running command type and its outcome switch the same control. Searching
     * (cancel) and Idle (approve) with their outcomes drive the cancel and confirm spinners. Paused (card change) and TipsChanging
     * share ChangeOrderOutcome, which clears both the order-info spinner and the tips button.
     * Stopped and WaitingOutcome drive btnWaiting. Canceled and UIEventPayByCard drive the
     * check-trip payment view.
     */
    private fun updateCancelState(commandState: Command) {
        // Every progress-specific call uses a safe cast, so it does nothing when another progress
        // type is shown. The `btnTips` and `btnWaiting` lookups go through `view!!`, so this must
        // run while the view exists.
        if (commandState is ValueCommand) {
            val outcome = commandState.value
            // `when` takes the first matching branch, so an outcome of several families only gets
            // the first one's handling here.
            when (outcome) {
                is ReadyBase, is EmptyBase -> {
                    (currentProgress as? OrderProgressSearchAuto)?.setCancelWaiting(false)
                    (currentProgress as? OrderProgressAutoConfirm)?.setConfirmWaiting(false)
                    cancelWidget?.setWaitMode(false)
                }
                is ChangeOrderOutcome -> {
                    bottomSheetDialogOrderInfo.setLoading(false)
                    view!!.findViewById<ButtonTips>(lime.taxi.key.id75.R.id.btnTips).setWaitMode(false)
                }
                is WaitingOutcome -> {
                    view!!.findViewById<ButtonWaiting>(lime.taxi.key.id75.R.id.btnWaiting).setWaitMode(false)
                }
                is UIEventPayByCard -> {
                    (currentProgress as? OrderProgressCheckTrip)?.onPayByCard(outcome)
                }
            }
        } else if (commandState is TypedCommand) {
            // Command types with no branch of their own fall into the empty `else` and change
            // nothing.
            when (commandState.type) {
                is Searching, is Idle -> {
                    (currentProgress as? OrderProgressAutoConfirm)?.setConfirmWaiting(true)
                    cancelWidget?.setWaitMode(true)
                    (currentProgress as? OrderProgressSearchAuto)?.setCancelWaiting(true)
                }
                is Paused -> {
                    bottomSheetDialogOrderInfo.setLoading(true)
                }
                is TipsChanging -> {
                    view!!.findViewById<ButtonTips>(lime.taxi.key.id75.R.id.btnTips).setWaitMode(true)
                }
                is Stopped -> {
                    view!!.findViewById<ButtonWaiting>(lime.taxi.key.id75.R.id.btnWaiting).setWaitMode(true)
                }
                is Canceled -> {
                    (currentProgress as? OrderProgressCheckTrip)?.showPayWaiting()
                }
                else -> {}
            }
        }
    }

    /**
     * Each call inflates one more title row into the dialog header. It is called once, in
     * `onViewCreated`.
     */
    private fun addCardChooseTitle() {
        val header = bottomSheetDialogCardChoose.findViewById<View>(lime.taxi.key.id75.R.id.llTitleContainer) as LinearLayout
        header.addView(layoutInflater.inflate(lime.taxi.key.id75.R.layout.item_bottom_sheet_title, null))
    }

    /**
     * The tips button shows only in the check-trip state, for a card-paid order, with pay-by-card
     * info present and a non-zero tip mode; in all other cases it is hidden. For a tip of "10"
     * with tip mode 1, `BigDecimal(10)` divided by 100 gives 0.1, which the percent formatter
     * renders. Dividing by 100 always terminates, so the unscaled `divide` cannot throw.
     */
    private fun updateTipsButton() {
        currentProgress?.let { progress ->
            controller.getOrderHolder(progress.orderRefId)?.let { holder ->
                val payInfo: PayByCardInfo? = controller.settings.currentConfig.payByCardInfo
                val order: ParamRespOrderInfo = holder.getOrderInfo()
                val isTripFinished = holder.isStateOfType(CheckTripAskPaymentState::class.java)
                if (isTripFinished && order.isWithcardpayment && payInfo != null && payInfo.tipMode != 0) {
                    view!!.findViewById<ButtonTips>(lime.taxi.key.id75.R.id.btnTips).setVisibility(View.VISIBLE)
                    // The top panel margin is measured again as soon as the tips button becomes
                    // visible.
                    updateTipsPanelMargin()
                    val tip = order.tip
                    // A null, empty or zero tip all fall back to the "no tip" text.
                    val msg = if (tip != null && !("" == tip) && tip.toFloat() != 0.0f) {
                        // tip mode 1: the tip is a percentage
                        if (controller.settings.currentConfig.payByCardInfo.tipMode == 1) {
                            val amount = String.format(getString(lime.taxi.key.id75.R.string.btntips_text), formatters.percentFormat.format(BigDecimal(tip).divide(BigDecimal(100))))
                            "$amount"
                        } else {
                            val amount = getString(lime.taxi.key.id75.R.string.btntips_text)
                            String.format(amount, formatters.amount.formatSingular(BigDecimal(tip)))
                        }
                    } else {
                        getString(lime.taxi.key.id75.R.string.btntips_text_none)
                    }
                    view!!.findViewById<ButtonTips>(lime.taxi.key.id75.R.id.btnTips).findViewById<Button>(lime.taxi.key.id75.R.id.btnOk).setText(msg)
                } else {
                    view!!.findViewById<ButtonTips>(lime.taxi.key.id75.R.id.btnTips).setVisibility(View.GONE)
                }
            }
        }
    }

    /**
     * Wires the taps that toggle the sheet, starts the sheet collapsed, and attaches the fade
     * callback. The peek height is measured last, once the views are set up.
     */
    private fun bottomSheetOrderInfoSettings() {
        bottomSheetBehavior = BottomSheetBehavior.from(view!!.findViewById<View>(lime.taxi.key.id75.R.id.bottom_sheet))

        // Make the peek section clickable
        view!!.findViewById<View>(lime.taxi.key.id75.R.id.frTopChevron).setDebouncedClickListener {
            toggleBottomSheetState()
        }
        view!!.findViewById<View>(lime.taxi.key.id75.R.id.llPeek).setDebouncedClickListener {
            toggleBottomSheetState()
        }
        view!!.findViewById<View>(lime.taxi.key.id75.R.id.ivAuto).setDebouncedClickListener {
            toggleBottomSheetState()
        }
        view!!.findViewById<View>(lime.taxi.key.id75.R.id.llSearchInfoExpanded).setDebouncedClickListener {
            toggleBottomSheetState()
        }
        // The `or` adds the strike-through flag while keeping every paint flag already set.
        view!!.findViewById<TextView>(lime.taxi.key.id75.R.id.tvCostOld).setPaintFlags(view!!.findViewById<TextView>(lime.taxi.key.id75.R.id.tvCostOld).getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)

        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // `end()` jumps a running fade to its final values and fires its end listener. A
                // collapse fade cut short therefore still hides the blackout before the next fade
                // starts.
                peekAnimator?.end()

                when (newState) {
                    // While dragging or expanded, the blackout fades in to 0.3 alpha and the peek
                    // fades out, over 300 ms. The blackout becomes visible as the fade starts. The
                    // chevron flips down only on a full expand, so while dragging it keeps
                    // pointing up.
                    BottomSheetBehavior.STATE_DRAGGING, BottomSheetBehavior.STATE_EXPANDED -> {
                        val animE = AnimatorSet().apply {
                            duration = 300L
                            addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationStart(animation: Animator) {
                                    view?.findViewById<View>(lime.taxi.key.id75.R.id.llBlackout)?.visibility = View.VISIBLE
                                }
                            })
                            play(ObjectAnimator.ofFloat(view?.findViewById<View>(lime.taxi.key.id75.R.id.llBlackout), View.ALPHA, 0.3f)).with(ObjectAnimator.ofFloat(view?.findViewById<View>(lime.taxi.key.id75.R.id.llPeek), View.ALPHA, 0f))
                        }
                        peekAnimator = animE
                        peekAnimator?.start()
                        if (BottomSheetBehavior.STATE_EXPANDED == newState) {
                            view!!.findViewById<ImageView>(lime.taxi.key.id75.R.id.ivChevron).setImageDrawable(drawableChevronDown)
                        }
                    }
                    // Collapsing reverses the fade. The blackout is hidden only when the fade
                    // ends, so it stops catching taps.
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        val animC = AnimatorSet().apply {
                            duration = 300L
                            addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    view?.findViewById<View>(lime.taxi.key.id75.R.id.llBlackout)?.visibility = View.GONE
                                }
                            })
                            play(ObjectAnimator.ofFloat(view?.findViewById<View>(lime.taxi.key.id75.R.id.llBlackout), View.ALPHA, 0f)).with(ObjectAnimator.ofFloat(view?.findViewById<View>(lime.taxi.key.id75.R.id.llPeek), View.ALPHA, 1f))
                        }
                        peekAnimator = animC
                        peekAnimator?.start()
                        view!!.findViewById<ImageView>(lime.taxi.key.id75.R.id.ivChevron).setImageDrawable(drawableChevronUp)
                        // 33 is View.FOCUS_UP
                        view!!.findViewById<NestedScrollView>(lime.taxi.key.id75.R.id.svOrderInfo).fullScroll(33)
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
        updatePeekheight()
    }

    /**
     * `map` is this same fragment, passed in explicitly. The chosen radio index selects the tip
     * string, which is sent as `paramTip` with a `TipsChanging` type. `updateCancelState` then
     * maps that type to the tips button spinner.
     */
    private fun applyChosenTip(tipsArr: Array<String>, map: frmOrderProgressOnMap, group: RadioGroup, order: ParamRespOrderInfo, di: DialogInterface, i: Int) {
        val variantIdx = map.getCheckedTipIndex(group)
        val tip = tipsArr[variantIdx]
        val orderChange = ParamReqOrderChange(map.controller.settings.authRec)
        orderChange.setRefid(order.refId)
        orderChange.getMapParams()["paramTip"] = tip
        map.changeOrder(orderChange, TipsChanging())
    }

    /**
     * Clears the list and adds one row per stored card, ordered by `compareCardPan`. The add-card
     * row comes last, and only when pay-by-card info exists.
     */
    private fun fillCardList(o: ParamRespOrderInfo) {
        val ll = bottomSheetDialogCardChoose.findViewById<View>(lime.taxi.key.id75.R.id.llViews) as LinearLayout
        ll.removeAllViews()
        val cardList = controller.settings.listCardBinds
        // Sorts the card list from settings by its formatted PAN text.
        cardList.sortWith { cardBind, cardBind2 -> compareCardPan(cardBind, cardBind2) }
        for (cardInfo in cardList) {
            ll.addView(createItemPayCard(cardInfo, o))
        }
        if (controller.settings.currentConfig.payByCardInfo != null) {
            ll.addView(createItemAddCard())
        }
    }

    /**
     * Plain string comparison of formatted PANs, so the order goes by character codes. For
     * example, "4111…" sorts before "5500…".
     */
    private fun compareCardPan(cardBind: CardBindInfo, cardBind2: CardBindInfo): Int {
        val a = cardBind.formattedPan()
        val b = cardBind2.formattedPan()
        return a.compareTo(b)
    }

    /**
     * With no current progress, the tap does nothing and the sheet stays open. Otherwise the
     * registration dialog opens for the current order and the sheet hides.
     */
    private fun createItemAddCard(): ListItemWidget {
        return createListItem(resources.getString(lime.taxi.key.id75.R.string.paytypehelper_addcard)).apply {
            this.setDebouncedClickListener {
                val orderProgress = currentProgress
                if (orderProgress != null) {
                    showRegisterCard(orderProgress.orderRefId)
                    bottomSheetDialogCardChoose.hide()
                }
            }

            this.setIcon(ContextCompat.getDrawable(this.getContext(), lime.taxi.key.id75.R.drawable.ic_plus))

            // Set the font color to secondary text color
            this.setFirstLineTextColor(ContextCompat.getColor(this.getContext(), lime.taxi.key.id75.R.color.theme_text_secondary))
        }

    }

    /**
     * Uses `activity` rather than `requireContext`, so it does not throw the way `requireContext`
     * would while detached.
     */
    private fun createListItem(string: String): ListItemWidget {
        return ListItemWidget(activity, null).apply {
            setFirstLine(string)
            setChevronIcon(null)
            setIcon(null)
        }
    }

    /**
     * @param cardInfo object to render
     * @param order     order object
     * @return View
     */
    private fun createItemPayCard(cardInfo: CardBindInfo, order: ParamRespOrderInfo): ListItemWidget {
        // The listener reads the card from the view tag at click time, and the tag is set within
        // this same `apply`, before any click can happen. A click sends `paramCardBindingId` with
        // a `Paused` type, which `updateCancelState` turns into the details sheet loading state.
        return ListItemWidget(requireContext(), null).apply {
            setFirstLine(cardInfo.formattedPan())

            this.setDebouncedClickListener {
                val orderUpdate = ParamReqOrderChange(controller.settings.authRec)
                orderUpdate.setRefid(order.refId)
                orderUpdate.getMapParams()["paramCardBindingId"] = (this.tag as CardBindInfo).getBindingId()
                changeOrder(orderUpdate, Paused())
                bottomSheetDialogCardChoose.hide() // Close the dialog
            }

            // The check mark compares this card with the user's last used card, not with the
            // order's own binding id. The order only needs to have some binding id.
            if (order.bindingid != null && userInfo.lastPaymentVariant == 3 && userInfo.lastCardUsed != null && userInfo.lastCardUsed.getBindingId() == cardInfo.getBindingId()) {
                this.setChevronIcon(ContextCompat.getDrawable(this.getContext(), lime.taxi.key.id75.R.drawable.ic_check))
                this.setIvChevronColorFilter(ContextCompat.getColor(this.getContext(), lime.taxi.key.id75.R.color.theme_accent))
            } else {
                this.setChevronIcon(null)
            }

            // Set the credit card icon
            this.setIcon(ContextCompat.getDrawable(this.getContext(), lime.taxi.key.id75.R.drawable.credit_card))

            // Store the card info in the tag
            this.setTag(cardInfo)
        }

    }

    /**
     * Kept in a field so that `onDestroyView` can dismiss the dialog.
     */
    fun showRegisterCard(orderRefId: String) {
        registerCardDialog = RegisterCardFragment.buildConfirmDialog(this, null, orderRefId)
    }

    /**
     * A null `autoinfo` leaves the previous description and number on screen.
     */
    fun showAutoInfo(autoinfo: AutoInfo?) {
        if (autoinfo != null) {
            view!!.findViewById<TextView>(lime.taxi.key.id75.R.id.tvAutoDescription).setText(AutoDisplayUtils.describeModelColor(autoinfo))
            view!!.findViewById<AutoNumberWidget>(lime.taxi.key.id75.R.id.autoNumber).setNumber(autoinfo.auto_number)
        }
    }

    /**
     * A pending command result is applied first, so the spinners match the holder state. Then the
     * elapsed time is reset, the progress, sheet and buttons are refreshed from stored info, and
     * the map is asked to fit.
     */
    override fun onResume() {
        super.onResume()
        handleCommandResult()
        currentProgress?.let { progress ->
            controller.getOrderHolder(progress.orderRefId)?.updateElapsedTime(0L)
        }
        val order = getDisplayedOrderInfo()
        currentProgress?.update(order)
        bottomSheetDialogOrderInfo.updateOrderInfo(order)
        renderCardList(order)

        bindMapCallback()
    }

    /**
     * Jumps to the top at once, unlike the animated `fullScroll` used when the sheet collapses.
     */
    fun scrollOrderInfoToTop() {
        view!!.findViewById<NestedScrollView>(lime.taxi.key.id75.R.id.svOrderInfo).scrollTo(0, 0)
    }

    /**
     * The tips dialog is dismissed here, in `onDestroy`, not in `onDestroyView`.
     */
    override fun onDestroy() {
        super.onDestroy()
        tipsDialog?.dismiss()
    }

    /**
     * Free resources related to map and current progress tracking
     */
    override fun onDestroyView() {
        // `stopTimers` runs while `currentProgress` is still set, so the released progress's timer
        // or tracking is stopped before the field becomes null.
        currentProgress?.release()
        super.onDestroyView()
        mapHelper?.destroy()
        mapHelper = null
        stopTimers()
        bottomSheetDialogCardChoose.dismiss()
        currentProgress = null

        val parent = actionBarHolder
        parent?.setProgressVisibility(View.GONE)

        registerCardDialog?.dismiss()
        peekAnimator?.cancel()
    }

    /**
     * Moves the panel down by the measured height of the top panel, when it is visible.
     */
    fun updateTipsPanelMargin() {
        // For example, a measured height of 96 px minus a 16 px `layout_margin` gives an 80 px top
        // margin. A hidden container gives 0.
        val parent = topPanel
        val btnTips = parent.container
        var height = 0
        if (btnTips.getVisibility() == View.VISIBLE) {
            btnTips.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            height = btnTips.getMeasuredHeight() - btnTips.getResources().getDimension(lime.taxi.key.id75.R.dimen.layout_margin).toInt()
        }
        val params: RelativeLayout.LayoutParams = view!!.findViewById<LinearLayout>(lime.taxi.key.id75.R.id.llTopPanel).getLayoutParams() as RelativeLayout.LayoutParams
        params.setMargins(params.leftMargin, height, params.rightMargin, params.bottomMargin)
        view!!.findViewById<LinearLayout>(lime.taxi.key.id75.R.id.llTopPanel).requestLayout()
    }

    fun getChevronHeight(): Int {
        // The dimension is truncated to whole pixels, and `updatePeekheight` adds it to the
        // measured peek.
        return resources.getDimension(lime.taxi.key.id75.R.dimen.bottom_sheet_order_info_chevron_height).toInt()
    }

    /**
     * Shows the dialog for choosing the tip.
     */
    fun showTipsDialog() {
        // A tips change already running puts the button in wait mode, which blocks a second
        // dialog.
        if (view!!.findViewById<ButtonTips>(lime.taxi.key.id75.R.id.btnTips).isWaitMode()) {
            // A tips change is already in progress
            return
        }
        val tipVariants = layoutInflater.inflate(lime.taxi.key.id75.R.layout.choose_tips, LinearLayout(context), false)
        val group = tipVariants.findViewById<RadioGroup>(lime.taxi.key.id75.R.id.radioGroup)
        val tipsArr = getTipVariantsArray()
        val order = getDisplayedOrderInfo()
        // Defaults to the first variant, so a null tip, or one that matches no variant, checks the
        // first radio.
        var currentTips = 0
        for (i in tipsArr.indices) {
            val variant = tipsArr[i]
            val rb = layoutInflater.inflate(lime.taxi.key.id75.R.layout.radiobutton, group, false) as RadioButton
            // A variant of 0 shows the "no tip" text. Tip mode 1 shows it as a percentage, and any
            // other mode shows it as an amount.
            rb.text = if (variant.toFloat() == 0f) {
                getString(lime.taxi.key.id75.R.string.btntips_text_none)
            } else if (controller.settings.currentConfig.payByCardInfo.tipMode == 1) {
                formatters.percentFormat.format(BigDecimal(variant).divide(BigDecimal(100)))
            } else {
                formatters.amount.formatSingular(BigDecimal(variant))
            }
            group.addView(rb)
            order.tip?.let {
                // Matching compares float values, so an order tip of "5.0" matches the variant
                // "5". `indexOf` returns the first equal string, so with duplicate variants the
                // earlier index wins.
                if (variant.toFloat() == it.toFloat()) {
                    currentTips = tipsArr.indexOf(variant)
                }
            }
        }
        // Clearing first and then checking one button leaves exactly one radio selected.
        group.clearCheck()
        (group.getChildAt(currentTips) as? RadioButton)?.isChecked = true

        val dlg = AlertDialog.Builder(requireActivity())
        dlg.setView(tipVariants)
        dlg.setTitle(lime.taxi.key.id75.R.string.choose_tips_title)
        // Only the positive button applies the tip. The negative button just closes the dialog.
        dlg.setPositiveButton(lime.taxi.key.id75.R.string.choose_tips_btn_positive) { di, i -> applyChosenTip(tipsArr, this@frmOrderProgressOnMap, group, order, di, i) }
        dlg.setNegativeButton(lime.taxi.key.id75.R.string.choose_tips_btn_negative, null)

        tipsDialog = dlg.show()
    }

    /**
     * Walks the group's children in variant order and returns the first checked index, or 0 when
     * none is checked. Each child up to the variant count must be a `RadioButton`.
     */
    fun getCheckedTipIndex(radioGroup: RadioGroup): Int {
        for (i in getTipVariantsArray().indices) {
            if ((radioGroup.getChildAt(i) as RadioButton).isChecked) {
                return i
            }
        }
        return 0
    }

    /**
     * Never returns null. With no progress, or no stored info for its ref, it returns a new empty
     * `ParamRespOrderInfo`, whose null ref id makes `renderCardList` return early.
     */
    fun getDisplayedOrderInfo(): ParamRespOrderInfo {
        val refs = if (currentProgress == null) null else controller.sessionHandler.getOrderInfo(
            currentProgress!!.orderRefId
        )
        return refs ?: ParamRespOrderInfo()
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setupMapTouch(isOrderInfo: Boolean) {
        mapView.setOnTouchListener { _, _ ->
            if (isOrderInfo) {
                cameraTracker.stop()
                lastRefreshTime = System.currentTimeMillis()
                fabAlignMap.show()
                false
            } else {
                true
            }
        }
    }

    /**
     * The change is silently dropped when no holder exists for the request's ref id.
     */
    fun changeOrder(orderChange: ParamReqOrderChange, type: RunningType) {
        val orderHolder = controller.getOrderHolder(orderChange.getRefid())
        orderHolder?.changeOrder(orderChange, type)
    }

    /**
     * The order is replaced only while its holder is still in the canceled state. A late or
     * repeated tap after the state has moved on does nothing.
     */
    fun confirmCanceledOrder(refId: String) {
        val orderHolder = this.controller.getOrderHolder(refId)
        if (orderHolder != null && orderHolder.isStateOfType(
                StateCanceled::class.java)) {
            this.controller.sessionHandler.orderService.replaceOrder(refId)
        }
    }

    /**
     * Each safe cast makes its call a no-op when the current progress is of another type.
     */
    fun stopTimers() {
        val progressAutoArrive = currentProgress as? OrderProgressAutoArrive
        progressAutoArrive?.stopTimer()
        val progressTrip = currentProgress as? OrderProgressTrip
        progressTrip?.stopTracking()
    }

    override fun showConfirm(titleResId: Int, r: Runnable) {
        super.showConfirm(titleResId, r)
    }

    companion object {
        /**
         * The key stored here is the one `onViewCreated` reads, with `!!`. A fragment created
         * without it throws there.
         */
        fun newInstance(orderRefId: String): frmOrderProgressOnMap {
            val f = frmOrderProgressOnMap()
            val b = Bundle()
            b.putString("param_order_ref_id", orderRefId)
            f.arguments = b

            return f
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(lime.taxi.key.id75.R.layout.frmorderprogressonmap, container, false)
        // Created here, before `onViewCreated` and the lifecycle callbacks, because they call into
        // it.
        bottomSheetDialogOrderInfo = BottomSheetDialogOrderInfo(this)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Turns on the action bar progress indicator, which `onDestroyView` turns off again.
        actionBarHolder?.setProgressVisibility(View.VISIBLE)
        bottomSheetDialogCardChoose = BottomSheetDialog(requireActivity())
        val inflater = requireActivity().layoutInflater
        val sheetView = inflater.inflate(lime.taxi.key.id75.R.layout.fragment_bottom_sheet, null)
        bottomSheetDialogCardChoose.setContentView(sheetView)
        addCardChooseTitle()
        // The card list is rebuilt from the stored order info on every open, so it reflects the
        // cards and the last card used at that moment.
        this.view!!.findViewById<View>(lime.taxi.key.id75.R.id.llPaymentChange).setDebouncedClickListener {
            fillCardList(getDisplayedOrderInfo())
            bottomSheetDialogCardChoose.show()
        }
        setOrderListener(OrderStateListener())
        // A tap on the dimmed blackout collapses an expanded sheet.
        this.view!!.findViewById<View>(lime.taxi.key.id75.R.id.llBlackout).setDebouncedClickListener {
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
            }
        }
        // Map setup starts before the bottom sheet settings, which assign `bottomSheetBehavior`.
        // That behavior is needed before `loadOrderProgress` and any later render.
        initMarkersAndMap()
        bottomSheetOrderInfoSettings()
        val refId = requireArguments().getString("param_order_ref_id")!!
        loadOrderProgress(refId)
        this.view!!.findViewById<ButtonTips>(lime.taxi.key.id75.R.id.btnTips).findViewById<Button>(lime.taxi.key.id75.R.id.btnOk).setDebouncedClickListener {
            showTipsDialog()
        }
        updateTipsButton()
        // For a trip progress, the button only hides itself when that progress reports it is
        // following the car. Every other progress type gets a forced fit that ignores the
        // 10-second pause.
        fabAlignMap.setDebouncedClickListener {
            val progress = currentProgress
            if (progress != null) {
                if (progress is OrderProgressTrip) {
                    if (progress.isFollowingAuto()) {
                        fabAlignMap.hide()
                    }
                } else {
                    fitMapIfNeed(true)
                }
            }
        }
    }

    fun selectOrder(orderRefId: String) {
        // Only the progress type is swapped here. The info push and the button rebuild happen
        // through other handlers.
        loadOrderProgress(orderRefId)
    }

    /**
     * The checks run in this order, so the first matching state decides the progress type.
     * ProgressTripState is tested before StateCheckTrip, StateTripFinished and StateTripClosed.
     * The previous progress is released before the holder lookup, so a missing holder leaves no
     * new progress created.
     */
    private fun loadOrderProgress(refId: String) {
        // If none of the branches match, the released progress stays in the field.
        currentProgress?.release()
        val stateManager = controller.getOrderHolder(refId) ?: return
        if (stateManager.isStateOfType(StateSearchAuto::class.java)) {
            currentProgress = OrderProgressSearchAuto(this, stateManager.getOrderInfo().refId)
        } else if (stateManager.isStateOfType(AutoConfirmState::class.java)) {
            currentProgress = OrderProgressAutoConfirm(this, stateManager.getOrderInfo().refId)
        } else if (!stateManager.isStateOfType(StateAutoOnWay::class.java)
            && !stateManager.isStateOfType(AutoArrivedState::class.java)) {
            if (stateManager.isStateOfType(ProgressTripState::class.java)) {
                // Stops any timer or tracking the previous progress still runs before the trip
                // progress replaces it.
                stopTimers()
                currentProgress = OrderProgressTrip(this, stateManager.getOrderInfo().refId)
            } else if (stateManager.isStateOfType(StateCanceled::class.java)) {
                currentProgress = OrderProgressCanceled(this, stateManager.getOrderInfo().refId)
            } else if (stateManager.isStateOfType(StateCheckTrip::class.java)
                || stateManager.isStateOfType(StateTripFinished::class.java)
                || stateManager.isStateOfType(StateTripClosed::class.java)) {
                currentProgress = OrderProgressCheckTrip(this, stateManager.getOrderInfo().refId)
            }
        } else {
            val orderInfo = stateManager.getOrderInfo()
            // The `predvar` flag on the order info chooses between the two progress types for a
            // car that is on its way or has arrived.
            if (orderInfo.predvar) {
                currentProgress = OrderProgressPredvarBooked(this, orderInfo.refId)
            } else {
                currentProgress = OrderProgressAutoArrive(this, orderInfo.refId)
            }
        }
        updateTipsButton()
    }

    /**
     * While the car confirmation state is active, the sheet collapses and only the progress is
     * updated; the tips button, the sheet details and the map fit are skipped. In every case the
     * buttons are rebuilt afterwards.
     */
    override fun onOrderStateChanged() {
        (activity as? frmRedirect)?.updateActiveOrders()

        handleCommandResult()

        val progress = currentProgress ?: return
        controller.getOrderHolder(progress.orderRefId)?.let { holder ->
            val order: ParamRespOrderInfo = holder.getOrderInfo()
            val isAutoConfirmActive = holder.isStateOfType(AutoConfirmState::class.java)

            if (isAutoConfirmActive) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
                progress.update(order)
            } else {
                updateTipsButton()
                progress.update(order)
                bottomSheetDialogOrderInfo.updateOrderInfo(order)
                fitMapIfNeed()
            }

            renderCardList(order)
        }

    }

    /**
     * For example, after a map touch at 0 s, a state change at 4 s skips the fit and one at 11 s
     * runs it. `doReset` skips the wait entirely.
     */
    fun fitMapIfNeed(doReset: Boolean = false) {
        if (isFitTimeoutPassed() || doReset) {
            bindMapCallback()
        }
    }

    fun isFitTimeoutPassed(): Boolean {
        // The comparison is strict, so exactly 10000 ms after a touch does not yet count as
        // passed.
        return System.currentTimeMillis() - lastRefreshTime > 10000L
    }

    fun refreshUi() {
        uiRefresher.refresh()
    }
}

/*
 * Shows the order-composing screen: a map with address markers above a bottom panel of address,
 * option, wish and payment widgets and a create-order button. onViewCreated wires the panel
 * clicks, and onResume handles any stored order outcome, redraws the panel and starts a 6-second
 * order-check loop on the main-thread handler. createOrder asks the order session for the next
 * state and answers each state with a dialog, a message, a redraw or tryCreateOrder. Results come
 * back as EventBus RefIdHolder events, which run handleOrderState to lock or unlock the panel and
 * react to outcomes. The companion's suggestShowed and keepSuggestState are static, so an open
 * address search outlives the view and is reopened by the next view.
 */
package lime.taxi.key.lib.ngui

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import de.greenrobot.event.EventBus
import lime.taxi.key.id75.R
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.ngui.address.NullAddress
import lime.taxi.key.lib.ngui.address.provider.AddressProvider
import lime.taxi.key.lib.ngui.choosepayment.BottomSheetChoosePayment
import lime.taxi.key.lib.ngui.choosepayment.IParentBottomSheetChooseOnMap
import lime.taxi.key.lib.ngui.suggest.SearchMode
import lime.taxi.key.lib.ngui.suggest.SearchModeOne
import lime.taxi.key.lib.ngui.suggest.SearchModeTwo
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.ngui.utils.DialogBtnData
import lime.taxi.key.lib.ngui.utils.MapWithMarkersHelper
import lime.taxi.key.lib.ngui.formdata.frmFormDataBase
import lime.taxi.key.lib.ngui.utils.PayTypeHelper
import lime.taxi.key.lib.ngui.utils.SnackbarUtils
import lime.taxi.key.lib.ngui.utils.debounce.setDebouncedClickListener
import lime.taxi.key.lib.ngui.widgets.ButtonCreateOrderWidget
import lime.taxi.key.lib.ngui.widgets.OrderAddressesWidget
import lime.taxi.key.lib.ngui.widgets.OrderOptionsWidget
import lime.taxi.key.lib.ngui.widgets.OrderWishesWidget
import lime.taxi.key.lib.service.model.Command
import lime.taxi.key.lib.service.model.Pending
import lime.taxi.key.lib.service.model.RefIdHolder
import lime.taxi.key.lib.service.model.State
import lime.taxi.key.lib.service.model.TypedCommand
import lime.taxi.key.lib.service.model.ValueCommand
import lime.taxi.key.lib.service.model.Waiting
import lime.taxi.key.lib.service.orderstate.AddressToRequiredState
import lime.taxi.key.lib.service.orderstate.BonusOfferState
import lime.taxi.key.lib.service.orderstate.ContractRequiredState
import lime.taxi.key.lib.service.orderstate.CouponBonusOfferState
import lime.taxi.key.lib.service.orderstate.EstimateMissingState
import lime.taxi.key.lib.service.orderstate.FormDataErrorState
import lime.taxi.key.lib.service.orderstate.IdleState
import lime.taxi.key.lib.service.orderstate.NoAddressState
import lime.taxi.key.lib.service.orderstate.OrderFlowContract
import lime.taxi.key.lib.service.orderstate.PaymentRequiredState
import lime.taxi.key.lib.service.orderstate.ReadyState
import lime.taxi.key.lib.service.orderstate.TimeOutIncrCostState
import lime.taxi.key.lib.service.orderstate.UnknownFeaturesState
import lime.taxi.key.lib.service.order.outcome.ErrorListBase
import lime.taxi.key.lib.service.order.outcome.ErrorListDetailOutcome
import lime.taxi.key.lib.service.order.outcome.ErrorListOutcome
import lime.taxi.key.lib.service.order.outcome.PendingBase
import lime.taxi.key.lib.service.order.outcome.PendingOutcome
import lime.taxi.key.lib.service.order.outcome.PendingRetryOutcome
import lime.taxi.key.lib.service.order.outcome.PendingTimeoutOutcome
import lime.taxi.key.lib.service.order.outcome.RetryBase
import lime.taxi.key.lib.service.order.outcome.RetryOutcome
import lime.taxi.key.lib.utils.MapUtils
import lime.taxi.key.lib.utils.setEnabledRecursive
import lime.taxi.taxiclient.webAPIv2.CouponInfo
import lime.taxi.taxiclient.webAPIv2.ResponseErrorInfo

/**
 * Implements IParentBottomSheetChooseOnMap so the payment sheet can report its dismissal through
 * onSheetDismissed.
 */
class frmMainWithMap : AbstractBaseMapFragment(), IParentBottomSheetChooseOnMap {
  /**
   * Resolved once, on first use, from controller settings; later changes to the settings' provider
   * are not seen by this fragment.
   */
  private val addressProvider: AddressProvider by lazy {
    controller.settings.addressProvider
  }
  /**
   * A getter, not a stored value, so every access reads the session handler's current composing
   * order.
   */
  private val orderData: ComposingOrderData
    get() = controller.sessionHandler.composingOrderData


  /**
   * Re-read from the controller on every access, like orderData.
   */
  private val stateManager: OrderFlowContract
    get() = controller.orderSession


  /**
   * Set in onCreateView from the fragment arguments; reading it before then throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var orderRefId: String
  private var nthIdent: String? = null
  /**
   * Chooses Pending or Waiting as the running type in createOrder, and lets tryCreateOrder open
   * auto selection; onResume resets it to false.
   */
  private var chooseAutoMode: Boolean = false

  /**
   * Null before setupMapView and after onDestroyView, so map updates use safe calls and are
   * skipped while it is null.
   */
  private var mapHelper: MapWithMarkersHelper? = null

  /**
   * Created on first use by getPaymentSheet and then reused, which lets handleOrderState check
   * whether it is visible.
   */
  private var paymentSheet: BottomSheetChoosePayment? = null
  private var orderWishesSheet: BottomSheetOrderWishesFragment? = null
  /**
   * Kept so onDestroyView can dismiss the bonus dialog along with the view.
   */
  private var dialog: androidx.appcompat.app.AlertDialog? = null

  /**
   * Set when the payment sheet is dismissed; onResume then reopens the chooser once and clears the
   * flag.
   */
  private var paymentPending: Boolean = false

  /**
   * One main-looper handler for the check loop; removeCallbacksAndMessages(null) in
   * scheduleOrderCheck drops all of its pending posts.
   */
  private val handler = Handler(Looper.getMainLooper())

  companion object {
    // Static, so it is shared by all instances; when true, the next onDestroyView keeps
    // suggestShowed, then resets the flag so it covers a single destruction.
    private var keepSuggestState = false

    // Static, so it survives view destruction; onViewCreated reopens the address search at its
    // index.
    private var suggestShowed: StateSuggestShowed? = null

    const val PARAM_ORDER_REF_ID = "param_order_ref_id"

    fun newInstance(orderRefId: String): frmMainWithMap {
      val bundle = Bundle()
      bundle.putString(PARAM_ORDER_REF_ID, orderRefId)
      val fragment = frmMainWithMap()
      fragment.arguments = bundle
      return fragment
    }

    fun setSuggestShowed(showed: StateSuggestShowed?) {
      suggestShowed = showed

    }

    fun setKeepSuggestState(flag: Boolean) {
      keepSuggestState = flag
    }

    // Runs only while the fragment is added; a map with no style gets the fragment's style URL,
    // and markers are drawn once it loads, while a styled map only has its UI controls turned off.
    // Padding is updated in both cases.
    private fun setupMapStyle(
      inst: frmMainWithMap,
      mapboxMap: MapboxMap
    ) {
      if (inst.isAdded) {
        if (mapboxMap.style == null) {
          val style = inst.resources.getString(R.string.mapbox_lime_styleUrl)
          mapboxMap.setStyle(style) { loadedStyle: Style -> onStyleLoaded(inst, mapboxMap, loadedStyle) }
        } else MapUtils.disableMapUiControls(mapboxMap.uiSettings)
        inst.updateMapPadding()
      }
    }

    // Markers are drawn only here, after the style has loaded.
    private fun onStyleLoaded(
      inst: frmMainWithMap,
      mapboxMap: MapboxMap,
      style: Style
    ) {
      inst.updateMapMarkers()
      MapUtils.disableMapUiControls(mapboxMap.uiSettings)
    }

    // Shows the align button when the finger lifts; returning false leaves the event to the map so
    // panning still works.
    private fun onMapTouch(
      inst: frmMainWithMap,
      touchedView: View,
      event: MotionEvent
    ): Boolean {
      if (event.action == MotionEvent.ACTION_UP) {
        inst.view!!.findViewById<FloatingActionButton>(R.id.fbAlignMap).show()
      }

      return false
    }

    // Reschedules only while the fragment is visible, so the loop stops once it is hidden and
    // onResume restarts it.
    private fun onOrderCheckTick(inst: frmMainWithMap) {
      if (inst.isVisible) {
        inst.scheduleOrderCheck()
      }
    }

    // With no estimate cost info yet, starts running with the given state instead of creating the
    // order; otherwise creates it without the contract check. The dialog and button arguments are
    // not used.
    private fun onEstimateDialogAction(
      inst: frmMainWithMap,
      runningType: State,
      di: DialogInterface?,
      which: Int
    ) {
      val orderData = inst.orderData

      if (orderData.estimCostInfo == null) {
        inst.stateManager.startRunning(runningType)
      } else {
        inst.createOrder(false)
      }
    }
  }

  private fun showCostChangedAlert() {
    // Returns without a dialog when there is no last-shown cost data.
    val (newCost, displayCostStr) = orderData.getLastShowedCostData(
      requireContext(), controller.settings.formatters.amount
    ) ?: return
    val dialog = AlertUtils
      .createCostChangeAlert(orderData, displayCostStr) {
        // Stores the new cost as the last shown one before retrying, so the same change is not
        // raised again.
        orderData.setLastShowedCost(newCost)
        createOrder(false)
      }
    dialog.show(parentFragmentManager, null)
  }

  private fun showPaymentChooser() {
    if (isAdded) {
      val sheet = getPaymentSheet()

      // The sheet is reused, so this guard keeps it from being shown a second time while it is
      // already added.
      if (sheet.isAdded) return
      sheet.show(parentFragmentManager, BottomSheetChoosePayment.tag())
    }
  }

  private fun onPaymentClicked() {
    showPaymentChooser()
  }

  private fun scheduleOrderCheck() {
    // The logger is reset even when the fragment is hidden and no check runs.
    ErrorLogger.reset()

    if (!isVisible) return

    // Drops any earlier post first, so repeated calls such as onResume leave exactly one timer
    // running; the tick calls back here every 6000 ms while the fragment is visible.
    handler.removeCallbacksAndMessages(null)
    orderData.checkOrderParamsAsyncWithoutNullable()
    handler.postDelayed({ onOrderCheckTick(this) }, 6000)
  }

  private fun tryCreateOrder() {
    ErrorLogger.reset()
    ErrorLogger.log("frmMain tryCreateOrder")
    val checkOrderResult = orderData.respCheckOrder

    // Auto selection needs all four: a check result, the feature enabled in config, a tariff
    // without preorder (ispredvar false) and choose-auto mode; for example, with the mode on but
    // ispredvar true, the order goes to the server path below.
    if (checkOrderResult != null && controller.settings.currentConfig.isChooseAutoEnabled
            && !checkOrderResult.ispredvar && chooseAutoMode
    ) {
      run {
        ErrorLogger.log("frmMain there are nearest autos")
        // если разрешен выбор автомобиля, у выбранного тарифа
        // нет возможности предварительного заказа, включен режим выбора
        // открываем окно выбора автомобиля
        val fragHost = activity as frmRedirect
        fragHost.openSearchingForAuto(orderRefId)
      }
    } else {
      ErrorLogger.reset()
      ErrorLogger.log("frmMain tryCreateOrderOnServer")
      // Clears any chosen auto, so a server order is not tied to a car from an earlier selection.
      orderData.toAutoId = null

      stateManager.startOrder()
    }
  }

  override fun sheetHeight(): Int {
    val frameLayout = view?.findViewById<LinearLayout>(R.id.bottom_content)
    // Measures at the view's exact width and unspecified height to get the panel's natural height,
    // even before a layout pass has run.
    frameLayout!!.measure(
      View.MeasureSpec.makeMeasureSpec(view!!.width, View.MeasureSpec.EXACTLY),
      View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    return view!!.findViewById<LinearLayout>(R.id.bottom_content).measuredHeight
  }

  private fun updateMapPadding() {
    mapHelper?.setBottomPadding(sheetHeight())
  }

  private fun updateAddresses() {
    ErrorLogger.log("call updateAddreses")
    view!!.findViewById<OrderAddressesWidget>(R.id.orderAddresses).setOrderAddresses(orderData)
    ErrorLogger.log("end updateAddreses")
  }

  private fun updateDisplayState() {
    // Skipped until the fragment is started; the refresh order is addresses, markers, estimate,
    // wishes counter, options, bonus bar, pay type, then the create button binding.
    if (!isStarted()) return
    ErrorLogger.log("call onUpdateDisplayState (this.isStarted()=" + isStarted() + ")")
    updateAddresses()
    updateMapMarkers()
    stateManager.refreshEstimCost()
    view!!.findViewById<OrderWishesWidget>(R.id.orderWishes).updateCounter()
    view!!.findViewById<OrderOptionsWidget>(R.id.orderOptions)
      .updateOptions(orderData.respCheckOrder?.estimCostList)

    actionBarHolder()?.updateBonusBar(true)
    updatePayType()
    ErrorLogger.log("end onUpdateDisplayState")

    view!!.findViewById<ButtonCreateOrderWidget>(R.id.buttonCreateOrder).bindOrder(orderData)
  }

  private fun updateMapMarkers() {
    val helper = mapHelper ?: return

    val checkOrderResult = orderData.respCheckOrder
    // Coordinates from the check response; a null list becomes an empty list through toLatLngs.
    val impressPoints = checkOrderResult?.coords.toLatLngs()
    val addressPoints = orderData.addressList
    val pointsAndZeroCoords = helper.buildAddressPoints(addressPoints, impressPoints)
    val hasChanged = helper.updateMarkers(pointsAndZeroCoords)
    // The camera is realigned when the helper says so or when the markers changed, and the align
    // button is then hidden because the view is already aligned.
    val isNeedAlign = helper.isCameraUpdateNeeded(impressPoints, pointsAndZeroCoords)
      || hasChanged

    orderData.respCheckOrder?.nearestAutos?.let {
      helper.showNearestAutos(it)
    }

    if (isNeedAlign) {
      view!!.findViewById<FloatingActionButton>(R.id.fbAlignMap).hide()
    }
  }

  /**
   * Turns server points into map LatLngs; a null receiver yields an empty list rather than null.
   */
  private fun List<lime.taxi.taxiclient.webAPIv2.Point>?.toLatLngs(): List<LatLng> {
    val latLngs = ArrayList<LatLng>()
    if (this != null) {
      for (point in this) {
        latLngs.add(LatLng(point.lat, point.lon))
      }
    }
    return latLngs
  }

  private fun updatePayType() {
    // Reset first, so the branches below start from a fresh pay type.
    PayTypeHelper.resetPayType(orderData)

    val user = controller.settings.userInfo
    val couponList = controller.settings.currentConfig.couponList

    var coupon: CouponInfo? = null

    // Finds the selected coupon by idx; if several entries match, the last one wins, and coupon
    // stays null when there is no id or no match.
    if (orderData.couponId != null && couponList.size > 0) {
      for (couponData in couponList) {
        if (orderData.couponId != null && couponData.idx != null) {
          if (orderData.couponId == couponData.idx) {
            coupon = couponData
          }
        }
      }
    }

    // Variant 2 gives contract pay only when the check response offers a contract id; for example,
    // variant 2 with predlagdogovorid null falls through to the default branch, not the card
    // branch.
    if (user.lastPaymentVariant == 2 && orderData.respCheckOrder != null
      && orderData.respCheckOrder?.predlagdogovorid != null
    ) {
      PayTypeHelper.showContractPay(
        view?.findViewById(R.id.liPayType),
        orderData.respCheckOrder
      )
    } else if (user.lastPaymentVariant == 3) {
      // Fills the card from the user's last used card only when none is chosen yet.
      if (orderData.card == null) {
        orderData.card = user.lastCardUsed
      }
      PayTypeHelper.showCardPay(
        view?.findViewById(R.id.liPayType),
        orderData.card,
        coupon,
        orderData
      )
    } else {
      PayTypeHelper.showDefaultPay(
        view?.findViewById(R.id.liPayType),
        coupon,
        orderData
      )
    }
  }

  private fun getPaymentSheet(): BottomSheetChoosePayment {
    if (paymentSheet == null) paymentSheet = BottomSheetChoosePayment.newInstance(orderRefId)

    return paymentSheet!!
  }

  private fun handleOrderState() {
    // Only a started fragment handles the state; orders not found by orderRefId are ignored.
    if (!isStarted()) return
    val manager = controller.sessionHandler.orderService
    val orderState = manager.findOrder(orderRefId)
    if (orderState != null) {
      val state = orderState.state
      // если открыт диалог выбора оплаты, то не надо обрабатывать event
      if (paymentSheet != null && paymentSheet!!.isVisible) {
        paymentSheet!!.refresh()
      } else if (state is TypedCommand) {
        applyRunningState(state)
      } else if (state is ValueCommand) {
        applyRunningState(state)
        val outcome = state.value

        if (outcome != null) {
          if (outcome is PendingBase) {
            // Each outcome kind clears the stored state before reacting, so the same outcome is
            // not handled again on the next event or resume.
            orderState.clearState()

            when (outcome) {
              is PendingRetryOutcome -> createOrder(false)

              is PendingTimeoutOutcome -> {
                SnackbarUtils.showMessage(
                  view,
                  R.string.app_error_common)
              }
              is PendingOutcome -> {
              }
              else -> {}
            }
          }

          if (outcome is ErrorListBase) {
            orderState.clearState()

            when (outcome) {
              is ErrorListDetailOutcome -> {
                // Only the first error of the list is shown; code "04" goes to the cost-change
                // alert instead of an error dialog.
                val detailError: ResponseErrorInfo = outcome.errorList.first()

                // если сумма заказа изменилась
                if (detailError.code == "04") {
                  showCostChangedAlert()
                } else {
                  val errorTitle = detailError.title
                  var errorLongMessage = detailError.message

                  if (errorLongMessage == null) {
                    // Falls back to the generic error text when the server sends no message.
                    errorLongMessage = getString(R.string.app_error_common)
                  }

                  AlertUtils
                    .createErrorAlert(errorTitle, errorLongMessage)
                    .show(parentFragmentManager, null)
                }
              }
              is ErrorListOutcome -> {
                SnackbarUtils.showMessage(view, R.string.app_error_common)
              }
            }
          }

          if (outcome is RetryBase) {
            orderState.clearState()

            when (outcome) {
              is RetryOutcome -> {
                actionBarHolder()?.updateBonusBar(true)
              }
            }
          }
        }
      } else {
        // Any state that is neither a typed nor a value command ends in an exception.
        throw NoWhenBranchMatchedException()
      }
    }
  }

  // Locks the bottom panel and shows the waiting state of the buttons while a request runs
  private fun applyRunningState(command: Command) {
    if (command is ValueCommand) {
      val outcome = command.value
      // Only error and pending outcomes unlock the panel and clear both wait flags; a retry
      // outcome leaves the panel as it is.
      if (outcome is ErrorListBase || outcome is PendingBase) {
        view!!.findViewById<View>(R.id.bottom_content).setEnabledRecursive(true)
        view!!.findViewById<ButtonCreateOrderWidget>(R.id.buttonCreateOrder).waitModeBtnCreateOrder = false
        view!!.findViewById<ButtonCreateOrderWidget>(R.id.buttonCreateOrder).waitModeBtnChooseAuto = false
      }
    } else if (command is TypedCommand) {
      val type = command.type
      // Pending marks the create button as waiting and Waiting marks the choose-auto button,
      // matching the running type picked in createOrder.
      if (type is Pending) {
        view!!.findViewById<View>(R.id.bottom_content).setEnabledRecursive(false)
        view!!.findViewById<ButtonCreateOrderWidget>(R.id.buttonCreateOrder).waitModeBtnCreateOrder = true
      } else if (type is Waiting) {
        view!!.findViewById<View>(R.id.bottom_content).setEnabledRecursive(false)
        view!!.findViewById<ButtonCreateOrderWidget>(R.id.buttonCreateOrder).waitModeBtnChooseAuto = true
      }
    }
  }

  private fun alignMap() {
    mapHelper?.alignCamera()
    view!!.findViewById<FloatingActionButton>(R.id.fbAlignMap).hide()
  }

  private fun enableChooseAuto() {
    // Both entry points set the mode before createOrder, because createOrder and tryCreateOrder
    // read it.
    chooseAutoMode = true
    createOrder()
  }

  private fun disableChooseAuto() {
    chooseAutoMode = false
    createOrder()
  }

  @SuppressLint("ClickableViewAccessibility")
  private fun setupMapView() {
    // The helper must exist before the async map callback, which uses it through updateMapPadding
    // and updateMapMarkers.
    mapHelper = MapWithMarkersHelper(mapView())

    mapView().getMapAsync { mapboxMap: MapboxMap -> setupMapStyle(this, mapboxMap) }

    mapView().setOnTouchListener { view: View, event: MotionEvent ->
      onMapTouch(this, view, event)
    }
  }

  fun showOrderComment() {
    frmBottomOrderComment().show(parentFragmentManager, frmBottomOrderComment.tag())
  }

  /**
   * Positions 1 and 2 use SearchModeTwo, with true only for 1; any other position uses
   * SearchModeOne with that position's ident. For example, position 3 searches with
   * getNthIdent(3). Recording suggestShowed lets the search reopen after the view is recreated.
   */
  fun showAddressSearch(position: Int) {
    addressProvider.reset()

    suggestShowed = StateSuggestShowed(position)
    nthIdent = orderData.getNthIdent(position)

    val searchMode: SearchMode = if (position == 1 || position == 2) {
      SearchModeTwo(position == 1)
    } else {
      SearchModeOne(nthIdent!!)
    }

    showFragment(
      addressProvider.openSearch("top", searchMode, false)
    )
  }

  fun showOptionItem(position: Int) {
    val fragment = BottomSheetOptionItemFragment.newInstance(position)

    if (fragment.isAdded) return

    fragment.show(parentFragmentManager, BottomSheetOptionItemFragment.tag())
  }

  fun showOrderWishes() {
    // The estimate is refreshed before the wishes sheet opens.
    stateManager.refreshEstimCost()
    val fragment = BottomSheetOrderWishesFragment()

    if (!fragment.isAdded) {
      fragment.show(parentFragmentManager, BottomSheetOrderWishesFragment.tag())
    }

    // Kept for closeOrderWishes and for the form lookup in createOrder.
    orderWishesSheet = fragment
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    super.onActivityResult(requestCode, resultCode, intent)
    // 3001 is the request code the address-list sheet gets in the llTo click handler, and the
    // result code is used as the address position.
    if (requestCode == 3001) {
      showAddressSearch(resultCode)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    orderRefId = requireArguments().getString(PARAM_ORDER_REF_ID)!!

    return inflater.inflate(R.layout.frmmainwithmap, container, false)
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onDestroyView() {
    super.onDestroyView()

    // Map objects and the touch listener are released with the view, and the action bar's progress
    // and bottom bar are hidden again.
    mapHelper?.clear()
    mapHelper = null

    mapView().setOnTouchListener(null)

    actionBarHolder()?.setProgressVisibility(View.GONE)
    actionBarHolder()?.setBottomBarVisibility(View.GONE)

    if (!keepSuggestState) suggestShowed = null
    keepSuggestState = false

    dialog?.dismiss()
  }

  fun createOrder(checkDogovor: Boolean = true) {
    // Chosen before the state is resolved, so the estimate and bonus paths start running with the
    // current mode.
    val runningType: State = if (this.chooseAutoMode) Waiting() else Pending()

    // checkDogovor defaults to true; retries from dialogs and outcomes pass false.
    when (val state = stateManager.resolveNextState(checkDogovor)) {
      is ReadyState -> {
        tryCreateOrder()
      }
      is IdleState -> {
        return
      }
      is UnknownFeaturesState -> {
        view!!.findViewById<OrderWishesWidget>(R.id.orderWishes)
          .showUnknownFeaturesDialog(true)
      }
      is PaymentRequiredState -> {
        SnackbarUtils.showMessage(view, R.string.app_error_common)
      }
      is FormDataErrorState -> {
        view!!.findViewById<OrderWishesWidget>(R.id.orderWishes)
          .findViewById<LinearLayout>(R.id.llContainer)
          .callOnClick()
        // The reopened form marks its missing field.
        parentFragmentManager.executePendingTransactions()
        (orderWishesSheet?.childFragmentManager?.findFragmentById(R.id.formDataContainer) as? frmFormDataBase)?.isFormValid()
      }
      is EstimateMissingState -> {
        // With no estimate yet, the session is started running instead of creating the order.
        stateManager.startRunning(runningType)
      }
      is ContractRequiredState -> {
        SnackbarUtils.showInfo(view,
          getString(
            R.string.frmmain_cantdogovor,
            orderData.respCheckOrder!!.predlagdogovorcomment
          )
        )
      }
      is NoAddressState -> {
        SnackbarUtils.showError(view, getString(R.string.frmmain_needspecifyfrom))
        // Marks the from address as failed before the redraw, so the redraw shows it.
        orderData.setAddressFromCheckFailed(true)
        updateDisplayState()
      }
      is AddressToRequiredState -> {
        SnackbarUtils.showError(view, getString(R.string.frmmain_needspecifyto))
        updateDisplayState()
      }
      is TimeOutIncrCostState -> {
        showCostChangedAlert()
      }
      is CouponBonusOfferState -> {
        val bonusInfo = orderData.estimCostInfo?.bonusInfo
        // Without bonus info, the dialog shows the generic error text.
        val message = if (bonusInfo == null) {
          resources.getString(R.string.app_error_common)
        } else {
          bonusInfo.bonusPayInfo
        }

        AlertUtils.newDialogFragment(
          getString(R.string.coupon_use_dialog_title),
          message,
          DialogBtnData(
            getString(R.string.app_continue)
          ) { createOrder(false) },
          DialogBtnData(
            getString(R.string.coupon_select)
          ) { showPaymentChooser() }
        ).show(parentFragmentManager, null)
        return
      }
      is BonusOfferState -> {
        // Kept in the dialog field so onDestroyView can dismiss it; its action goes through
        // onEstimateDialogAction with the running type chosen above.
        dialog = frmUseBonusDialog
          .createBonusDialog(requireContext())
          { di: DialogInterface?, which: Int ->
            onEstimateDialogAction(this, runningType, di, which)
          }
      }
    }

  }

  override fun onResume() {
    super.onResume()

    // A stored outcome is handled before the redraw, and choose-auto mode is reset so a resumed
    // screen starts in normal create mode.
    handleOrderState()
    this.chooseAutoMode = false
    updateDisplayState()

    controller.orderSession.onFragmentAttached(this)

    // Restarts the check loop that stops while the fragment is hidden.
    scheduleOrderCheck()

    // Reopens the payment chooser only if it was dismissed earlier and is not already added.
    if (paymentPending && (paymentSheet == null || !paymentSheet!!.isAdded)) {
      paymentPending = false
      showPaymentChooser()
    }

    view!!.findViewById<OrderAddressesWidget>(R.id.orderAddresses).removeEmptyLastAddress(orderData)
    actionBarHolder()?.updateBonusBar(false)
  }

  fun removeUnknownFeatures() {
    // Uses the feature list of the session's current estimate.
    orderData.removeUnknownFeaturesSaved(stateManager.estimCost.featureInfoList)
  }

  fun closeOrderWishes() {
    orderWishesSheet?.dismiss()
  }

  /**
   * Any change to the composing order redraws the panel and refreshes the host's active orders.
   */
  fun onEventMainThread(event: ComposingOrderData.ComposingOrderChangedEvent) {
    updateDisplayState()
    redirectHost().updateActiveOrders()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Marks the order service as not restored each time a new view is created.
    controller.sessionHandler.orderService.setRestored(false)

    actionBarHolder()?.setProgressVisibility(View.VISIBLE)
    actionBarHolder()?.setBottomBarVisibility(View.VISIBLE)

    setupMapView()

    val addressesWidget = this.view!!.findViewById<OrderAddressesWidget>(R.id.orderAddresses)

    val fromAddress = addressesWidget.findViewById<LinearLayout>(R.id.llFrom)
    fromAddress.setDebouncedClickListener {
      showAddressSearch(1)
    }

    val nextAddress = addressesWidget.findViewById<LinearLayout>(R.id.llTo)
    nextAddress.setDebouncedClickListener {
      // With more than two addresses, the list sheet opens and its result comes back through
      // onActivityResult with code 3001; otherwise the search opens for position 2.
      if (orderData.addressList.size > 2) {
        val fragment = BottomSheetOrderAddressFragment().apply {
          setTargetFragment(this@frmMainWithMap, 3001)
        }
        fragment.show(requireActivity().supportFragmentManager, "bottomSheetOrderAddressFragment")
      } else {
        showAddressSearch(2)
      }
    }

    val nthAddress = addressesWidget.findViewById<LinearLayout>(R.id.llAdd)
    nthAddress.setDebouncedClickListener {
      // Looks up the current last address; if it is still a NullAddress, the click is passed on to
      // the to-address row instead of adding another address.
      val addressIdent = orderData.getNthIdent(orderData.addressList.size)
      val nthAddressData = orderData.getAddressByIdent(addressIdent)!!

      if (nthAddressData.address is NullAddress) {
        this.view!!.findViewById<OrderAddressesWidget>(R.id.orderAddresses).findViewById<LinearLayout>(R.id.llTo)
          .callOnClick()
      } else {
        // A null from addAddress means no further address may be added, so a message is shown
        // instead of a search.
        if (orderData.addAddress() != null) {
          showAddressSearch(orderData.addressList.size)
        } else {
          SnackbarUtils.showMessage(view, R.string.not_allowed_add_new_address)
        }
      }
    }

    this.view!!.findViewById<OrderOptionsWidget>(R.id.orderOptions).setParams(this)
    this.view!!.findViewById<OrderWishesWidget>(R.id.orderWishes).setParams(this)

    this.view!!.findViewById<View>(R.id.liPayType).setDebouncedClickListener { onPaymentClicked() }

    this.view!!.findViewById<ButtonCreateOrderWidget>(R.id.buttonCreateOrder)
      .findViewById<Button>(R.id.btnCreateOrder)
      .setDebouncedClickListener {
        disableChooseAuto()
      }

    this.view!!.findViewById<ButtonCreateOrderWidget>(R.id.buttonCreateOrder)
      .findViewById<ImageButton>(R.id.btnChooseAuto)
      .setDebouncedClickListener { enableChooseAuto() }

    this.view!!.findViewById<View>(R.id.fbAlignMap)
      .setDebouncedClickListener { alignMap() }

    // The sticky event is only removed, so it is not delivered to a later subscriber.
    val event = EventBus.getDefault().getStickyEvent(frmFromMap.EventUpdateDisplayFromMap::class.java)

    if (event != null) EventBus.getDefault().removeStickyEvent(event)

    // Reopens the address search that was open when the previous view was destroyed.
    suggestShowed?.let {
      showAddressSearch(it.index)
    }
  }

  override fun onSheetDismissed() {
    paymentPending = true
  }

  override fun onBackPressed(): Boolean {
    // The create-button widget handles back first; the provider is reset only when the widget lets
    // the back press through.
    if (view!!.findViewById<ButtonCreateOrderWidget>(R.id.buttonCreateOrder).handleBack()) {
      return true
    }
    addressProvider.reset()
    return super.onBackPressed()
  }

  @Suppress("UNUSED_PARAMETER")
  fun onEventMainThread(event: EventUpdateDisplay) {
    val orderLayout = view!!.findViewById<OrderAddressesWidget>(R.id.orderAddresses)
    orderLayout.removeEmptyLastAddress(orderData)
  }

  @Suppress("UNUSED_PARAMETER")
  fun onEventMainThread(event: RefIdHolder) {
    // Events for other orders are ignored.
    if (event.refId == orderRefId) handleOrderState()
  }

}

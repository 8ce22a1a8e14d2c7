/*
 * Runs the map screen for picking the pickup address of the order held in composingOrderData, and
 * then a destination, either from recent-history tips or from a search screen. Taps on the map
 * panels open searches through addressProvider. Search results come back as EventBus events, as an
 * onActivityResult call with code 3002, or as a tip tap, and all of them lead to onAddressSelected
 * or setAddressToAndShowMainForm. Those hand the finished addresses to the hosting frmRedirect and
 * save them to history. Background task results arrive in onTaskResult. The companion's static
 * fields keep the open search screen and the last offered district across view and fragment
 * instances.
 */
package lime.taxi.key.lib.ngui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.text.HtmlCompat
import app.binding.FromMapBinding
import com.google.android.material.snackbar.Snackbar
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import de.greenrobot.event.EventBus
import lime.taxi.key.id75.R
import lime.taxi.key.lib.comm.ClientAgreeLicense
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.HistoryAddressRec
import lime.taxi.key.lib.ngui.address.LimePlaceAddress
import lime.taxi.key.lib.ngui.address.NullAddress
import lime.taxi.key.lib.ngui.address.adapter.LastAddressToTipsListAdapter
import lime.taxi.key.lib.ngui.address.provider.AddressHistoryProvider
import lime.taxi.key.lib.ngui.suggest.SearchModeOne
import lime.taxi.key.lib.ngui.suggest.comment.frmAddressComment
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.ngui.utils.DialogBtnData
import lime.taxi.key.lib.ngui.utils.RuntimePermissionUtils
import lime.taxi.key.lib.ngui.utils.SnackbarUtils
import lime.taxi.key.lib.ngui.utils.debounce.setDebouncedClickListener
import lime.taxi.key.lib.service.model.ValueCommand
import lime.taxi.key.lib.service.model.TypedCommand
import lime.taxi.key.lib.service.model.RefIdHolder
import lime.taxi.key.lib.service.order.outcome.RetryBase
import lime.taxi.key.lib.service.order.outcome.RetryOutcome
import lime.taxi.key.lib.service.task.HistoryFetchTask
import lime.taxi.key.lib.service.task.NearestDistrictFinder
import lime.taxi.key.lib.service.task.UpdateUserPrefsTask
import lime.taxi.taxiclient.webAPIv2.AutoInfo
import lime.taxi.taxiclient.webAPIv2.DistrictInfo
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder
import kotlin.Lazy

/**
 * Must be created through newInstance, because onCreateView reads the order reference from the
 * arguments and its !! assertion throws if the arguments lack it.
 */
class frmFromMap() : frmFromMapBase() {

    private lateinit var binding: FromMapBinding

    /**
     * Ident of the address slot the latest search was opened for; EventUpdateDisplay handling uses
     * it to decide whether the result fills the pickup or the destination. Null until the first
     * search.
     */
    private var currentSearchIdent: String? = null
    /**
     * Last nearest-autos list seen, compared by reference so the same list object is not drawn
     * twice.
     */
    private var nearestAutos: List<AutoInfo>? = null
    /**
     * Reset to null in each onViewCreated; filled once from composingOrderData.estimCostInfo when
     * that exists, otherwise the settings cache is read on every update.
     */
    private var cachedRequiredAddressTo: Boolean? = null
    /**
     * Set in onCreateView; every order-status check and every handoff to the main form uses it.
     */
    private lateinit var orderRefId: String

    /**
     * Idents are 1-based slots (list index idx maps to getNthIdent(idx + 1)), so 1 is the pickup
     * and 2 the first destination; each is resolved on first use and then fixed for this instance.
     */
    private val fromIdentLazy: Lazy<String> = lazy { composingOrderData.getNthIdent(1) }
    private val toIdentLazy: Lazy<String> = lazy { composingOrderData.getNthIdent(2) }

    /**
     * Tapping a history tip uses that address as the destination; items are cleared in
     * onBeforeAddressShown and refilled from HistoryFetchTask results.
     */
    private val lastAddressAdapter =
        LastAddressToTipsListAdapter(::setAddressToAndShowMainForm)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Throws a NullPointerException if the fragment was built without the argument set by
        // newInstance.
        orderRefId = requireArguments().getString("param_order_ref_id")!!
        binding = FromMapBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    /** The host's pickup panel over the map. */
    private fun addressPanel(): View = requireActivity().findViewById(R.id.onAddressItemClick)

    override fun onBeforeAddressShown() {
        // Empties the destination tips; they come back only when a history result with at least
        // one record arrives.
        lastAddressAdapter.clear()
    }

    override fun onAddressChanged(address: Address) {
        // Every displayed address change overwrites the pickup in the shared composing data.
        composingOrderData.addressFrom = address
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onDestroyView() {
        super.onDestroyView()
        // The bars and the address panel belong to the activity and outlive this view, so they are
        // hidden and their click listeners dropped; this undoes what onViewCreated set up.
        actionBarHolder?.setProgressVisibility(View.GONE)
        actionBarHolder?.setBottomBarVisibility(View.GONE)
        val addressPanel = addressPanel()
        addressPanel.setOnClickListener(null)
        addressPanel.visibility = View.GONE
        llAddressInfoWidget.findViewById<CardView>(R.id.llAddress).setDebouncedClickListener {}
        // The search screen is remembered only if setKeepSuggestShowed(true) was called before
        // this destroy; the flag is one-shot and cleared on every destroy.
        if (!keepSuggestShowed) {
            suggestShowed = null
        }
        keepSuggestShowed = false
    }

    override fun onLocationManagerReady() {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13, so older versions skip
        // the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestNotificationPermission()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 301 is the request code passed in requestNotificationPermission.
        if (requestCode == 301) {
            val requestResult = grantResults.firstOrNull()
            // The snackbar appears only for a denial after which the system will no longer show
            // the rationale, so the user is sent to the app settings instead. An empty result
            // array, as from a cancelled request, gives null and nothing is shown.
            if (requestResult != null
                && requestResult == PackageManager.PERMISSION_DENIED
                && !shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
            ) {
                // getString and binding need an attached fragment.
                if (!isAdded) return
                SnackbarUtils.showWithAction(
                    binding.contentLayout,
                    getString(R.string.warning_no_permission_to_show_notification),
                    Snackbar.LENGTH_LONG,
                    getString(R.string.warning_no_permission_open_app_settings)
                ) { view ->
                    openAppSettings(view)
                }
            }
        }
    }

    override fun onScheduledUpdateDone() {
        updateCommentRequestView()
    }

    override fun onResume() {
        super.onResume()
        // Clears any pending retry state for this order before the screen is used again.
        handleOrderStatus()
        actionBarHolder?.updateBonusBar(false)
        controller.orderSession.onFragmentAttached(this)

        // Restores a pickup that was already chosen; otherwise the view keeps its not-found item.
        var selectedAddress = composingOrderData.addressFrom
        if (selectedAddress !is NullAddress) {
            showAddress(selectedAddress)
        }
        // The confirm-email dialog shows only for a non-empty email with the flag set; the flag is
        // cleared right away, so it shows once.
        if (!TextUtils.isEmpty(controller.settings.userInfo.userProfile.email)) {
            if (controller.settings.isNeedShowDialogConfirmEmail()) {
                showEmailConfirmDialog()
                controller.settings.setNeedShowDialogConfirmEmail(false)
            }
        }
        // The result comes back through onTaskResult to changeDistrictIfNeeded.
        runTask(NearestDistrictFinder())
    }

    override fun onStart() {
        super.onStart()
        // Any address other than NONE is taken to have a point; the !! on point throws otherwise.
        if (composingOrderData.addressFrom != Address.NONE) {
            addressSelected = true
            val selectedAddress = composingOrderData.addressFrom
            val googleMap = mapboxMap
            // The camera only moves if the map already exists; otherwise the address is just
            // marked as selected.
            if (googleMap != null) {
                googleMap.easeCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(selectedAddress.point!!.lat, selectedAddress.point!!.lon),
                        DEFAULT_ZOOM.toDouble()
                     ), ANIMATION_DURATION
                )
            }
        }
        //если адрес неопределен в композиторе
        if (!addressSelected) {
            showAddress(null)
            // Without a known pickup, the view shows the empty state and asks for the device
            // location.
            requestLocationTask()
        }
    }

    /**
     * Any change to the composing order may change the destination requirement or the nearest
     * cars.
     */
    fun onEventMainThread(event: ComposingOrderData.ComposingOrderChangedEvent) {
        updateRequiredAddressToVisibility()
        updateNearestAutoMarkers()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cameraMovePending = false

        binding.currentLocationButton.setDebouncedClickListener {
            startLocationSearch()
        }
        displayedAddress = Address.NONE
        // Starts from NONE with the not-found item until a location or stored address is shown.
        showAddressItem(notFound)
        val addressPanel = addressPanel()
        addressPanel.visibility = View.VISIBLE
        addressPanel.setDebouncedClickListener {
            searchFromAddress()
        }

        binding.searchToButton.findViewById<CardView>(R.id.content).setDebouncedClickListener {
            searchToAddress()
        }

        llAddressInfoWidget.findViewById<CardView>(R.id.llAddress).setDebouncedClickListener {
            searchFromAddress()
        }

        cachedRequiredAddressTo = null

        binding.withoutToCard.setDebouncedClickListener {
            confirmAddresses(true, false)
        }
        binding.imHereButton.setDebouncedClickListener {
            confirmAddresses(false, true)
        }

        // A sticky event posted while no view existed is handled here once and then removed, so a
        // later view does not replay it. The call resolves to the EventUpdateDisplay overload,
        // since this type extends it.
        val possibleEvent = EventBus.getDefault().getStickyEvent(EventUpdateDisplayFromMap::class.java)
        if (possibleEvent != null) {
            onEventMainThread(possibleEvent)
            EventBus.getDefault().removeStickyEvent(possibleEvent)
        }

        // Both bars stay visible until onDestroyView hides them again.
        actionBarHolder?.setProgressVisibility(View.VISIBLE)
        actionBarHolder?.setBottomBarVisibility(View.VISIBLE)
        runTask(HistoryFetchTask())
        // Reopens the search screen that was open when the previous view was destroyed with
        // keepSuggestShowed set.
        suggestShowed?.let {
            showSuggest(it.index, false)
        }
        binding.addressToTipsList.adapter = lastAddressAdapter
        updateRequiredAddressToVisibility()
        updateCommentRequestView()
    }

    override fun onTaskResult(delay: Int, task: Runnable) {
        // After detach nothing runs, not even the superclass handler.
        if (!isAdded) return
        if (task is HistoryFetchTask) {
            val historyList = task.history
            // An empty history leaves the tips list at its current visibility.
            if (historyList.size > 0) {
                val addressList = ArrayList<Address>()
                for (rec in historyList) {
                    addressList.add(rec.address)
                }
                lastAddressAdapter.setItems(addressList)
                binding.addressToTipsList.visibility = View.VISIBLE
            }
        }
        if (task is NearestDistrictFinder) {
            changeDistrictIfNeeded(task.nearest)
        }
        if (task is UpdateUserPrefsTask) {
            val answer = task.response
            // On success, the license is marked agreed and the stored agreement version is kept.
            if (answer != null && answer.isSuccess) {
                controller.settings.clientAgreedLicense =
                    ClientAgreeLicense(true, controller.settings.clientAgreedLicense.agreementVer)
            }
        }
        super.onTaskResult(delay, task)
    }

    fun onEventMainThread(event: EventUpdateDisplay) {
        // Only address-chosen events matter. A search on the pickup slot reads addressFrom; any
        // other slot reads addressList[1], the first destination. With idents "a" for the pickup
        // and "b" for the destination, a search on "b" returns addressList[1].
        if (event.isChoosedAddr) {
            val recentSearchAddressIdent = currentSearchIdent
            if (recentSearchAddressIdent != null) {
                val recentSearchedAddress = if (recentSearchAddressIdent == getFromIdent()) {
                    //При выборе адреса в окне поиска источника, меняем статус запроса комментария в false
                    setCommentRequestVisible(false)
                    composingOrderData.addressFrom
                } else {
                    composingOrderData.addressList[1]
                }
                onAddressSelected(recentSearchedAddress, recentSearchAddressIdent)
            }
        }
    }

    fun onEventMainThread(event: RefIdHolder) {
        val orderRefId: kotlin.String = event.refId
        // Events for other orders are ignored.
        if (orderRefId == this.orderRefId) {
            handleOrderStatus()
        }
    }

    private fun confirmAddresses(fromTo: Boolean, fromHere: Boolean) {
        // selectedAddress comes from the base class; with nothing chosen, only a message is shown.
        if (selectedAddress == Address.NONE) {
            SnackbarUtils.showMessage(context,
                getString(R.string.frmfrommap_addressnotchoosed))
        } else {
            // Sets every entry that differs from the first to NONE through its 1-based ident. For
            // a list [A, B, C], B at index 1 clears ident 2 and C clears ident 3; shrinkAddressMap
            // then compacts the map.
            for (addr in composingOrderData.addressList) {
                if (addr != composingOrderData.addressList.first()) {
                    val idx = composingOrderData.addressList.indexOf(addr)
                    composingOrderData.setAddressByIdent(Address.NONE,
                        composingOrderData.getNthIdent(idx + 1))
                }
            }

            composingOrderData.shrinkAddressMap()
            applyAddressSelection(selectedAddress,
                fromTo,
                fromHere)
        }
    }

    private fun searchFromAddress() {
        // The pickup search opens on slot 1 with the current pickup preselected.
        addressProvider.setSelectedAddress(composingOrderData.addressFrom)
        showSuggest(1, false)
    }

    private fun searchToAddress() {
        // The destination slot is cleared and committed first, so the search for slot 2 starts
        // empty.
        composingOrderData.setAddressByIdent(Address.NONE, composingOrderData.getNthIdent(2))
        addressProvider.commitSelection()
        showSuggest(2, false)
    }

    private fun openAppSettings(view: View) {
        RuntimePermissionUtils.getInstance().openSettings(this, -1)
    }

    private fun requestNotificationPermission() {
        val hasNotificationsPermission =
            RuntimePermissionUtils.getInstance().hasPermission(
                requireContext(),
                Manifest.permission.POST_NOTIFICATIONS
            )
        // Nothing is requested if the permission is already held; otherwise the answer arrives in
        // onRequestPermissionsResult with code 301.
        if (hasNotificationsPermission) return
        RuntimePermissionUtils.getInstance().requestPermission(
            this,
            Manifest.permission.POST_NOTIFICATIONS,
            301
        )
    }

    private fun saveHistoryAddresses() {
        // Saves every non-null address other than NONE as a new history record.
        for (addr in composingOrderData.addressList) {
            if (addr != null && addr != Address.NONE) {
                AddressHistoryProvider.getInstance()
                    .save(HistoryAddressRec(addr, "", false))
            }
        }
    }

    private fun setAddressToAndShowMainForm(address: Address) {
        // Same guard as confirmAddresses: no pickup means only a message.
        if (selectedAddress == Address.NONE) {
            SnackbarUtils.showMessage(context,
                getString(R.string.frmfrommap_addressnotchoosed))
        } else {
            for (addr in composingOrderData.addressList) {
                val idx = composingOrderData.addressList.indexOf(addr)
                // Keeps indices 0 and 1 and clears the rest. For [A, B, C, D], C (index 2) clears
                // ident 3 and D clears ident 4; the tapped address then replaces the first
                // destination.
                if (idx > 1) {
                    composingOrderData.setAddressByIdent(Address.NONE,
                        composingOrderData.getNthIdent(idx + 1))
                }
            }
            composingOrderData.shrinkAddressMap()
            composingOrderData.setAddressByIdent(address, getToIdent())
            (activity as frmRedirect).openMainWithMap(orderRefId)
            saveHistoryAddresses()
        }
    }

    private fun showSuggest(index: Int, keepFrmFromMapVisible: Boolean) {
        // Saved in the companion so a recreated view can reopen this search. The ident is set
        // before opening, so later result events map back to this slot.
        suggestShowed = StateSuggestShowed(index)
        currentSearchIdent = composingOrderData.getNthIdent(index)
        val frmSuggestAddress =
            addressProvider
                .openSearch("top",
                    SearchModeOne(
                        currentSearchIdent!!
                    ),
                    true
                )
        // Only a frmAddressComment gets this fragment as its target with code 3002, which routes
        // its result to onActivityResult.
        if (frmSuggestAddress is frmAddressComment) {
            frmSuggestAddress.setTargetFragment(this, 3002)
        }
        showFragment(frmSuggestAddress)
    }


    private fun updateRequiredAddressToVisibility() {
        // The cache is filled only when a cost estimate exists. Otherwise the first cached
        // estimate in settings decides, and with none cached the destination counts as optional.
        if (cachedRequiredAddressTo == null) {
            val estimCostInfo = composingOrderData.estimCostInfo
            if (estimCostInfo != null) {
                cachedRequiredAddressTo = estimCostInfo.isRequiredAddressTo()
            }
        }
        val requiredAddressTo = cachedRequiredAddressTo ?: run {
            val priceEstimateArray = controller.settings.cacheEstimCostInfoList
            if (priceEstimateArray.size > 0) {
                priceEstimateArray.first().isRequiredAddressTo
            } else {
                false
            }
        }
        // When a destination is required, the option to continue without one is hidden.
        if (requiredAddressTo) {
            binding.withoutToCard.visibility = View.GONE
        } else {
            binding.withoutToCard.visibility = View.VISIBLE
        }
    }

    private fun updateNearestAutoMarkers() {
        val respCheckOrder: ParamRespCheckOrder? = composingOrderData.respCheckOrder
        if (respCheckOrder != null) {
            val nearestAutos = respCheckOrder.nearestAutos
            if (nearestAutos != null) {
                // Reference comparison: a new list with the same contents is drawn again, the same
                // object is not. The stored list is updated whenever respCheckOrder exists, even
                // to null.
                if (this.nearestAutos !== nearestAutos) {
                    if (respCheckOrder.nearestAutos != null) {
                        val markersHelper1 = markersHelper
                        markersHelper1?.showNearestAutos(respCheckOrder.nearestAutos)
                    }
                }
            }
            this.nearestAutos = nearestAutos
        }
    }

    private fun updateCommentRequestView() {
        setCommentRequestVisible(needRequestComment())
    }

    private fun setCommentRequestVisible(visible: Boolean) {
        if (isAdded) {
            if (visible) {
                binding.imHereButton.visibility = View.VISIBLE
                binding.bottomPanel.visibility = View.GONE
            } else {
                binding.imHereButton.visibility = View.GONE
                binding.bottomPanel.visibility = View.VISIBLE
            }
        }
    }

    private fun needRequestComment(): Boolean {
        return controller.settings.currentConfig.isNeedRequestCommentToAddress
    }

    private fun changeDistrictIfNeeded(nearestDistrict: DistrictInfo?) {
        val oldDistrictSettings = controller.settings.currentConfig.districtInfo
        // The offer appears only when the nearest district differs from both the configured one
        // and the last offered one. With config idx 5 and nearest 7, the dialog shows once; later
        // results of 7 stay silent until another district is offered.
        if (nearestDistrict != null && oldDistrictSettings.idx != nearestDistrict.idx) {
            if (selectedDistrictIdx != nearestDistrict.idx) {
                selectedDistrictIdx = nearestDistrict.idx
                showChangeDistrictDialog(nearestDistrict)
            }
        }
    }

    private fun showEmailConfirmDialog() {
        val title = getString(R.string.frmuserinfo_dialog_email_need_confirm_title)
        // The email is wrapped in a link tag, and fromHtml renders it in the dialog text.
        val msg = getString(R.string.frmuserinfo_dialog_email_need_confirm)
            .format(" <a href=\"\">" + controller.settings.userInfo.userProfile.email + "</a>")
        AlertUtils.createErrorAlert(title, HtmlCompat.fromHtml(msg, HtmlCompat.FROM_HTML_MODE_LEGACY))
            .show(this@frmFromMap.parentFragmentManager, null)
    }

    private fun showChangeDistrictDialog(newDistrict: DistrictInfo) {
        val dialogTitle = getString(R.string.frmfrommap_dialogchange_district_title)
        val dialogMessage = resources.getString(R.string.frmfrommap_dialogchange_district_message)
            .format(newDistrict.name)
        val dialogBtnOkText = getString(R.string.frmfrommap_dialogchange_district_btn_ok)
        // OK saves the new district into the current config and restarts the location search;
        // Cancel has no action.
        val alertFragmentOneButton =
            AlertUtils.newDialogFragment(dialogTitle, dialogMessage,
                DialogBtnData(
                    dialogBtnOkText,
                    action = {
                        val currentConfig = controller.settings.currentConfig
                        currentConfig.districtInfo = newDistrict
                        controller.settings.setAndSaveCurrentConfig(currentConfig)
                        startLocationSearch()
                        println("showOfferChangeDistrict changed")
                    }
                ),
                DialogBtnData(
                    getString(R.string.dialog_button_cancel),
                    null
                )
            )
        alertFragmentOneButton.show(this@frmFromMap.parentFragmentManager, null)
    }

    private fun handleOrderStatus() {
        // isActive comes from the base class; inactive screens skip the check.
        if (!isActive) {
            return
        }
        val currentState =
            controller.sessionHandler.orderService.findOrder(orderRefId)
        if (currentState != null) {
            // TypedCommand states are left alone. A ValueCommand holding a RetryBase is cleared so
            // it is handled once, and a RetryOutcome also refreshes the bonus bar.
            when (val cmd = currentState.state) {
                is TypedCommand -> {}
                is ValueCommand -> {
                    val value = cmd.value
                    if (value != null) {
                        when (value) {
                            is RetryBase -> {
                                currentState.clearState()
                                if (value is RetryOutcome) {
                                    actionBarHolder?.updateBonusBar(false)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun applyAddressSelection(
        finalAddress: Address?,
        isSelectFromAddressOnMapFinished: Boolean,
        keepFrmFromMapVisible: Boolean
    ) {
        addressSelected = true
        // The map-finished flag must be stored before onAddressSelected reads it later in this
        // call chain.
        setSelectFromMapFinished(isSelectFromAddressOnMapFinished)
        // applyAddress returns whether another search step is needed, given whether comments are
        // requested. If it is, the pickup search reopens; otherwise the comment button is hidden
        // and, unless asked to stay, the selection is finished at once.
        val needSuggest = addressProvider.applyAddress(finalAddress, needRequestComment())
        // Pins the current search to the pickup slot, so a later EventUpdateDisplay fills the
        // pickup.
        currentSearchIdent = getFromIdent()
        if (needSuggest) {
            showSuggest(1, keepFrmFromMapVisible)
        } else {
            setCommentRequestVisible(false)

            if (!keepFrmFromMapVisible) {
                onAddressSelected(finalAddress, currentSearchIdent!!)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 3002 is the request code set on frmAddressComment in showSuggest.
        if (requestCode == 3002) {
            handleSuggestResult()
        }
    }

    private fun handleSuggestResult() {
        val finalAddress: Address?
        finalAddress = addressProvider.lastSelectedAddress
        // When applyAddress needs no further step, the last selected address becomes the pickup
        // and the back stack returns to the "top" entry used by openSearch.
        if (!addressProvider.applyAddress(finalAddress, needRequestComment())) {
            val nthIdent = composingOrderData.getNthIdent(1)
            onAddressSelected(addressProvider.lastSelectedAddress, nthIdent)
            popBackStackTo("top")
        }
    }

    private fun getFromIdent(): String {
        return fromIdentLazy.value
    }

    private fun getToIdent(): String {
        return toIdentLazy.value
    }

    protected fun onAddressSelected(selectedAddress: Address?, searchAddressIdent: String) {
        // Null or NullAddress results are ignored, and the selection is not committed either.
        if (selectedAddress == null || selectedAddress is NullAddress) return
        if (searchAddressIdent == getFromIdent()) {
            showAddress(selectedAddress)
            val isSelectFromAddressOnMapFinished =
                composingOrderData.isSelectFromAddressOnMapFinished
            if (isSelectFromAddressOnMapFinished) {
                val addressFrom = composingOrderData.addressFrom
                // The map stays open only when comments are requested, the pickup is not empty,
                // and, for a LimePlaceAddress, it has details (&& binds before ||). Otherwise the
                // flag is cleared and the main form opens.
                val openMap =
                    if (addressFrom.isEmptyAddress ||
                        addressFrom is LimePlaceAddress && !addressFrom.details.hasDetail ||
                        !needRequestComment()
                    ) {
                        false
                    } else {
                        true
                    }

                if (openMap) {
                    defaultAddressMarkerAndPosition(true)
                } else {
                    composingOrderData.isSelectFromAddressOnMapFinished = false

                    (activity as frmRedirect).openMainWithMap(
                        orderRefId
                    )
                    saveHistoryAddresses()
                }
            } else {
                defaultAddressMarkerAndPosition(true)
            }
        } else {
            // Any ident other than the pickup's is treated as the destination.
            setAddressToAndShowMainForm(
                selectedAddress
            )
        }
        // Commits the provider's selection after either branch.
        addressProvider.commitSelection()
    }

    private fun setSelectFromMapFinished(isSelectFromMapFinished: Boolean) {
        composingOrderData.isSelectFromAddressOnMapFinished = isSelectFromMapFinished
    }

    /**
     * A separate subclass lets the sticky lookup in onViewCreated find only events meant for this
     * screen.
     */
    class EventUpdateDisplayFromMap internal constructor(isChoosedAddr: Boolean = false) :
        EventUpdateDisplay(isChoosedAddr)

    companion object {
        /**
         * Static, so shared by all instances and kept across view and fragment recreation within
         * the process.
         */
        private var suggestShowed: StateSuggestShowed? = null
        private var keepSuggestShowed = false

        /** The district last offered to switch to, so the offer is made once. */
        private var selectedDistrictIdx = -1

        /**
         * Sets the one-shot flag that onDestroyView reads and then clears.
         */
        fun setKeepSuggestShowed(keepSuggestShowed: Boolean) {
            Companion.keepSuggestShowed = keepSuggestShowed
        }

        @JvmStatic
        fun newInstance(orderRefId: String): frmFromMap {
            val args = Bundle()
            args.putString("param_order_ref_id", orderRefId)

            val fragment = frmFromMap()
            fragment.arguments = args
            return fragment
        }

        /**
         * Lets other code set or clear the search screen that the next view will reopen.
         */
        fun setSuggestShowed(suggestShowed: StateSuggestShowed?) {
            Companion.suggestShowed = suggestShowed
        }
    }
}

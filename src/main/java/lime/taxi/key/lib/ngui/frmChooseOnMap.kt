/*
 * Lets the user pick an address on a map and sends the choice either into the order being composed
 * or into saved favourites. newInstance packs the back-stack tag, the address ident and the
 * comment flag into one serializable argument, and onCreateView unpacks it, so the fragment has to
 * be created through newInstance. The choose button runs confirmSelection, then
 * proceedWithAddress. When the provider asks for more input, a follow-up screen opens with request
 * code 3002, and its result comes back through restoreLastAddress. Completed paths end in
 * finishWithResult, which pops the back stack to the stored tag and posts display-update events.
 */
package lime.taxi.key.lib.ngui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng

import app.binding.ChooseOnMapBinding

import de.greenrobot.event.EventBus
import java.io.Serializable

import lime.taxi.key.id75.R
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.HistoryAddressRec
import lime.taxi.key.lib.ngui.address.NullAddress
import lime.taxi.key.lib.ngui.address.provider.AddressHistoryProvider
import lime.taxi.key.lib.ngui.suggest.SearchModeOne
import lime.taxi.key.lib.ngui.suggest.comment.frmAddressComment
import lime.taxi.key.lib.ngui.utils.SnackbarUtils
import lime.taxi.key.lib.ngui.utils.debounce.setDebouncedClickListener
import lime.taxi.key.lib.service.task.HistoryFetchTask
import lime.taxi.taxiclient.webAPIv2.AutoInfo
import lime.taxi.taxiclient.webAPIv2.Point

internal class frmChooseOnMap : frmFromMapBase() {
    private lateinit var binding: ChooseOnMapBinding

    /**
     * Tag of the back-stack entry to return to when finishing; it is set in onCreateView before
     * any other use.
     */
    private lateinit var backStackTag: String
    /**
     * Ident of the order address being edited; the value ident_favorite sends the result to
     * favourites instead of the order.
     */
    private var searchAddressIdent: String? = null
    private var needComment: Boolean = false
    /**
     * Last nearest-autos list drawn on the map. It is compared by identity so markers are redrawn
     * only when the order data hands over a new list instance.
     */
    private var nearestAutos: List<AutoInfo>? = null

    /**
     * Marks the address as chosen and hands it to the provider. When applyAddress returns true, a
     * follow-up search screen opens instead of saving right away.
     */
    private fun proceedWithAddress(address: Address) {
        addressSelected = true

        // Если услуга требует добавления комментария - открыть форму добавления комментария
        if (addressProvider.applyAddress(address, needComment)) {
            // FragmentParam holds searchAddressIdent as a non-null String, so the !! holds once
            // onCreateView has run.
            val destinationFragment = addressProvider.openSearch(backStackTag, SearchModeOne(searchAddressIdent!!), false)
            if (destinationFragment is frmAddressComment) {
                // onActivityResult matches request code 3002 and then saves the address the
                // provider last kept as selected.
                destinationFragment.setTargetFragment(this@frmChooseOnMap, 3002)
            }
            showFragment(destinationFragment)
        } else {
            restoreLastAddress()
        }
    }

    /**
     * Runs on every change to the order being composed and refreshes the nearest-car markers.
     */
    fun onEventMainThread(event: ComposingOrderData.ComposingOrderChangedEvent) {
        updateNearestAutos()
    }

    fun onEventMainThread(event: EventAddFavoriteAddress?) {
        saveFavoriteAddress(addressProvider.lastSelectedAddress)
    }

    /**
     * Saves the provider's last selected address. In the favourite flow it goes to favourites;
     * otherwise it goes to history and into the order slot named by searchAddressIdent, and the
     * screen closes.
     */
    private fun restoreLastAddress() {
        if ("ident_favorite" == searchAddressIdent) {
            saveFavoriteAddress(addressProvider.lastSelectedAddress)
        } else {
            val address = addressProvider.lastSelectedAddress
            saveAddressToHistory(address)

            // сохраняем указанный адрес и возвращаемся назад
            finishWithResult()
        }
    }

    /**
     * favoriteName decides the case. A known name re-saves an existing favourite under that name.
     * No name means the address is stored as selected and a description screen is shown, so this
     * path does not close the screen.
     */
    private fun saveFavoriteAddress(address: Address?) {
        val historyAddress = addressProvider.favoriteName

        when {
            // Если не задан адрес
            address == null -> {
                finishWithResult()
            }
            // Если задан тэг - это уже существующий адрес, сохраняем с тэгом
            historyAddress != null -> {
                AddressHistoryProvider.getInstance().save(HistoryAddressRec(address, historyAddress, true))

                addressProvider.commitSelection()

                finishWithResult()
            }
            // Новый адрес? Придется ввести название
            else -> {
                addressProvider.setSelectedAddress(address)
                showFragment(frmAddressDescription.newInstance("favorite_address"))
            }
        }
    }

    /**
     * Clears cached redirect state and pops back to backStackTag. It then posts a plain update
     * event and a sticky one, so a map screen that subscribes later still receives it.
     */
    private fun finishWithResult() {
        frmRedirect.clearCachedState()
        val activity = activity as frmRedirect?
        activity!!.popBackStackTo(backStackTag)
        EventBus.getDefault().post(EventUpdateDisplay(true))
        EventBus.getDefault().postSticky(frmFromMap.EventUpdateDisplayFromMap(true))
    }

    private fun confirmSelection() {
        // NOT_CHOSEN is compared by reference as a sentinel instance, so an equal-looking address
        // object would not match it.
        if (selectedAddress === Address.NOT_CHOSEN) {
            SnackbarUtils.showMessage(requireContext(), getString(R.string.frmfrommap_addressnotchoosed))
            return
        }
        proceedWithAddress(selectedAddress)
    }

    /**
     * Centres the map on the order's stored address for this ident and falls back to the device's
     * last known location. With neither available, the markers are cleared. Favourite mode never
     * uses a stored order address.
     */
    override fun defaultAddressMarkerAndPosition(clearSelection: Boolean) {
        val addr = if (searchAddressIdent != null && "ident_favorite" != searchAddressIdent) {
            composingOrderData.getAddressByIdent(searchAddressIdent)?.address
        } else {
            null
        }

        val defaultPoint = addr?.point ?: controller.lastLocation?.let {
            Point(it.latitude, it.longitude)
        }

        if (defaultPoint != null) {
            mapView.getMapAsync { mapboxMap ->
                cameraMovePending = false
                mapboxMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(defaultPoint.lat, defaultPoint.lon), DEFAULT_ZOOM.toDouble()))
            }
        } else {
            cameraMovePending = false
            markersHelper?.clearMarkers()
        }
    }

    /**
     * Writes the address to history and into the composing order under searchAddressIdent.
     */
    private fun saveAddressToHistory(addressRec: Address) {
        AddressHistoryProvider.getInstance().save(HistoryAddressRec(addressRec))
        composingOrderData.setAddressByIdent(addressRec, searchAddressIdent)
    }

    private fun updateNearestAutos() {
        val checkOrder = composingOrderData.respCheckOrder ?: return

        if (checkOrder.nearestAutos != null && nearestAutos !== checkOrder.nearestAutos) {
            checkOrder.nearestAutos?.let { autos -> markersHelper?.showNearestAutos(autos) }
        }

        // Stored even when null, so any later non-null list counts as new and gets drawn.
        nearestAutos = checkOrder.nearestAutos
    }

    /**
     * Travels in the arguments bundle as a Serializable under the key param.
     */
    private class FragmentParam(val backStackTag: String,
                                val searchAddressIdent: String,
                                val isNeedComment: Boolean) : Serializable

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // результат формы комментария к адресу
        if (3002 == requestCode) {
            restoreLastAddress()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val params = arguments
        // Missing arguments mean the fragment was not built through newInstance. Failing here
        // stops the lateinit backStackTag from staying unset.
        if (params == null || !params.containsKey("param")) {
            throw IllegalStateException("params not found")
        }

        val fragmentParam = params.get("param") as FragmentParam? ?: throw IllegalStateException("params is null")

        backStackTag = fragmentParam.backStackTag
        searchAddressIdent = fragmentParam.searchAddressIdent
        needComment = fragmentParam.isNeedComment

        binding = ChooseOnMapBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cameraMovePending = false
        binding.currentLocationButton.setDebouncedClickListener { this.startLocationSearch() }

        showAddressItem(notFound)

        binding.chooseButton.setDebouncedClickListener { confirmSelection() }
        runTask(HistoryFetchTask())
    }

    override fun onResume() {
        super.onResume()

        (if (searchAddressIdent != null && "ident_favorite" != searchAddressIdent) {
            composingOrderData.getAddressByIdent(searchAddressIdent)?.address
        } else {
            null
        }).let { address ->
            if (address is NullAddress) {
                return@let
            }

            showAddress(address)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(backStackTag: String, searchAddressIdent: String, needComment: Boolean): frmChooseOnMap {

            val msg = FragmentParam(backStackTag, searchAddressIdent, needComment)
            val bundle = Bundle().apply {
                putSerializable("param", msg)
            }

            return frmChooseOnMap().apply {
                arguments = bundle
            }
        }
    }
}

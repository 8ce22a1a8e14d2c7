/*
 * Lets the user pick a pickup address by panning a Mapbox map, combining device location, reverse
 * geocoding and address history. A touch release followed by a 300 ms pause starts a reverse
 * geocode of the map center with a ReverseGeocodeTask, which can fall back to a
 * MapPointAddressTask; onTaskResult routes each result by its request code. Location detection
 * runs a LocationDetectTask and retries every 3 seconds while no address is chosen and the
 * fragment is visible. Every outcome goes through showAddress, which updates selectedAddress, the
 * address widget, the progress bar and the back-button fade, and calls the subclass hooks. While
 * resumed, order parameters are rechecked periodically.
 */
package lime.taxi.key.lib.ngui

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import lime.taxi.key.id75.R
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.dao.Settings
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.DisplayAddress
import lime.taxi.key.lib.ngui.address.IAddressListItem
import lime.taxi.key.lib.ngui.address.LimeAddress
import lime.taxi.key.lib.ngui.address.MapAddress
import lime.taxi.key.lib.ngui.address.provider.AddressHistoryProvider
import lime.taxi.key.lib.ngui.address.provider.AddressProvider
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress
import lime.taxi.key.lib.ngui.utils.LocationSettings
import lime.taxi.key.lib.ngui.utils.MapWithMarkersHelper
import lime.taxi.key.lib.ngui.utils.RuntimePermissionUtils
import lime.taxi.key.lib.ngui.widgets.AddressInfoFrmFromMapWidget
import lime.taxi.key.lib.service.order.OrderManager
import lime.taxi.key.lib.service.task.LocationDetectTask
import lime.taxi.key.lib.service.task.MapPointAddressTask
import lime.taxi.key.lib.service.task.ReverseGeocodeTask
import lime.taxi.key.lib.utils.MapUtils
import lime.taxi.taxiclient.webAPIv2.Point
import lime.taxi.taxiclient.webAPIv2.SerializedEmptyAddress

/**
 * Subclasses react through the open hooks below. The base class owns the map listeners, the
 * location flow and three main-looper handlers, kept separate so that clearing one kind of
 * callback leaves the others pending.
 */
abstract class frmFromMapBase : AbstractBaseMapFragment() {

    protected lateinit var llAddressInfoWidget: AddressInfoFrmFromMapWidget
    private lateinit var ivCurrentFromMap: ImageView

    protected var mapboxMap: MapboxMap? = null
    /**
     * Set only when the user lifts a finger from the map; each programmatic camera move clears it
     * first, so the camera-change events that move causes start no address lookup.
     */
    protected var cameraMovePending: Boolean = false
    /**
     * Once true, onLocationResult ignores results. Any map touch or found address sets it, and
     * only startLocationSearch clears it.
     */
    protected var addressSelected: Boolean = false
    protected var markersHelper: MapWithMarkersHelper? = null
    private var locationManager: LocationManager? = null

    protected var displayedAddress: Address? = null
    private var addressAnimator: ValueAnimator? = null
    /**
     * Never holds the NOT_SUPPORTED_ADDRESS placeholder, because showAddress stores NULL_ADDRESS
     * in its place.
     */
    protected var selectedAddress: Address = Address.NULL_ADDRESS
        private set

    /**
     * Code of the latest task of each kind; a result with a different code is ignored, so a
     * superseded lookup cannot overwrite a newer address.
     */
    private var locationRequestCode: Int = -999
    private var nearbyRequestCode: Int = -999
    private var addressRequestCode: Int = -999

    /**
     * Carries only the 3-second location retry and is cleared in onPause and onStop, which ends
     * the retry loop.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Lazy, so requireActivity is called at first use rather than at construction, when no
     * activity is attached yet.
     */
    private val locationSettingsLazy: Lazy<LocationSettings> = lazy {
        LocationSettings(this.requireActivity(), this)
    }
    private val addressProviderLazy: Lazy<AddressProvider> = lazy {
        controller.settings.addressProvider
    }

    private val mapChangeListener: MapView.OnCameraDidChangeListener = MapView.OnCameraDidChangeListener { changed ->
        this.handleMapMoved(changed)
    }

    private val mapMoveListener: MapView.OnCameraWillChangeListener = MapView.OnCameraWillChangeListener {
        this.handleMapScrollStart()
    }

    /**
     * Placeholder for a map point that yields no address at all. It has no point, renders the
     * not-found and district-not-supported texts and resolves to itself. It serializes to an empty
     * SerializedEmptyAddress and throws IllegalStateException when asked for a stored form.
     * showAddress recognizes it by identity.
     */
    private val NOT_SUPPORTED_ADDRESS: Address = object : Address {
        override val point: Point? = null

        override val isNotSupported: Boolean = true

        override val displayAddress: DisplayAddress
            get() = DisplayAddress(
                R.drawable.ic_place_grey600_24dp,
                "",
                this@frmFromMapBase.getString(R.string.frmfrommap_addressnotfound),
                this@frmFromMapBase.getString(R.string.frmfrommap_districtnotsupported),
                ""
            )

        fun failStore(): Nothing {
            throw IllegalStateException()
        }

        fun markResolved(): Address = this

        override fun resolve(): Address {
            markResolved()
            return this
        }

        override fun toStoreSerialized(): StoreSerializedAddress = failStore()

        override fun toSerializedEmpty(): SerializedEmptyAddress = SerializedEmptyAddress()

        override fun toString(): String = "NotSupportedAddress: []"
    }

    /**
     * Called after onStart obtains the LocationManager, and after every answer to permission
     * request 201, even a denial, when locationManager may still be null.
     */
    protected open fun onLocationManagerReady() {}

    /**
     * Runs after every debounced address update, whether or not a lookup was started.
     */
    protected open fun onScheduledUpdateDone() {}

    /**
     * onAddressChanged runs on every change in showAddress, including the searching and not-found
     * states; onBeforeAddressShown runs only for a real address, right after it.
     */
    protected open fun onBeforeAddressShown() {}

    protected open fun onAddressChanged(address: Address) {}

    /**
     * Shows the address; null means the address search is in progress
     */
    protected fun showAddress(o: Address?) {
        var o: Address? = o
        // Compared with equals, so showing the same address twice does nothing and the animators
        // are not restarted.
        if (o == displayedAddress) return
        displayedAddress = o
        // Ending the running fade puts the back button in that fade's end state before the
        // opposite fade starts.
        addressAnimator?.end()

        var secondLine: String? = null

        // Only a LimeAddress carries the organization line; for other types secondLine stays null,
        // which later selects the title/subtitle path.
        if (o is LimeAddress) {
            secondLine = (o as LimeAddress?)!!.extra!!.secondLineOrgs
        }

        // Null means searching: the selection is cleared, the progress bar is shown and the back
        // button fades out.
        if (o == null) {
            selectedAddress = Address.NULL_ADDRESS
            onAddressChanged(selectedAddress)
            showAddressItem(searching)

            mapHolder.getProgressBar().visibility = View.VISIBLE
            addressAnimator = animSearchAdrStart
            addressAnimator!!.start()
            return
        } else {
            // Any result hides the progress bar and fades the back button in. The two placeholder
            // addresses then show their fixed items and return without setting addressSelected.
            mapHolder.getProgressBar().visibility = View.GONE
            addressAnimator = animSearchAdrEnd
            addressAnimator!!.start()
            if (o === NOT_SUPPORTED_ADDRESS) {
                selectedAddress = Address.NULL_ADDRESS
                onAddressChanged(selectedAddress)
                showAddressItem(notSupported)
                return
            } else if (o === Address.NULL_ADDRESS) {
                selectedAddress = o
                onAddressChanged(selectedAddress)
                showAddressItem(notFound)
                return
            }
        }
        // For a real address, when resumed with an OrderManager state, scheduleOrderCheck rechecks
        // composingOrderData at once and restarts the 6000 ms cycle.
        addressSelected = true
        selectedAddress = o
        onAddressChanged(selectedAddress)
        onBeforeAddressShown()

        scheduleOrderCheck()

        // A map point without a title is rebuilt with its icon, subtitle and extra text kept and
        // the other two fields blanked, so the subtitle alone describes it.
        if (o is MapAddress && selectedAddress.displayAddress.title.isNullOrEmpty()) {
            val resolvedAddr: DisplayAddress = DisplayAddress(
                selectedAddress.displayAddress.icon,
                "",
                selectedAddress.displayAddress.subtitle,
                "",
                selectedAddress!!.displayAddress.extraText
            )
            showAddressItem(resolvedAddr)
        } else {
            val address = selectedAddress.displayAddress
            showAddressItem(address)

            // A non-empty organization line that differs from extra.secondLine replaces the
            // subtitle in the widget. The cast holds because secondLine is set only for a
            // LimeAddress. Either call overwrites what showAddressItem just set.
            if (!secondLine.isNullOrEmpty() && secondLine != (o as LimeAddress?)!!.extra!!.secondLine) {
                llAddressInfoWidget.setAddressInfo(
                    selectedAddress!!.displayAddress.title ?: "",
                    requireNotNull(secondLine)
                )
            } else {
                llAddressInfoWidget.setAddressInfo(
                    selectedAddress!!.displayAddress.title ?: "",
                    selectedAddress!!.displayAddress.subtitle ?: ""
                )
            }
        }
    }

    /**
     * Read from the session on each access, never cached.
     */
    protected val composingOrderData: ComposingOrderData
        get() = controller.sessionHandler.composingOrderData

    /**
     * Any touch counts as a manual choice and stops location results from moving the map. Dragging
     * cancels a pending lookup and shows searching; lifting the finger marks the move as user-made
     * and starts the 300 ms debounce. Returning false lets the MapView still receive the event and
     * pan.
     */
    private fun handleMapTouch(v: View, event: MotionEvent): Boolean {
        addressSelected = true
        when (event.action) {
            (android.view.MotionEvent.ACTION_MOVE) -> {
                cancelPendingCallbacks()
                showAddress(null)
            }
            (android.view.MotionEvent.ACTION_UP) -> {
                cameraMovePending = true
                scheduleAddressUpdate()
            }
        }
        return false
    }

    /**
     * LOCATION LISTENER<br></br>
     *
     * @param task location detect task with completed ready result
     */
    private fun onLocationResult(task: LocationDetectTask) {
        ErrorLogger.log()
        // A pending debounced map lookup is cancelled so it cannot replace this result.
        cancelPendingCallbacks()
        // A manual or earlier choice wins: the result is dropped entirely, retry included.
        if (addressSelected) return
        val adResult = task.state
        when (adResult) {
            // With no location provider, the first entry of the address history is shown instead,
            // read on a background thread; addressSelected is set first, so no retry follows.
            LocationDetectTask.DetectState.FAIL_NO_PROVIDER -> {
                addressSelected = true;
                Thread() {
                    fetchLastAddressInBackground()
                }.start()
            }
            LocationDetectTask.DetectState.UNKNOWN -> {}
            // Coordinates could not be obtained: the not-found item is shown, and because
            // addressSelected stays false the retry below is scheduled.
            LocationDetectTask.DetectState.FAIL_NO_COORD -> {
                showAddress(Address.NULL_ADDRESS)
            }
            // Only coordinates are known, so the camera eases there. MapWithMarkersHelper derives
            // the zoom from the fix's accuracy and latitude. cameraMovePending is cleared so this
            // move starts no reverse geocode; the not-found item stays and a retry follows.
            LocationDetectTask.DetectState.FOUND_LOCATION -> {
                val loc = controller.lastLocation
                val map = mapboxMap
                if (map != null && loc != null) {
                    showAddress(Address.NULL_ADDRESS)
                    cameraMovePending = false
                    val newZoom: Float = MapWithMarkersHelper.zoomForAccuracy(mapView, DEFAULT_ZOOM, loc.accuracy, loc.latitude)
                    val latLng = LatLng(loc.latitude, loc.longitude)
                    map.easeCamera(CameraUpdateFactory.newLatLngZoom(latLng, newZoom.toDouble()), ANIMATION_DURATION)
                }
            }
            // An address was found: it is shown and the camera eases to it at DEFAULT_ZOOM over
            // ANIMATION_DURATION ms.
            LocationDetectTask.DetectState.FOUND_ADDRESS_NEAREST, LocationDetectTask.DetectState.FOUND_ADDRESS_EXACT -> {
                addressSelected = true
                showAddress(task.address)
                val pt = task.address.point
                val map = mapboxMap
                if (map != null && pt != null) {
                    cameraMovePending = false
                    val latLng = LatLng(pt.lat, pt.lon)
                    map.easeCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM.toDouble()), ANIMATION_DURATION)
                }
            }
        }
        // After UNKNOWN, FAIL_NO_COORD or FOUND_LOCATION the task runs again in 3000 ms, unless an
        // address is chosen or the fragment is hidden in the meantime.
        if (!addressSelected) {
            // повторно запрашиваем
            mainHandler.postDelayed({
                retryLocationIfPending()
            }, 3000)
        }
    }

    private fun retryLocationIfPending() {
        if (addressSelected || !isVisible) return
        requestLocationTask()
    }

    /**
     * Runs off the main thread and hands the result back through runOnUiThread; if the fragment
     * has no activity by then, nothing is shown. An empty history gives NULL_ADDRESS, which is
     * shown as not found.
     */
    private fun fetchLastAddressInBackground() {
        val res =
            if (AddressHistoryProvider.getInstance().history.size > 0)
                AddressHistoryProvider.getInstance().history[0].toAddress()
            else
                Address.NULL_ADDRESS
        activity?.runOnUiThread {
            showAddressOnUi(res)
        }
    }

    private fun showAddressOnUi(addr: Address?) {
        showAddress(addr)
    }

    /**
     * A nearby address moves the camera to it without changing zoom. NULL_ADDRESS instead starts a
     * MapPointAddressTask for the same point, and onTaskResult handles its result.
     */
    private fun onNearbyAddressResult(task: ReverseGeocodeTask) {
        val address: Address = task.result
        if (address !== Address.NULL_ADDRESS) {
            showAddress(address)
            val pt = address.point
            val map = mapboxMap
            if (map != null && pt != null) {
                cameraMovePending = false
                val latLng = LatLng(pt.lat, pt.lon)
                map.animateCamera(CameraUpdateFactory.newLatLng(latLng))
            }
        } else
            addressRequestCode = runTask(MapPointAddressTask(task.point))
    }

    /**
     * These items are built lazily because getString needs an attached fragment; each is created
     * once and then reused.
     */
    private val searchingLazy: Lazy<IAddressListItem> = lazy {
        getIAddressListItemImpl(R.drawable.ic_search_24dp, "", "", "")
    }

    private val notFoundLazy: Lazy<IAddressListItem> = lazy {
        val title = this.getString(R.string.frmfrommap_addressnotfound)
        val subtitle = this.getString(R.string.frmfrommap_addresstrysearchnear)
        getIAddressListItemImpl(R.drawable.ic_information_outline, title, subtitle, "")
    }

    private val notSupportedLazy: Lazy<IAddressListItem> = lazy {
        val title = this.getString(R.string.frmfrommap_addressnotfound)
        val subtitle = this.getString(R.string.frmfrommap_districtnotsupported)
        getIAddressListItemImpl(R.drawable.ic_information_outline, title, subtitle, "")
    }

    private val notSupported: IAddressListItem
        get() {
            return notSupportedLazy.value
        }

    private val searching: IAddressListItem
        get() {
            return searchingLazy.value
        }

    protected val notFound: IAddressListItem
        get() {
            return notFoundLazy.value
        }

    /**
     * Every camera change reaches here, but scheduleAddressUpdate goes on only when a touch
     * release set cameraMovePending, so programmatic moves are ignored.
     */
    private fun handleMapMoved(changed: Boolean) {
        scheduleAddressUpdate()
    }

    /**
     * The start of a camera move cancels the pending lookup, so the lookup runs only 300 ms after
     * the last movement stops.
     */
    private fun handleMapScrollStart() {
        cancelPendingCallbacks()
    }

    private fun getIAddressListItemImpl(iconRes: Int, titleText: String, subtitleText: String, detailsText: String): IAddressListItem {
        return object : IAddressListItem {
            override fun getIcon(): Int? = iconRes

            override fun getTitle(): String = titleText

            override fun getSubtitle(): String = subtitleText

            override fun getDescription(): String = detailsText
        }

    }

    /**
     * Откладывает обновление адреса<br></br>
     * вызываем при остановке перемещения по карте
     */
    private fun scheduleAddressUpdate() {
        // Each call restarts the 300 ms timer, so a burst of camera events yields a single lookup.
        cancelPendingCallbacks()
        if (!cameraMovePending) return
        showAddress(null)
        addressHandler.postDelayed({ runScheduledAddressUpdate() }, (300).toLong())
    }

    private fun runScheduledAddressUpdate() {
        // A hidden fragment skips the lookup, but the subclass hook still runs.
        if (isVisible) {
            searchAddressesAroundCenter()
        }
        onScheduledUpdateDone()
    }

    private fun getLocationSettings(): LocationSettings = locationSettingsLazy.value

    private fun stopLocationUpdates() {
        locationManager?.removeUpdates(controller.locationListener)
    }

    private fun cancelPendingCallbacks() {
        // Clears only addressHandler; the location retry and the order check stay pending.
        addressHandler.removeCallbacksAndMessages(null)
    }

    private val addressHandler: Handler = Handler(Looper.getMainLooper())

    private fun setupMap(map: MapboxMap, selectMarker: Boolean) {
        defaultAddressMarkerAndPosition(selectMarker)
        // Caps zoom at 17, one level above DEFAULT_ZOOM.
        map.setMaxZoomPreference(17.0)
        val settings = map.uiSettings
        MapUtils.disableMapUiControls(settings)
    }

    private fun onStyleLoaded(map: MapboxMap, it: Style) {
        setupMap(map, true)
    }

    private fun onMapReady(mapView: MapView, map: MapboxMap) {
        try {
            // From here on, results that check mapboxMap can move the camera, even while the style
            // is still loading.
            this.mapboxMap = map

            // When there is no style yet, the style is loaded first and setup runs in its
            // callback with selectMarker true; otherwise setup runs at once without it.
            if (map.style == null) {
                val styleUrl = mapView.resources.getString(R.string.mapbox_lime_styleUrl)
                map.setStyle(styleUrl) { onStyleLoaded(map, it) }
                //we'll configure map in callback
            } else {
                setupMap(map, false)
            }
        } catch (e: IllegalStateException) {
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Request code 1000 with RESULT_OK restarts the location search; any other code or
            // result is only passed to super.
            1000 -> {
                if (resultCode == Activity.RESULT_OK) {
                    startLocationSearch()
                }
            }
        }
    }

    // PERMISSIONS
    protected fun startLocationSearch() {
        // Missing fine-location permission starts request 201, and the search goes on without
        // waiting for the answer.
        if (!hasLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION, 201)
        }
        ErrorLogger.log()
        // With location unavailable, the settings dialog is shown and the search stops here,
        // leaving the current address in place.
        if (!LocationDetectTask.isLocationAvailable()) {
            getLocationSettings().showSettingsDialog()
            return
        }
        // Re-enables location results, shows searching and starts detection.
        addressSelected = false
        showAddress(null)
        requestLocationTask()
    }

    private fun requestLocationPermission(perm: String, requestCode: Int) {
        RuntimePermissionUtils.getInstance().requestPermission(this, perm, requestCode)
    }

    private fun hasLocationPermission(perm: String): Boolean {
        return RuntimePermissionUtils.getInstance().hasPermission(requireContext(), perm)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Both permission requests use code 201. On a grant the LocationManager is created and
        // updates start.
        if (requestCode == 201) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationManager = ClientApplication.getInstance().getSystemService(Context.LOCATION_SERVICE) as LocationManager
                requestLocationUpdates()
            }
            onLocationManagerReady()
        }
    }

    // SERVICES
    override fun onResume() {
        super.onResume()
        // False means no LocationManager yet or no enabled provider. The settings dialog then
        // appears at most once per 6 × 60 × 60 × 1000 = 21,600,000 ms, because
        // lastShowGeoWarningTime moves forward only when the dialog is shown.
        if (!requestLocationUpdates()) {
            val t = System.currentTimeMillis()
            val diff = t - controller.settings.lastShowGeoWarningTime
            if (diff > 6 * 60 * 60 * 1000)
            // если прошло больше 6 часов
            {
                controller.settings.lastShowGeoWarningTime = t
                getLocationSettings().showSettingsDialog()
            }
        }

        scheduleOrderCheck()
    }

    @SuppressLint("MissingPermission")
    protected fun requestLocationUpdates(): Boolean {
        ErrorLogger.log()
        // Registers controller.locationListener on each enabled provider with zero time and
        // distance thresholds. A non-null last GPS fix replaces the network one, and the result,
        // possibly null, goes to updateLastKnownLocation. Returns true if at least one provider
        // was enabled.
        var res = false
        val lm = locationManager
        if (lm != null) {
            var loc: Location? = null
            if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                lm.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    0,
                    0f,
                    controller.locationListener
                )
                loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                res = true
            }
            if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0f, controller.locationListener)
                val gpsLoc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                if (gpsLoc != null)
                    loc = gpsLoc
                res = true
            }
            controller.updateLastKnownLocation(loc)
        }
        return res
    }

    // PERMISSIONS, SERVICES
    override fun onStart() {
        super.onStart()
        // With the permission already held, setup runs now; otherwise it waits for
        // onRequestPermissionsResult.
        if (hasLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION))
            setupOnStartWORequestPermission()
        else
            requestLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION, 201)
    }

    private fun setupOnStartWORequestPermission() {
        locationManager = ClientApplication.getInstance().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        onLocationManagerReady()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onDestroyView() {
        // Undoes onViewCreated: listeners are detached, the widgets are hidden and the back button
        // is reset to full alpha after whatever state the fades left.
        super.onDestroyView()
        markersHelper?.clear()
        markersHelper = null
        mapboxMap = null
        mapView.setOnTouchListener(null)
        mapView.removeOnCameraDidChangeListener(mapChangeListener)
        mapView.removeOnCameraWillChangeListener(mapMoveListener)
        llAddressInfoWidget.visibility = View.GONE
        ivCurrentFromMap.visibility = View.GONE
        addressAnimator?.end()
        mapHolder.getBackButton().run {
            alpha = 1f
            visibility = View.GONE
        }
        mapHolder.getProgressBar().visibility = View.GONE
    }

    override fun onStop() {
        super.onStop()
        // Stops the location retry and the location listener. A pending address lookup instead
        // checks isVisible when it fires.
        mainHandler.removeCallbacksAndMessages(null)
        stopLocationUpdates()
    }

    private fun searchAddressesAroundCenter() {
        // Each lookup consumes the pending flag, so one user move yields at most one
        // ReverseGeocodeTask.
        if (!cameraMovePending) return
        if (mapboxMap == null) {
            return
        }
        ErrorLogger.log()
        cameraMovePending = false
        mapboxMap?.let { map ->

            val center = map.cameraPosition.target ?: run {
                showAddress(Address.NULL_ADDRESS)
                return
            }

            // The search radius in km is a quarter of the visible width, floored at
            // CLOSEST_RANGE_SEARCH_KM. For example, 1080 px at 2 m/px gives 2160 m, and 2160 /
            // 4000 = 0.54 km.
            val r = map.projection.getMetersPerPixelAtLatitude(center.latitude)
            var range = Math.max(((mapView.width * r) / 4000).toDouble(), Settings.CLOSEST_RANGE_SEARCH_KM.toDouble())
            nearbyRequestCode = runTask(ReverseGeocodeTask(center, range))
        }
    }

    protected val addressProvider: AddressProvider
        get() {
            return addressProviderLazy.value
        }

    /**
     * Задает позицию карты по выбранному адресу, если у адреса нет точки - убирает маркеры
     *
     * @param useAnimation изменять позицию с анимацией или без
     */
    protected open fun defaultAddressMarkerAndPosition(useAnimation: Boolean = false) {
        // With a point, the camera goes there at DEFAULT_ZOOM, by animateCamera or by easeCamera
        // over ANIMATION_DURATION; with no point, the markers are cleared. cameraMovePending is
        // cleared in both cases, so no lookup follows.
        val pt: Point? = selectedAddress.point
        if (pt != null) {
            mapView.getMapAsync {
                cameraMovePending = false
                if (useAnimation) {
                    it.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(pt.lat, pt.lon), DEFAULT_ZOOM.toDouble()))
                } else {
                    it.easeCamera(CameraUpdateFactory.newLatLngZoom(LatLng(pt.lat, pt.lon), DEFAULT_ZOOM.toDouble()), ANIMATION_DURATION)
                }
            }
        } else {
            cameraMovePending = false
            markersHelper?.clearMarkers()
        }

    }

    private val animSearchAdrStartLazy: Lazy<ValueAnimator> = lazy {
        // Fades the back button from opaque to transparent in 250 ms while searching, then removes
        // it from layout.
        val result: ValueAnimator = ObjectAnimator.ofFloat(1.0f, 0.0f)
        result.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mapHolder.getBackButton().visibility = View.GONE
            }
        })
        result.duration = 250
        result.addUpdateListener { animation -> mapHolder.getBackButton().alpha = animation.animatedValue as Float }
        result
    }

    private val animSearchAdrStart: ValueAnimator
        get() {
            return animSearchAdrStartLazy.value
        }

    private val animSearchAdrEndLazy: Lazy<ValueAnimator> = lazy {
        // Makes the back button visible at the start, then fades it in over 500 ms when a result
        // arrives.
        val result: ValueAnimator = ObjectAnimator.ofFloat(0.0f, 1.0f)
        result.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                mapHolder.getBackButton().visibility = View.VISIBLE
            }

        })
        result.duration = 500
        result.addUpdateListener { animation -> mapHolder.getBackButton().alpha = animation.animatedValue as Float }
        result
    }

    private val animSearchAdrEnd: ValueAnimator
        get() {
            return animSearchAdrEndLazy.value
        }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        llAddressInfoWidget = mapHolder.getAddressInfoWidget2()
        llAddressInfoWidget.visibility = View.VISIBLE
        ivCurrentFromMap = mapHolder.getMenuButton()
        ivCurrentFromMap.visibility = View.VISIBLE
        mapHolder.getBackButton().visibility = View.VISIBLE
        // Touch, will-change and did-change listeners drive the debounced lookup; all three are
        // removed in onDestroyView.
        mapView.setOnTouchListener { v, event -> handleMapTouch(v, event) }
        mapView.addOnCameraDidChangeListener(mapChangeListener)
        mapView.addOnCameraWillChangeListener(mapMoveListener)

        markersHelper = MapWithMarkersHelper(mapView)
        // Until onMapReady runs, mapboxMap is null and results skip their camera moves.
        mapView.getMapAsync { onMapReady(mapView, it) }

    }

    /**
     * The host activity must be a frmRedirect; otherwise the cast throws ClassCastException.
     */
    protected fun popBackStackTo(backStackTag: String) {
        (activity as frmRedirect).popBackStackTo(backStackTag)
    }

    protected fun showAddressItem(item : IAddressListItem) {
        // A null title or subtitle is shown as an empty string.
        llAddressInfoWidget.setAddressInfo((item.title ?: ""), item.subtitle ?: "")
    }

    override fun onTaskResult(resultCode: Int, task: Runnable) {
        // While not added, every result is dropped, including the call to super.onTaskResult.
        if (!isAdded)
            return
        // A result is handled only when its request code matches the latest task of its kind;
        // every result, handled or not, then goes to super.
        if (task is LocationDetectTask && resultCode == locationRequestCode) {
            onLocationResult(task)
        }
        if (task is ReverseGeocodeTask) {
            if (resultCode == nearbyRequestCode) {
                onNearbyAddressResult(task)
            }
        }
        if (task is MapPointAddressTask) {
            if (resultCode == addressRequestCode) {
                val address = task.result
                // A MapPointAddressTask that also finds nothing ends the chain with the
                // not-supported placeholder.
                if (address !== Address.NULL_ADDRESS) {
                    showAddress(address)
                    val pt = task.result.point
                    val map = mapboxMap

                    if (map != null && pt != null) {
                        cameraMovePending = false
                        map?.animateCamera(CameraUpdateFactory.newLatLng(LatLng(pt.getLat(), pt.getLon())))
                    }
                } else {
                    showAddress(NOT_SUPPORTED_ADDRESS)
                }
            }
        }
        super.onTaskResult(resultCode, task)
    }

    private fun checkOrderAgain() {
        // Stops the 6000 ms cycle once the fragment is no longer resumed, since onPause does not
        // clear orderTimeoutHandler.
        if (isResumed) {
            scheduleOrderCheck()
        }
    }

    private fun scheduleOrderCheck() {
        ErrorLogger.log()
        // While resumed and the order state is OrderManager, order parameters are rechecked
        // every 6000 ms. Clearing the handler first keeps at most one check pending.
        if (isResumed && controller.sessionHandler.state is OrderManager) {
            orderTimeoutHandler.removeCallbacksAndMessages(null)
            composingOrderData.checkOrderParamsAsync()
            orderTimeoutHandler.postDelayed({ checkOrderAgain() }, (6000).toLong())
        }
    }

    override fun onPause() {
        super.onPause()
        // Only the location retry is cancelled here; the order cycle ends through the isResumed
        // test in checkOrderAgain.
        mainHandler.removeCallbacksAndMessages(null)
    }

    protected fun requestLocationTask() {
        // Cancels pending map lookups and refreshes location updates and the last known location,
        // then starts a LocationDetectTask and records its code for onTaskResult.
        ErrorLogger.log()
        cancelPendingCallbacks()
        requestLocationUpdates()
        locationRequestCode = runTask(LocationDetectTask())
    }

    private val orderTimeoutHandler: Handler = Handler(Looper.getMainLooper())

    companion object {
        // DEFAULT_ZOOM is used when centering on an address and as the base for the accuracy-based
        // zoom; ANIMATION_DURATION is the easeCamera length in milliseconds.
        const val DEFAULT_ZOOM: Float = 16f
        const val ANIMATION_DURATION: Int = 1500
    }
}

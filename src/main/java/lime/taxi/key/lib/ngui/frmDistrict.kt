/*
 * Activity that lets the user choose a service district from a list passed in as JSON,
 * preselecting the district nearest the device when location is available. createIntent serializes
 * the list with a shared Jackson mapper and onCreate reads it back, so both sides depend on the
 * same DistrictInfo shape. Location permission is requested in onCreate. Once it is granted,
 * location updates start and NearestDistrictFinder runs, and its result rebuilds the radio list
 * with the nearest district bold and checked. Confirming runs DistrictCheckTask under a progress
 * overlay, and onTaskResult then either selects the district in the session or re-enables the form
 * and shows an error toast.
 */
package lime.taxi.key.lib.ngui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.KotlinModule

import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.utils.RuntimePermissionUtils
import lime.taxi.key.lib.ngui.utils.ToastUtils
import lime.taxi.key.lib.ngui.utils.debounce.setDebouncedClickListener
import lime.taxi.key.lib.service.task.DistrictCheckTask
import lime.taxi.key.lib.service.task.NearestDistrictFinder
import lime.taxi.key.lib.utils.setEnabledRecursive
import lime.taxi.taxiclient.webAPIv2.DistrictInfo

internal class frmDistrict : AbstractBaseActivity() {

    /**
     * Filled in onCreate from the intent extras, and every later callback reads it.
     */
    private lateinit var districtInfoList: List<DistrictInfo>

    /**
     * Logs the choice, locks the form and starts DistrictCheckTask; the outcome arrives in
     * onTaskResult.
     */
    private fun chooseDistrict(district: DistrictInfo) {
        logger.log(true, "choose districtid=" + district.idx)
        showProgress(true)
        runTask(DistrictCheckTask(district))
    }

    /**
     * Returns true when there is exactly one district, which is then chosen at once without
     * building a list. Otherwise the group is cleared and one radio button is inflated per
     * district, with the DistrictInfo stored as its tag for onConfirm. For example, with three
     * districts and nearest idx 2, only the button whose district has idx 2 is bold and checked.
     */
    private fun fillDistrictList(nearest: DistrictInfo?): Boolean {
        if (districtInfoList.size == 1) {
            chooseDistrict(districtInfoList[0])
            return true
        }
        findViewById<RadioGroup>(R.id.radioGroupDistricts).removeAllViews()
        findViewById<RadioGroup>(R.id.radioGroupDistricts).clearCheck()
        for (district in districtInfoList) {
            val radioButton = layoutInflater.inflate(R.layout.radiobutton, findViewById<RadioGroup>(R.id.radioGroupDistricts), false) as RadioButton
            radioButton.text = district.name
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            radioButton.tag = district
            if (nearest != null && district.idx == nearest.idx) {
                radioButton.setTypeface(null, Typeface.BOLD)
                radioButton.isChecked = true
            }
            findViewById<RadioGroup>(R.id.radioGroupDistricts).addView(radioButton)
            // Records the preselected button as the group's checked id, which is the value
            // onConfirm reads.
            if (radioButton.isChecked) {
                findViewById<RadioGroup>(R.id.radioGroupDistricts).check(radioButton.id)
            }
        }
        return false
    }

    private fun hasLocationPermission(accessLocationPermission: String): Boolean {
        return RuntimePermissionUtils.getInstance().hasPermission(this, accessLocationPermission)
    }

    @SuppressLint("MissingPermission")
    private fun requestLocationUpdates() {
        val lm = ClientApplication.getInstance().getSystemService(LOCATION_SERVICE) as LocationManager
        var location: Location? = null
        if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0f,
                controller.locationListener)
            location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        }
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0f,
                controller.locationListener)
            val gpsLocation = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            if (gpsLocation != null) {
                location = gpsLocation
            }
        }
        controller.updateLastKnownLocation(location)
    }

    /**
     * Shows the spinner and disables the whole form during the check, or reverses both. INVISIBLE
     * keeps the spinner's layout space, so the form does not shift.
     */
    private fun showProgress(show: Boolean) {
        if (show) {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llContainer).setEnabledRecursive(false)
        } else {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.llContainer).setEnabledRecursive(true)
        }
    }

    fun onConfirm() {
        // -1 is the RadioGroup value for no checked button.
        if (findViewById<RadioGroup>(R.id.radioGroupDistricts)
                .checkedRadioButtonId != -1
        ) {
            val radioButton = findViewById<RadioGroup>(R.id.radioGroupDistricts)
                .findViewById<View>(findViewById<RadioGroup>(R.id.radioGroupDistricts)
                    .checkedRadioButtonId) as RadioButton
            chooseDistrict(radioButton.tag as DistrictInfo)
        } else {
            ToastUtils.show(this, getString(R.string.frmdistrict_chooseregion))
        }
    }

    /**
     * Leaving with back restarts the session's initial state before closing, so no district is
     * selected.
     */
    override fun onBackPressed() {
        controller.sessionHandler.startInitialState()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.frmdistrict)
        window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.status_bar)
        val stringDistrictList = intent.extras!!.getString("district_list")
        // The anonymous TypeReference keeps the List element type at runtime, so Jackson builds
        // DistrictInfo objects instead of maps.
        districtInfoList = objectMapper.readValue(stringDistrictList, object : TypeReference<List<DistrictInfo>>() {})
        findViewById<View>(R.id.btnOK).setDebouncedClickListener {
            onConfirm()
        }
        findViewById<RadioGroup>(R.id.radioGroupDistricts).removeAllViews()
        findViewById<RadioGroup>(R.id.radioGroupDistricts).clearCheck()
        // Request code 201 is matched in onRequestPermissionsResult.
        if (!hasLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION, 201)
        }
        // Builds the list with no preselection; a single district is chosen immediately here.
        fillDistrictList(null)
    }

    private fun requestLocationPermission(permission: String, reqCode: Int) {
        RuntimePermissionUtils.getInstance().requestPermission(this, permission, reqCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            201 -> {
                // An empty result array means the request was cancelled, so nothing happens.
                if (grantResults.isNotEmpty()) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        requestLocationUpdates()
                        if (!districtInfoList.isEmpty()) runTask(NearestDistrictFinder())
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so permission granted in system settings also leads to the
        // nearest-district lookup on return.
        if (hasLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestLocationUpdates()
            if (!districtInfoList.isEmpty()) runTask(NearestDistrictFinder(districtInfoList))
        }
    }

    override fun onTaskResult(taskCode: Int, task: Runnable) {
        // A null nearest result leaves the list as it was first built.
        if (task is NearestDistrictFinder) {
            val nearestDistrict = task.nearest
            if (nearestDistrict != null) {
                fillDistrictList(nearestDistrict)
            }
        }
        if (task is DistrictCheckTask) {
            // On success the progress overlay stays up; only a failed check re-enables the form.
            if (task.isValid) {
                controller.sessionHandler.selectDistrict(task.district)
            } else {
                showProgress(false)
                ToastUtils.show(this, R.string.app_error_common)
            }
        }
        super.onTaskResult(taskCode, task)
    }

    companion object {
        /**
         * Created on first use and shared by createIntent and onCreate. KotlinModule lets Jackson
         * build Kotlin classes through their constructors.
         */
        private val objectMapper: ObjectMapper by lazy {
            val objectMapper = ObjectMapper()
            objectMapper.registerModule(KotlinModule())
            objectMapper
        }

        fun createIntent(context: Context, districtInfoList: List<DistrictInfo>): Intent {
            val result = Intent(context, frmDistrict::class.java)
            result.putExtra("autoSelectIfOne", true)
            result.putExtra("district_list", objectMapper.writeValueAsString(districtInfoList))
            return result
        }
    }
}

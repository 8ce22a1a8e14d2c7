/*
 * A single shared instance checks and requests runtime permissions and opens the app's settings
 * page. A caller asks with a request code and reads the grant later in its own result callback.
 */
package lime.taxi.key.lib.ngui.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** Runtime permissions: check, ask (the answer comes to onRequestPermissionsResult) and the app's settings page. */
class RuntimePermissionUtils private constructor() {

    /**
     * A null context counts as not granted, so the call returns false instead of throwing.
     */
    fun hasPermission(context: Context?, permission: String): Boolean =
        context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * The answer goes to the activity's onRequestPermissionsResult under this requestCode.
     */
    fun requestPermission(activity: Activity, permission: String, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
    }

    /**
     * The answer goes to this fragment's own onRequestPermissionsResult rather than to its
     * activity's.
     */
    fun requestPermission(fragment: Fragment, permission: String, requestCode: Int) {
        fragment.requestPermissions(arrayOf(permission), requestCode)
    }

    /** Opens the app's page in the system settings; a requestCode below 0 wants no result. */
    fun openSettings(fragment: Fragment, requestCode: Int) {
        // The package: URI names this app, so the settings open its own details page.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", fragment.requireContext().packageName, null))
        // For example, -1 only starts the page; 0 or more waits for onActivityResult with that
        // code.
        if (requestCode < 0) fragment.startActivity(intent)
        else fragment.startActivityForResult(intent, requestCode)
    }

    companion object {
        /**
         * The instance is created once, when the companion is first loaded.
         */
        private val instance = RuntimePermissionUtils()

        @JvmStatic
        fun getInstance(): RuntimePermissionUtils = instance
    }
}

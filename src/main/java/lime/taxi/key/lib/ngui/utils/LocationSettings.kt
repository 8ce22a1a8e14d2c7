package lime.taxi.key.lib.ngui.utils

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import lime.taxi.key.id75.R

/**
 * Asks the user to switch location on: the system's location settings open for the fragment's
 * result, request code REQUEST_CODE.
 */
class LocationSettings(private val activity: Activity, private val fragment: Fragment) {

    fun showSettingsDialog() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.location_settings_title)
            .setMessage(R.string.location_settings_message)
            .setPositiveButton(R.string.location_settings_open) { _, _ ->
                fragment.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE)
            }
            .setNegativeButton(R.string.app_no, null)
            .show()
    }

    companion object {
        const val REQUEST_CODE = 1000
    }
}

/*
 * Runs the first-launch district setup behind the logo layout. onCreate starts a
 * DistrictsFetchTask, and onTaskResult sends its result one of three ways: a single district is
 * checked automatically, several open the district list screen, and none leads to the error
 * dialog. A valid check hands the district to the session handler. Closing the error dialog goes
 * through onBackPressed, so it always ends by clearing the saved config and finishing.
 */
package lime.taxi.key.lib.ngui

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import lime.taxi.key.id75.R
import lime.taxi.key.lib.dao.Settings
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.service.task.DistrictCheckTask
import lime.taxi.key.lib.service.task.DistrictsFetchTask
import lime.taxi.taxiclient.webAPIv2.DistrictInfo

class FirstRunActivity : AbstractBaseActivity() {

    /**
     * Kept so onDestroy can close a dialog that is still on screen when the activity goes away.
     */
    private var errorDialog: AlertDialog? = null

    private fun chooseDistrict(districtInfo: DistrictInfo) {
        logger.log(true, "choose district automatically districtId=" + districtInfo.idx)
        // With only one district there is nothing for the user to choose, so its validity is
        // checked straight away.
        runTask(DistrictCheckTask(districtInfo))
    }

    private fun openDistrictList(districts: List<DistrictInfo>) {
        ErrorLogger.log()
        startActivity(frmDistrict.createIntent(baseContext, districts))
    }

    private fun showErrorDialog() {
        errorDialog = AlertUtils.showDialog(this,
                getString(R.string.app_error_title), getString(R.string.app_error_common)) { onErrorDismissed(it) }
    }

    private fun onErrorDismissed(dialog: DialogInterface) {
        onBackPressed()
    }

    /**
     * Resets the district choice (the config saved for it) before finishing, so leaving this
     * screen (including via the error dialog) keeps no partial district choice.
     */
    override fun onBackPressed() {
        controller.settings.setAndSaveCurrentConfig(Settings.NullConfig)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.frmlogo)
        runTask(DistrictsFetchTask())
    }

    override fun onDestroy() {
        super.onDestroy()
        errorDialog?.dismiss()
    }

    /**
     * The two type checks are separate ifs, and a task of any other type only reaches super. For
     * example, a fetch returning 3 districts opens the list, while a fetch returning 1 starts a
     * DistrictCheckTask whose result comes back through this same method.
     */
    override fun onTaskResult(id: Int, task: Runnable) {
        if (task is DistrictsFetchTask) {
            val districts = task.districts
            if (districts != null && districts.isNotEmpty()) {
                if (districts.size == 1) {
                    val districtInfo = districts[0]
                    chooseDistrict(districtInfo)
                } else {
                    openDistrictList(districts)
                }
            } else {
                showErrorDialog()
            }
        }
        if (task is DistrictCheckTask) {
            if (task.isValid) {
                controller.sessionHandler.selectDistrict(
                        task.district)
            } else {
                showErrorDialog()
            }
        }
        super.onTaskResult(id, task)
    }

}

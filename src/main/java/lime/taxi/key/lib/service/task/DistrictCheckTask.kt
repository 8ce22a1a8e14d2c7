/*
 * Runnable that asks the shared ClientController to load the config for one district and stores
 * the boolean outcome in isValid.
 */
package lime.taxi.key.lib.service.task

import lime.taxi.key.lib.service.ClientController
import lime.taxi.taxiclient.webAPIv2.DistrictInfo

class DistrictCheckTask(val district: DistrictInfo) : Runnable {

    /**
     * Stays false until run has finished.
     */
    var isValid = false
        private set

    override fun run() {
        isValid = ClientController.getInstance().loadConfigForDistrict(district)
    }
}

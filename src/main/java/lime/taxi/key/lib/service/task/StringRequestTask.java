/*
 * Submits the stored string to registerPromoCode on ClientController when run and keeps the
 * response, which stays null until run has finished.
 */
package lime.taxi.key.lib.service.task;

import lime.taxi.key.lib.service.ClientController;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

public class StringRequestTask implements Runnable {
    public ParamRespSucces response = null;
    private final String phone;

    public StringRequestTask(String phone) {
        this.phone = phone;
    }

    @Override
    public void run() {
        response = ClientController.getInstance().registerPromoCode(phone);
    }
}

/*
 * Calls registerCard2 on the shared ClientController when run and keeps the response in
 * registerCard, which stays null until run has finished.
 */
package lime.taxi.key.lib.service.task;

import lime.taxi.key.lib.service.ClientController;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegisterCard;

public class FetchRegisterCardTask implements Runnable {

    public ParamRespRegisterCard registerCard;

    @Override
    public void run() {
        this.registerCard = ClientController.getInstance().registerCard2();
    }
}

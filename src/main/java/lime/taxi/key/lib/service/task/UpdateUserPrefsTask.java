/*
 * Sends the given user preferences request through ClientController when run. The response field
 * holds the result and stays null until then; the request stays readable so callers can see what
 * was sent.
 */
package lime.taxi.key.lib.service.task;

import lime.taxi.key.lib.service.ClientController;
import lime.taxi.taxiclient.webAPIv2.ParamReqUpdateUserPrefs;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

public class UpdateUserPrefsTask implements Runnable {

    public ParamRespSucces response;

    public final ParamReqUpdateUserPrefs request;

    public UpdateUserPrefsTask(ParamReqUpdateUserPrefs request) {
        this.request = request;
    }

    @Override
    public void run() {
        response = ClientController.getInstance().updateUserPrefs(request);
    }
}

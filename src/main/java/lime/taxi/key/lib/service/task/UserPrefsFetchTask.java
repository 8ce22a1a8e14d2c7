/*
 * Background task that fetches user preferences with the given auth record; prefs is set only on a
 * non-null response, so it stays null after a failed fetch.
 */
package lime.taxi.key.lib.service.task;

import lime.taxi.key.lib.service.ClientController;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamRespUserPrefs;

public class UserPrefsFetchTask implements Runnable{
	
	private ParamReqAuthRec request;
	public ParamRespUserPrefs prefs;
	
	public UserPrefsFetchTask(ParamReqAuthRec request){
		this.request = request;
	}
	
	@Override
	public void run() {
		ParamRespUserPrefs res = ClientController.getInstance().getUserPrefs(request);
		if(res != null){
			prefs = res;
		}
	}

}

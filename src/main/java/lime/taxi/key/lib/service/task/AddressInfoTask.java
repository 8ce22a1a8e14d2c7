/*
 * Background task that fetches suggested addresses for a request through ClientController; the
 * caller reads the public addresses field once the task has run.
 */
package lime.taxi.key.lib.service.task;

import java.util.List;

import lime.taxi.key.lib.service.ClientController;
import lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdr;
import lime.taxi.taxiclient.webAPIv2.RespAddressInfo;

public class AddressInfoTask implements Runnable{
	
	private ParamReqSuggestAdr request;
	public List<RespAddressInfo> addresses;
	
	public AddressInfoTask (ParamReqSuggestAdr request){
		this.request = request;
	}

	@Override
	public void run() {
		addresses = ClientController.getInstance().getSuggestAddresses(request);
	}

}

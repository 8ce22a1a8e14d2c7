/*
 * Background task that copies the address history from AddressHistoryProvider into the public
 * history field, which starts as an empty list.
 */
package lime.taxi.key.lib.service.task;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.ngui.address.HistoryAddressRec;
import lime.taxi.key.lib.ngui.address.provider.AddressHistoryProvider;

public class HistoryFetchTask implements Runnable {
	
	public List<HistoryAddressRec> history = new ArrayList<>();
	
	public HistoryFetchTask(){
		
	}

	@Override
	public void run() {
		history = AddressHistoryProvider.getInstance().getHistory();
	}

}

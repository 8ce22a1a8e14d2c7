/*
 * Background task that loads the district list through ClientController; districts is null when
 * the fetch returns no response, so callers must check it.
 */
package lime.taxi.key.lib.service.task;

import java.util.List;

import lime.taxi.key.lib.service.ClientController;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespDistricts;

public class DistrictsFetchTask implements Runnable{

	public List<DistrictInfo> districts;
	
	@Override
	public void run() {
		ParamRespDistricts res = ClientController.getInstance().fetchDistricts();
		if(res != null){
			districts = res.getDistrictList();
		}else{
			districts = null;
		}
	}
}

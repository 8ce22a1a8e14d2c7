/*
 * State for choosing a district: a district change is forwarded to the context's registerDistrict,
 * and notifyChanged makes this state current.
 */
package lime.taxi.key.lib.service.order;

import lime.taxi.key.lib.utils.AppLogger;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;

public class DistrictSelectState extends ApplicationState {
	private AppLogger logger=AppLogger.getInstance();
	

	public DistrictSelectState(ApplicationManager context) {
		super(context);
	}


	


	public void notifyChanged() {
		changeState();
	}





	@Override
	public void districtChanged(DistrictInfo dist)
	{
		context.registerDistrict(dist);
	}
	
	@Override
	public void enter()
	{
		// Both enter and exit reset the logger, and enter then reports the first run to the order
		// flow.
		logger.reset();
		super.enter();
		getService().getOrderFlow().reportFirstRun();		
	}


	@Override
	public void exit() {
		logger.reset();
		
	}

}

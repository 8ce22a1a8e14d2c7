/*
 * Initial state. restoreState resets the log and reloads the persisted settings. It starts the
 * first-run flow when the current config or the user info is still its null sentinel, and
 * otherwise restores orders. finishLoading stops all services before making this state current.
 */
package lime.taxi.key.lib.service.order;

import lime.taxi.key.lib.dao.Settings;

public class StartupState extends ApplicationState {

	public StartupState(ApplicationManager context) {
		super(context);
	}

	public void finishLoading() {
		getService().stopAll();
		changeState();
	}
	
	@Override
	public void restoreState() {

		log.reset();
		Settings settings = getService().getSettings();
		settings.readAllSettingsFromPersistent();
		if (settings.getCurrentConfig()==Settings.NullConfig)
		{
			context.startFirstRun();
		}
		else if(settings.getUserInfo()==Settings.NullUserInfo){
			context.startFirstRun();
		}
		else
		{			
			context.orderService.restoreOrders();
		}				
		
	}

	

}

/*
 * Base class of the states that ApplicationManager switches between: each event method here only
 * logs an invalid-transition warning, so a subclass handles an event by overriding it. A state
 * makes itself current through changeState, which passes it to the context's setState, and enter
 * and exit are empty hooks for subclasses.
 */
package lime.taxi.key.lib.service.order;

import lime.taxi.key.lib.service.ClientController;
import lime.taxi.key.lib.utils.AppLogger;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;

public class ApplicationState{

	AppLogger log = AppLogger.getInstance();
    ApplicationManager context;

	protected ApplicationState(ApplicationManager context) {
        this.context = context;
    }

	public void invalidTransition(String msg) {
		log.logWarning("Invalid Transition in state " + this.toString()+" message: "+ msg);
	}

	public void districtChanged(DistrictInfo dist) {
        invalidTransition("districtChanged not handled by state class");

    }
	

	protected final void changeState() {
        ApplicationManager r=getContext();
        r.setState(this);
    }

    protected ClientController getService(){
    	return ClientController.getInstance();
    }


	public void enter() {
		
	}


	public void exit() {
		
	}


	
	public void registerPin(String phone, String pin) {
		invalidTransition("registerPin not handled by state class"); 
	}


	public ApplicationManager getContext() {
		return context;
	}


	public void restoreState() {
		invalidTransition("restoreState not handled by state class");
	}

	@Override
    public String toString()
    {
    	// Strips any "ApplicationState_" text from the simple class name, so the warning names the
    	// state briefly.
    	return this.getClass().getSimpleName().replace("ApplicationState_", "");
    }


   

}

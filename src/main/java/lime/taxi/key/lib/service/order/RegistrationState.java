/*
 * State that carries a RegistrationFlow through registration. selectDistrict builds the flow from
 * the stored user's phone and profile plus the chosen district, makes this state current, and only
 * then clears the stored user info, which it has already read. registerPin acts only when the
 * flow's step is 8: it reports success, saves the phone and pin as new user info and starts a new
 * order. Other steps are ignored without a warning.
 */
package lime.taxi.key.lib.service.order;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.service.task.RegistrationFlow;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.taxiclient.webAPIv2.ReadUserProfile;

public class RegistrationState extends ApplicationState {

	private String pin;
	RegistrationFlow registration;
	public RegistrationState(ApplicationManager context) {
		super(context);
	}

	public RegistrationFlow getRegistration() {
		// Lazily creates a flow with empty phone and pin and no district, so registerPin can read
		// a step before selectDistrict has run.
		if (registration == null) {
			registration = new RegistrationFlow("", "", null, new ReadUserProfile());
		}
		return registration;
	}
	public String getPin()
	{
		return pin;
	}	


	public void clearPin() {
		pin = null;
		registration.saveDistrict();
	}

	public void setPin(String pin) {
		this.pin = pin;
		
	}

	public void selectDistrict(DistrictInfo dist) {
		ParamRespConfig currentConfig = getService().getSettings().getCurrentConfig();
		// A saved config for a different district index is replaced by NullConfig so that it is
		// not kept for the new district.
		if (currentConfig != Settings.NullConfig && currentConfig.getDistrictInfo().getIdx() != dist.getIdx())
		{
			getService().getSettings().setAndSaveCurrentConfig(Settings.NullConfig);
		}
		UserInfo info = getService().getSettings().getUserInfo();
		registration = new RegistrationFlow(info.getPhone(), "", dist, info.getUserProfile());
		changeState();
		getService().getSettings().setAndSaveUserInfo(Settings.NullUserInfo);
	}

	

	@Override
	public void registerPin(String phone, String pin) {
		switch (getRegistration().getStep())
		{
		case 8:
			getService().getOrderFlow().reportRegistrationSuccess();
            
            UserInfo userinfo =new UserInfo(phone,pin,null,1,registration.getUserProfile());
            getService().getSettings().setAndSaveUserInfo(userinfo);      
            context.orderService.newOrder();
            
			break;
        }
	}

	@Override
	public void enter() {
		super.enter();
		getService().getOrderFlow().reportRegistrationBegin();
	}


	
	
}

/*
 * Background task that passes the card number, expiry, holder and code, together with the
 * registration response, to ClientController's registerCardSbrf, and keeps its reply in the public
 * result field.
 */
package lime.taxi.key.lib.service.task;

import lime.taxi.key.lib.service.ClientController;
import lime.taxi.key.lib.web.RegisterCardSBRFResp;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegisterCard;

public class RegisterCardTask implements Runnable{
	
	/**
	 * Registration reply, passed on unchanged alongside the card fields.
	 */
	private ParamRespRegisterCard cardInfo;
	private String cardNumber;
	private String cardExpiry;
	private String cardHolder;
	private String cardCode;
	
	public RegisterCardSBRFResp result;
	
	public RegisterCardTask(ParamRespRegisterCard cardInfo, String cardNumber, String cardExpiry, String cardHolder, String cardCode){
		this.cardInfo = cardInfo;
		this.cardNumber = cardNumber;
		this.cardExpiry = cardExpiry;
		this.cardHolder = cardHolder;
		this.cardCode = cardCode;
	}

	@Override
	public void run() {
		result = ClientController.getInstance().registerCardSbrf(cardInfo, cardNumber, cardExpiry, cardHolder, cardCode);
		
	}
}

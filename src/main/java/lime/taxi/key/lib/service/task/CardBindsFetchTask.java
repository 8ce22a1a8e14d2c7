/*
 * Background task that fills two public lists, in this order: the card binds kept in settings,
 * then those read through ClientController.
 */
package lime.taxi.key.lib.service.task;

import java.util.List;

import lime.taxi.key.lib.service.ClientController;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;

public class CardBindsFetchTask implements Runnable{
	
	public List<CardBindInfo> userCardBinds;
	public List<CardBindInfo> otherCardBinds;
	
	public CardBindsFetchTask(){
		
	}
	
	@Override
	public void run() {
		userCardBinds = ClientController.getInstance().getSettings().getListCardBinds();
		otherCardBinds = ClientController.getInstance().readCardBinds();
	}

}

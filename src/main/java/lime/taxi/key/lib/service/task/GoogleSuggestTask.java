/*
 * Background task that asks the Google client for suggestions matching the query. Before run,
 * getSuggestions returns an empty list; afterwards it returns whatever list the client gave back.
 */
package lime.taxi.key.lib.service.task;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.ngui.address.suggest.CustomSuggestGoogle;
import lime.taxi.key.lib.service.GoogleServices;

public class GoogleSuggestTask implements Runnable{

	private String query;
	private List<CustomSuggestGoogle> suggestions = new ArrayList<>();
	
	public GoogleSuggestTask( String query){
		this.query = query;
	}
	
	public List<CustomSuggestGoogle> getSuggestions(){
		return suggestions;
	}
	
	@Override
	public void run() {
		suggestions = GoogleServices.instance.getClient().getSuggestions(query);
	}

}

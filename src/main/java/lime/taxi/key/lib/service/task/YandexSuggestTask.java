/*
 * Background task that asks the Yandex client for suggestions matching the query; suggestions
 * stays null until run completes.
 */
package lime.taxi.key.lib.service.task;

import java.util.List;

import lime.taxi.key.lib.ngui.address.suggest.CustomSuggestYandex;
import lime.taxi.key.lib.service.YandexServices;

public class YandexSuggestTask implements Runnable {

	private final String query;
    public List<CustomSuggestYandex> suggestions;

    public YandexSuggestTask( String query){
        this.query = query;
    }
	
	@Override
	public void run() {
		suggestions = YandexServices.instance.getClient().getSuggestions(query);
	}

}

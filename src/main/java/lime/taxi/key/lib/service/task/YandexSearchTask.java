/*
 * Runs a text search through the shared search service when run and stores the returned address
 * list in results, which is null until run has finished.
 */
package lime.taxi.key.lib.service.task;

import java.util.List;

import lime.taxi.key.lib.ngui.address.YandexAddress;
import lime.taxi.key.lib.service.YandexServices;

public class YandexSearchTask implements Runnable {
    public List<YandexAddress> results;
    private final String query;

    public YandexSearchTask(String query) {
        this.query = query;
    }

    @Override
    public void run() {
        results = YandexServices.searcher.getSearch().search(query);
    }
}

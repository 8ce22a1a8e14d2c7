/*
 * Geocodes the query string through the configured geocoder provider when run and stores the
 * address in result, which is null until run has finished.
 */
package lime.taxi.key.lib.service.task;

import lime.taxi.key.lib.ngui.address.GoogleAddress;
import lime.taxi.key.lib.service.GoogleServices;

public class GeocodeTask implements Runnable {
    public GoogleAddress result;
    String query;

    public GeocodeTask(String query) {
        this.query = query;
    }

    @Override
    public void run() {
        result = GoogleServices.geocoder.getProvider().geocode(query);
    }
}

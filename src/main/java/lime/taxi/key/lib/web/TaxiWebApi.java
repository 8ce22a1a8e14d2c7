/*
 * Extends the ITaxiClientAPI contract with one call that sends a JSON string and its signature and
 * returns a string.
 */
package lime.taxi.key.lib.web;

import lime.taxi.taxiclient.webAPIv2.ITaxiClientAPI;

public interface TaxiWebApi extends ITaxiClientAPI {

    String request(String json, String signature);
}

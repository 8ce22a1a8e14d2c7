/*
 * Stand-in for the taxi server's client library (package lime.taxi.taxiclient.webAPIv2, not served): the request and
 * reply classes of its JSON API, written from the members this app uses. Client and stand-in server share them.
 */
package lime.taxi.taxiclient.webAPIv2;

import java.util.HashMap;
import java.util.Map;

public class ParamReqUpdateUserPrefs {

    private ParamReqAuthRec authrec;
    private Map<String, String> userPreferencesMap = new HashMap<>();

    public ParamReqUpdateUserPrefs() {
    }

    public ParamReqUpdateUserPrefs(ParamReqAuthRec authrec) {
        this.authrec = authrec;
    }

    public ParamReqAuthRec getAuthrec() {
        return authrec;
    }

    public void setAuthrec(ParamReqAuthRec authrec) {
        this.authrec = authrec;
    }

    public Map<String, String> getUserPreferencesMap() {
        return userPreferencesMap;
    }

    public void setUserPreferencesMap(Map<String, String> userPreferencesMap) {
        this.userPreferencesMap = userPreferencesMap;
    }
}

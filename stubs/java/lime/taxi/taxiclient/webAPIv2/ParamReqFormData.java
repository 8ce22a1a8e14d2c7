/*
 * Stand-in for the taxi server's client library (package lime.taxi.taxiclient.webAPIv2, not served): the request and
 * reply classes of its JSON API, written from the members this app uses. Client and stand-in server share them.
 */
package lime.taxi.taxiclient.webAPIv2;

import java.util.Map;
import java.util.Objects;

public class ParamReqFormData {

    private String formId;
    private Map<String, String> data;

    public ParamReqFormData() {
    }

    public ParamReqFormData(String formId, Map<String, String> data) {
        this.formId = formId;
        this.data = data;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || other.getClass() != getClass()) return false;
        ParamReqFormData o = (ParamReqFormData) other;
        return Objects.equals(formId, o.formId) && Objects.equals(data, o.data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(formId, data);
    }
}

/*
 * Stand-in for the taxi server's client library (package lime.taxi.taxiclient.webAPIv2, not served): the request and
 * reply classes of its JSON API, written from the members this app uses. Client and stand-in server share them.
 */
package lime.taxi.taxiclient.webAPIv2;

public class ParamReqFeedbackMessage {

    private ParamReqAuthRec authrec;
    private String topicId;
    private String text;
    private String refid;

    public ParamReqFeedbackMessage() {
    }

    public ParamReqFeedbackMessage(ParamReqAuthRec authrec, String topicId, String text, String refid) {
        this.authrec = authrec;
        this.topicId = topicId;
        this.text = text;
        this.refid = refid;
    }

    public ParamReqAuthRec getAuthrec() {
        return authrec;
    }

    public void setAuthrec(ParamReqAuthRec authrec) {
        this.authrec = authrec;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getRefid() {
        return refid;
    }

    public void setRefid(String refid) {
        this.refid = refid;
    }
}

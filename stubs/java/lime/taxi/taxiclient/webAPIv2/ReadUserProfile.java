/*
 * Stand-in for the taxi server's client library (package lime.taxi.taxiclient.webAPIv2, not served): the request and
 * reply classes of its JSON API, written from the members this app uses. Client and stand-in server share them.
 */
package lime.taxi.taxiclient.webAPIv2;

public class ReadUserProfile {

    private String userName;
    private String email;
    private boolean needEmailConfirm;

    public ReadUserProfile() {
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isNeedEmailConfirm() {
        return needEmailConfirm;
    }

    public void setNeedEmailConfirm(boolean needEmailConfirm) {
        this.needEmailConfirm = needEmailConfirm;
    }
}

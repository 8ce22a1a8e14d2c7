package lime.taxi.key.lib.web;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The bank's reply to the card form posted by CardRegistrationClient. errorCode 0 with no error is a
 * success; a non-empty acsUrl asks for the 3-D Secure page, for which regCardInfo is filled here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterCardSBRFResp {
    public String acsUrl;
    public String paReq;
    public String termUrl;
    public String error;
    public String info;
    public int errorCode;
    public RegisterCard3dsInfo regCardInfo;
}

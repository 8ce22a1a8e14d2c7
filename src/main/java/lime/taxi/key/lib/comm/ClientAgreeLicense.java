package lime.taxi.key.lib.comm;

/**
 * Whether the user agreed to the user agreement, and to which version of it.
 */
public class ClientAgreeLicense {
    private boolean agreed;
    private String agreementVer;

    public ClientAgreeLicense() {
    }

    public ClientAgreeLicense(boolean agreed, String agreementVer) {
        this.agreed = agreed;
        this.agreementVer = agreementVer;
    }

    public boolean isAgreed() {
        return agreed;
    }

    public String getAgreementVer() {
        return agreementVer;
    }
}

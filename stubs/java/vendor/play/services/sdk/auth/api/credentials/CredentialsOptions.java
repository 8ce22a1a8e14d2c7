package vendor.play.services.sdk.auth.api.credentials;

import android.os.Bundle;

/** Stand-in for Play services' CredentialsOptions: options sent as the service request's extras. */
public final class CredentialsOptions implements com.google.android.gms.common.api.a.d {
    private final boolean forceEnableSaveDialog;

    public CredentialsOptions(boolean forceEnableSaveDialog) {
        this.forceEnableSaveDialog = forceEnableSaveDialog;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("force_save_dialog", forceEnableSaveDialog);
        return bundle;
    }
}

package vendor.play.services.sdk.auth.api;

/** Stand-in for Play services' Auth.AuthCredentialsOptions; AuthClient takes none (null). */
public final class AuthOptions implements com.google.android.gms.common.api.a.d {
    private AuthOptions() {
    }
}

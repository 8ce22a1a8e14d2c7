package app.signin.internal;

import android.os.IInterface;

/**
 * Callbacks for sign-in results.
 */
public interface SignInCallbacks extends IInterface {
    /**
     * Receives a sign-in result.
     */
    void onResult(SignInResult result);
}

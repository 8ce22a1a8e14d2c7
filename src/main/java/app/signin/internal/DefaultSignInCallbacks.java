/*
 * Abstract subclass adding nothing to SignInCallbacksStub; concrete subclasses still implement
 * onResult.
 */
package app.signin.internal;

public abstract class DefaultSignInCallbacks extends SignInCallbacksStub {
}

/*
 * Clears the fallback client's stored ID after it expires. run reads the owner's expiration time
 * and compares it with the current time from g_2, resetting the owner's state once that time has
 * passed.
 */
package app.appset;

final  class TimeoutRunnable implements Runnable {

            final FallbackAppSetClient owner;

            @Override
            public final void run() {
            long expirationTime = owner.getExpirationTime();
           // An expiration of -1 skips the check completely.
           if (expirationTime == -1) {
                return;
            }
            // The reset happens only when the current time is strictly later than the expiration;
            // an equal time keeps the ID.
            if (com.google.android.gms.common.util.g_2.if__2().do_() > expirationTime) {
               FallbackAppSetClient.resetId(FallbackAppSetClient.stateOf(owner));
           }
        }

            TimeoutRunnable(FallbackAppSetClient client, AppSetHolder appSetHolder) {
            this.owner = client;
        }
    }

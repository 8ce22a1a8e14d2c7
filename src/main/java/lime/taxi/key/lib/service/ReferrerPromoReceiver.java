/*
 * Reads a promo code from the referrer string of a received broadcast and stores it in the
 * settings; a missing intent, an empty referrer or an absent taxipromo parameter stores nothing.
 */
package lime.taxi.key.lib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class ReferrerPromoReceiver extends BroadcastReceiver
{
    private String getPromoCodeFromReferrer(Intent referrerIntent)
    {
        if (referrerIntent == null) return null;
        String rawReferrerString = referrerIntent.getStringExtra("referrer");
        if (TextUtils.isEmpty(rawReferrerString)) return null;
        // A fixed base is prepended only so the raw referrer parses as a query string;
        // "utm_source=x&taxipromo=ABC" yields ABC.
        Uri referrerUri = Uri.parse(
                "http://aaa.xxx/?" + rawReferrerString);
        String referrerTaxiPromo = referrerUri.getQueryParameter("taxipromo");
        return referrerTaxiPromo;
    }

    private void handleReferrerIntent(Intent referrerIntent)
    {
        String promoCode = getPromoCodeFromReferrer(referrerIntent);
        // Only a non-empty code is passed to setPromoCode.
        if (!TextUtils.isEmpty(promoCode))
        {
            Log.w("PROMO", "Referrer Promo is: " + promoCode);
            ClientController.getInstance().
            getSettings().
                setPromoCode(promoCode);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // All the work runs synchronously inside onReceive.
        handleReferrerIntent(intent);
    }
}

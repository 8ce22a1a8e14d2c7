/*
 * Handles http and https links whose authority equals the configured app-link host. If the path
 * starts with the promo path, a promo code is saved in controller settings. If it starts with the
 * order path, the whole URI goes to the order service's address holder. Whatever the link holds,
 * the activity then starts frmRedirect and finishes itself, so it never stays on screen.
 */
package lime.taxi.key.lib.ngui

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import android.text.TextUtils

import lime.taxi.key.id75.R

class frmExternalLinkReceiver : AbstractBaseActivity() {
    private fun handlePromoLink(uri: Uri) {
        // The query parameter takes priority. For example, "?taxipromo=X" saves X and returns
        // before the path is read.
        var promo = uri.getQueryParameter("taxipromo")
        if (!TextUtils.isEmpty(promo)) {
            controller.settings.promoCode = promo
            return
        }
        // fall back to the promo code written in the path itself
        var uriPath = uri.getPath()
        // Removes the first match of the promo path, read as a regex, and keeps the rest as the
        // code. For example, a prefix "/p/" and a path "/p/ABC" give "ABC". A path that is only
        // the prefix gives an empty string, and nothing is saved.
        promo = (if (uriPath == null) null else uriPath.replaceFirst(getString(R.string.config_app_link_path_promo).toRegex(), ""))
        if (!TextUtils.isEmpty(promo)) {
            controller.settings.promoCode = promo
        }
    }

    private fun openTopScreen() {
        val intent = Intent(this@frmExternalLinkReceiver, frmRedirect::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = getIntent()
        val data = intent.getData()
        if (data != null) {
            // The promo and order checks run independently, so a path matching both prefixes is
            // handed to both handlers.
            if ((data.getScheme() == "http" || data.getScheme() == "https") &&
                data.getAuthority() == getString(R.string.config_app_link_host) &&
                (if (data.getPath() == null) false else data.getPath()!!.startsWith(
                    getString(
                        R.string.config_app_link_path_promo
                    )
                ))
            ) {
                handlePromoLink(data)
            }

            if ((data.getScheme() == "http" || data.getScheme() == "https") &&
                data.getAuthority() == getString(R.string.config_app_link_host) &&
                data.getPath()?.startsWith(
                    getString(R.string.config_app_link_path_order)
                ) == true
            ) {
                controller.sessionHandler.orderService.getAddressHolder().addFromUri(data)
            }
        }

        // Runs even when the intent has no data or matches neither prefix.
        openTopScreen()
        finish()
    }
}

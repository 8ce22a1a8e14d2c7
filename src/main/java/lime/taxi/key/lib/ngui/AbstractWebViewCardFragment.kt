package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import java.net.URLEncoder

/**
 * Base of the screens that show the bank's card pages in a WebView. Once the bank has processed the
 * card form (its processform.do page has loaded), startCardRequest asks the server for the cards.
 */
abstract class AbstractWebViewCardFragment : AbstractBaseFragment() {

    @JvmField
    protected var webView: WebView? = null

    abstract fun getScreenTitle(): String

    protected abstract fun showError()

    protected abstract fun startCardRequest()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = WebView(inflater.context)
        view.settings.javaScriptEnabled = true
        view.webViewClient = object : WebViewClient() {
            override fun onPageFinished(page: WebView, url: String?) {
                if (url != null && url.contains(BANK_FORM_HANDLER)) startCardRequest()
            }

            @Suppress("OVERRIDE_DEPRECATION")
            override fun onReceivedError(page: WebView, errorCode: Int, description: String?, failingUrl: String?) {
                showError()
            }
        }
        webView = view
        return view
    }

    override fun onDestroyView() {
        webView = null
        super.onDestroyView()
    }

    companion object {
        private const val BANK_FORM_HANDLER = "/processform.do"

        /** Posts the parameters to the url as a form, as the bank's 3-D Secure step expects. */
        @JvmStatic
        fun loadUrlWithParams(webView: WebView?, url: String, params: Map<String, String>?) {
            val body = params.orEmpty().entries.joinToString("&") {
                URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
            }
            webView?.postUrl(url, body.toByteArray())
        }
    }
}

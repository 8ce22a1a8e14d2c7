/*
 * Shows a titled in-app browser for the url and title taken from the arguments, with JavaScript
 * on. Links whose host matches the start host, either one containing the other, load in the
 * WebView, and other links go to an external app. The hardware back key steps back through WebView
 * history while there is any, and the back control closes the screen.
 */
package lime.taxi.key.lib.ngui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import kotlin.Unit;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.ngui.utils.debounce.OnClickListenerDebounceKt;

public class frmBrowser extends AbstractBaseFragment {
    public static String ARG_URL = "url";
    public static String ARG_TITLE = "title";
    WebView webView;
    private String title;
    private String url;

    /**
     * Back navigation is posted to the main thread as message 1 instead of running inside the key
     * callback.
     */
    private final  Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1)
                goBackInWebView();
        }
    };

    /**
     * Consumes only a back key-down when there is history to go back to; returning false otherwise
     * lets the key reach the screen's normal back handling.
     */
    private boolean onBackKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN
                && webView.canGoBack()) {
            handler.sendEmptyMessage(1);
            return true;
        }
        return false;
    }

    private Unit onBackClicked(){
        closeScreen();
        return null;
    }


    static public frmBrowser newInstance(String title, String url) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_URL, url);
        frmBrowser frm = new frmBrowser();
        frm.setArguments(args);
        return frm;
    }

    private void goBackInWebView() {
        webView.goBack();
    }

    public String getScreenTitle() {
        return this.title;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceSate) {

        View view = inflater.inflate(R.layout.frmbrowser, container, false);

        // Without arguments, title and url stay null.
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString(ARG_TITLE);
            url = args.getString(ARG_URL);
        }

        webView = (WebView) view.findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The match works both ways: a subdomain of the start host, or a parent domain of
                // it, stays in the WebView.
                String host = Uri.parse(url).getHost();
                // ссылки без хоста (tel:, mailto:) открываем во внешнем приложении
                if (host == null || (!host.contains(Uri.parse(frmBrowser.this.url).getHost()) &&
                        !Uri.parse(frmBrowser.this.url).getHost().contains(host))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(intent);
                    // Returning true stops the WebView from loading the link itself.
                    return true;
                }
                return false;
            }
        });

        webView.setOnKeyListener(this::onBackKey);
        WebSettings webSettings = webView.getSettings();
        // Pages are fitted to the screen width with pinch zoom but no on-screen zoom buttons, and
        // text never renders below 18.
        webSettings.setMinimumFontSize(18);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(url);

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(getScreenTitle());
        OnClickListenerDebounceKt.setDebouncedClickListener(view.findViewById(R.id.llBack), this::onBackClicked);

        return view;
    }

}

/*
 * Displays a push message taken from the launching intent's extras, either as a title and body in
 * text views or in the web view, chosen by the "payloadtype" extra. In the web view the payload is
 * either loaded as a URL or passed as inline HTML. After setting up the views, it reports the
 * message as read through the order flow.
 */
package lime.taxi.key.lib.ngui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lime.taxi.key.id75.R;
import lime.taxi.key.lib.service.ClientController;

public class frmFcmMessage extends Activity
{
    LinearLayout _TextContainer;			///< Текстовый контейнер

    TextView _TitleView;
    TextView _BodyView;
    WebView _WebView;

    /**
     * Close-button handler, called by name from the layout; it only finishes the activity.
     */
    public void onClickBtnCansel(View view) {
        this.finish();
    }

    @SuppressLint ("SetJavaScriptEnabled")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.frmfcmmessage);

        _TextContainer = findViewById(R.id.llText);
        _TitleView = findViewById(R.id.tvTitle);
        _BodyView = findViewById(R.id.tvBody);
        _WebView = findViewById(R.id.webView);
        _WebView.getSettings().setJavaScriptEnabled(true);

        // Чё показывать - зависит от параметра "payloadtype"

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            String Title = extras.getString("title");
            String Body = extras.getString("body");
            String Payload = extras.getString("payload");
            String PayloadType = extras.getString("payloadtype");

            // A null, empty or "0" payloadtype means plain title/body. A value of 2 loads the
            // payload as a URL, and a value of 1 passes it to loadData declared as base64-encoded
            // HTML. Any other number shows an empty web view.
            if (PayloadType == null || "".equals(PayloadType) || String.valueOf(0).equals(PayloadType)) { // это "title/body"
                _TextContainer.setVisibility(View.VISIBLE);
                _WebView.setVisibility(View.GONE);

                _TitleView.setText(Title);
                _BodyView.setText(Body);
            }
            else { // это "html"
                _TextContainer.setVisibility(View.GONE);
                _WebView.setVisibility(View.VISIBLE);

                if (Integer.parseInt(PayloadType) == 2) { // это ссылка
                    // В payload указан URL
                    _WebView.loadUrl(Payload);
                }

                if (Integer.parseInt(PayloadType) == 1) // html
                {
                    // В payload HTML-код
                    _WebView.loadData(Payload, "text/html; charset=utf-8", "base64");
                }
            }
        }

        // Runs on every onCreate, including when the intent has no extras.
        ClientController.getInstance().getOrderFlow().reportFcmRead();
    }
}

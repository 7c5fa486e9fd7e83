/*
 * Shows a web page below the common title bar built by DataActivity.showPage.
 */
package androidx.lifecycle;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.DataActivity;

/**
 * Shows the page at extra "url" under the title from extra "tpl_name".
 */
public class WebsiteActivity extends ParentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // With a plain WebViewClient set, links open inside this WebView instead of being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        DataActivity.showPage(this, getIntent().getStringExtra("tpl_name"), webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}

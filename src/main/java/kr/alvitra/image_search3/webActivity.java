/*
 * Shows a search result page: it builds a JavaScript-enabled WebView and loads the "link" extra
 * only when the "key" extra is "url", leaving the view blank otherwise.
 */
package kr.alvitra.image_search3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// 검색 결과 화면: CameraPreview 가 넘겨준 link 를 보여준다.
public class webActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView rather than handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        Intent intent = getIntent();
        // Comparing from the literal side gives false, not an exception, when the "key" extra is
        // absent.
        if ("url".equals(intent.getStringExtra("key"))) {
            webView.loadUrl(intent.getStringExtra("link"));
        }
    }
}

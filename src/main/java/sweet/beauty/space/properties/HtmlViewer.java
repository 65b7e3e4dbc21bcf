/*
 * Activity whose whole content is a WebView built in code; the "title" extra replaces the window
 * title when present, and the "url" extra is loaded when present, otherwise the page stays blank.
 */
package sweet.beauty.space.properties;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page given in the "url" extra, titled with the "title" extra.
 */
public class HtmlViewer extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}

/*
 * Shows a page from the configured host in a web view and puts a progress bar in its place while
 * the page loads. createIntent builds the launch intent. onCreate binds the views, installs a
 * client that toasts load errors and another that swaps the bar and the web view according to
 * progress, then starts the load.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.custom.LollipopFixedWebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import selvelix.com.driverasanbar.network.HostPreferences;

public class ShowEULAActivity extends BaseActivity {

    @BindView(R.id.pB1)
    public ProgressBar pbar;
    @BindView(R.id.webView)
    public LollipopFixedWebView webView;

    public static Intent createIntent(Context caller) {
        return new Intent(caller, ShowEULAActivity.class);
    }

    @Override
    public BaseActivity getCurrentActivity() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_eula);
        // Must follow setContentView, because the binding looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(ShowEULAActivity.this, description, Toast.LENGTH_LONG).show();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {

                // Progress below 100 while the bar is hidden means a new load has started, so the
                // bar replaces the page. The GONE check keeps the swap from repeating on every
                // progress step.
                if (progress < 100 && pbar.getVisibility() == ProgressBar.GONE) {
                    pbar.setVisibility(ProgressBar.VISIBLE);
                    webView.setVisibility(WebView.GONE);
                }

                pbar.setProgress(progress);
                // Example: 30 and then 70 only update the bar's value, and 100 hides the bar and
                // shows the page.
                if (progress == 100) {
                    pbar.setVisibility(ProgressBar.GONE);
                    webView.setVisibility(WebView.VISIBLE);
                }
            }
        });
        // The path is appended directly to getBaseHostName(), so that value needs a trailing slash
        // for the result to be a valid URL.
        webView.loadUrl(HostPreferences.getBaseHostName() + "page/%D9%82%D9%88%D8%A7%D9%86%DB%8C%D9%86-%D9%88-%D9%85%D9%82%D8%B1%D8%B1%D8%A7%D8%AA");

    }


}

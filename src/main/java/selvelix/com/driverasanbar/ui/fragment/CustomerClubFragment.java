/*
 * Shows the customer-club screen: a web page loaded from a host-specific link, plus score, name
 * and membership-date views and a reload panel shown when the page fails. onViewCreated binds the
 * views, prepares the reload-spin animation and logs a screen event. It then installs progress and
 * error callbacks on the WebView, starts the page load and the score request, and runs a showcase
 * tour when ShowcaseBuilder says to. The webViewError flag is shared by the WebViewClient
 * callbacks and the reload click handler in the binding class, which clears it before reloading.
 */
package selvelix.com.driverasanbar.ui.fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.network.model.account.ScoreData;
import selvelix.com.driverasanbar.ui.activity.CustomerClubDetailActivity;
import selvelix.com.driverasanbar.ui.custom.LollipopFixedWebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import selvelix.com.driverasanbar.ui.utilities.ShowcaseBuilder;
import selvelix.com.driverasanbar.ui.enums.ShowcaseType;

import java.util.Objects;

import selvelix.com.driverasanbar.utilities.Analytics;

import selvelix.com.driverasanbar.network.HostPreferences;

public class CustomerClubFragment extends BaseFragment {
    @BindView(R.id.webView)
    public LollipopFixedWebView webView;
    @BindView(R.id.pB1)
    public ProgressBar pbar;
    @BindView(R.id.membershipDate)
    public TextView membershipDate;
    @BindView(R.id.score)
    public TextView score;
    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.reloadWebView)
    public LinearLayout reloadWebView;
    @BindView(R.id.reloadIcon)
    public TextView reloadIcon;

    /**
     * Passed unchanged to the detail screen by openDetail; it starts as null, and nothing in this
     * class assigns it.
     */
    public ScoreData scoreData;
    /**
     * Set by an HTTP or network error on the main club page and cleared by a reload.
     * onPageFinished reads it to choose between the page and the reload panel.
     */
    public boolean webViewError = false;

    /**
     * Spins the reload icon. The reload click starts it, and onPageFinished or onReceivedError
     * cancels it, so it stops when the reload either finishes or reports an error.
     */
    public Animation rotateAnimation;

    /**
     * Shows the loading state and starts the score request; the result is handled by
     * ScoresSubscriber, which is given this fragment.
     */
    public static void loadScores(CustomerClubFragment fragment) {
        fragment.showLoading();
        fragment.accountHelper.getScores().subscribe(new ScoresSubscriber(fragment));
    }

    /**
     * Same pattern for the locally stored user, passing false to getLocalUser and handing the
     * result to LocalUserSubscriber.
     */
    public static void loadLocalUser(CustomerClubFragment fragment) {
        fragment.showLoading();
        fragment.accountHelper.getLocalUser(false).subscribe(new LocalUserSubscriber(fragment));
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_customer_club, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Binding has to happen before any view field below is touched; ButterKnife.bind builds
        // CustomerClubFragment_ViewBinding, which also installs the reload, detail, arrow and
        // friends click handlers.
        ButterKnife.bind(this, v);

        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);

        // Linear interpolation keeps the icon turning at a constant speed instead of easing in and
        // out.
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setAnimationListener(new RotateAnimationListener(this));
        appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory.CustomerClub, Analytics.AnalyticsAction.CustomerClub, "", 0.0F);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Example: progress 40 while the bar is gone shows the bar and hides the page, and
                // 100 reverses that. At 100 the page is made visible without checking
                // webViewError; onPageFinished and onReceivedError decide whether the reload panel
                // wins.
                if (newProgress < 100 && pbar.getVisibility() == View.GONE) {
                    pbar.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
                pbar.setProgress(newProgress);
                if (newProgress == 100) {
                    pbar.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);

                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only the reload click resets the flag, so after a failed load every later page
                // finish keeps the reload panel until the user taps reload.
                if (webViewError) {
                    webView.setVisibility(View.GONE);
                    reloadWebView.setVisibility(View.VISIBLE);
                } else {
                    webView.setVisibility(View.VISIBLE);
                    reloadWebView.setVisibility(View.GONE);
                }
                rotateAnimation.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Any error reported here switches straight to the reload panel. This does not
                // wait for onPageFinished, which keeps the panel when the page itself failed.
                if (request.isForMainFrame())
                    webViewError = true;
                webView.setVisibility(View.GONE);
                reloadWebView.setVisibility(View.VISIBLE);
                rotateAnimation.cancel();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Only an HTTP error on the exact club URL, compared as whole strings, marks the
                // page failed; an HTTP error on an image or script inside that page leaves the
                // flag false. The SDK check guards request.getUrl, which WebResourceRequest offers
                // only from Lollipop on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                        getString(R.string.customer_club_link, HostPreferences.getBaseHostName()).equals(request.getUrl().toString()))
                    webViewError = true;
            }
        });
        // The same formatted link is built here, in onReceivedHttpError and in the reload handler;
        // changing its format in only one of these places breaks the URL match.
        webView.loadUrl(getString(R.string.customer_club_link, HostPreferences.getBaseHostName()));
        loadScores(this);

        ShowcaseBuilder builder = new ShowcaseBuilder(Objects.requireNonNull(getAppCompatActivity()), ShowcaseType.CustomerClub);
        // When the builder reports that the tour should not show, the method ends here and no taps
        // are added.
        if (!builder.isShow()) return;

        builder.addTap(getView().findViewById(R.id.score), getString(R.string.showcase_score_title), getString(R.string.showcase_score_desc));
        builder.addTap(getView().findViewById(R.id.detail), getString(R.string.showcase_detail_title), getString(R.string.showcase_detail_desc));
        builder.show();

    }


    /**
     * Returns a fresh instance rather than this one, so the caller gets a fragment with no bound
     * views, loaded page or score.
     */
    @Override
    public BaseFragment reInit() {
        return new CustomerClubFragment();
    }

    /**
     * Shared by the detail and arrow click handlers in the binding; it logs first, then starts the
     * detail activity with the current scoreData, which may still be null.
     */
    public final void openDetail() {
        appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory.CustomerClub, Analytics.AnalyticsAction.CustomerClubDetail, "", 0.0F);
        startActivity(CustomerClubDetailActivity.createIntent(getAppCompatActivity(), scoreData));
    }
}

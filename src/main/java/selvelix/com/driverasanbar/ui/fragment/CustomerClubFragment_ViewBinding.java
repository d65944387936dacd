/*
 * Binds CustomerClubFragment's view fields, installs its four click handlers, and releases both in
 * unbind. The reload handler restarts the page load by clearing webViewError and loading the club
 * link again. detail and arrow both open the detail screen, and btnFriends logs an event and opens
 * the invite screen. Views that only carry listeners are kept in fields here so unbind can detach
 * them.
 */
package selvelix.com.driverasanbar.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.activity.IntroduceToFriendsActivity;
import selvelix.com.driverasanbar.ui.custom.LollipopFixedWebView;

import butterknife.Unbinder;

import selvelix.com.driverasanbar.utilities.Analytics;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import selvelix.com.driverasanbar.network.HostPreferences;

public class CustomerClubFragment_ViewBinding implements Unbinder {
    public CustomerClubFragment target;

    public View reloadWebViewView;
    public View detailView;
    public View arrowView;
    public View btnFriendsView;


    @UiThread
    public CustomerClubFragment_ViewBinding(final CustomerClubFragment target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", LollipopFixedWebView.class);
        target.pbar = Utils.findRequiredViewAsType(source, R.id.pB1, "field 'pbar'", ProgressBar.class);
        target.membershipDate = Utils.findRequiredViewAsType(source, R.id.membershipDate, "field 'membershipDate'", TextView.class);
        target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);

        View view =
                Utils.findRequiredView(source, R.id.reloadWebView, "field 'reloadWebView' and method 'onReloadWebView'");
        target.reloadWebView =
                Utils.castView(view, R.id.reloadWebView, "field 'reloadWebView'", LinearLayout.class);
        reloadWebViewView =
                view;
        // The spin starts and the flag is cleared before loadUrl, so callbacks from the new load
        // see webViewError as false unless this load fails too. reloadIcon is bound only after
        // this listener is installed, which works because the listener reads it at click time.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.reloadIcon.startAnimation(target.rotateAnimation);
                target.webViewError = false;
                target.webView.loadUrl(target.getString(R.string.customer_club_link, HostPreferences.getBaseHostName()));
            }
        });
        target.reloadIcon = Utils.findRequiredViewAsType(source, R.id.reloadIcon, "field 'reloadIcon'", TextView.class);
        // detail and arrow are two tap targets for the same openDetail call, each kept in its own
        // field for unbind.
        detailView =
                Utils.findRequiredView(source, R.id.detail, "method 'onDetailClick'");
        detailView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openDetail();
            }
        });
        view
                =
                Utils.findRequiredView(source, R.id.arrow, "method 'onArrowClick'");
        arrowView =
                view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openDetail();
            }
        });
        view
                =
                Utils.findRequiredView(source, R.id.btnFriends, "method 'onBtnFriends'");
        btnFriendsView =
                view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.appAnalytics.sendEvent(target.getContext(),
                        Analytics.AnalyticsCategory.IntroduceToFriendsInCustomerClub,
                        Analytics.AnalyticsAction.IntroduceToFriendsInCustomerClub,
                        "",
                        0.0F);
                // Starts the activity through the context rather than the fragment; the context is
                // read at click time.
                target.getContext().startActivity(IntroduceToFriendsActivity.createIntent(target.getContext()));
            }
        });
    }

    /**
     * target is cleared first, so a second call throws instead of cleaning up again. The
     * fragment's view fields are then nulled, and the listeners detached so the views stop holding
     * the fragment.
     */
    @Override
    @CallSuper
    public void unbind() {
        CustomerClubFragment fragment = this.target;
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        fragment.webView = null;
        fragment.pbar = null;
        fragment.membershipDate = null;
        fragment.score = null;
        fragment.name = null;
        fragment.reloadWebView = null;
        fragment.reloadIcon = null;

        reloadWebViewView.setOnClickListener(null);
        reloadWebViewView = null;
        detailView.setOnClickListener(null);
        detailView = null;
        arrowView.setOnClickListener(null);
        arrowView = null;
        btnFriendsView.setOnClickListener(null);
        btnFriendsView = null;
    }
}

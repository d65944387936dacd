/*
 * Binds the invite screen. It stores the score and count text views in the activity and attaches
 * two click handlers: one logs an analytics event and sends the activity's shareText through a
 * plain-text ACTION_SEND intent, and the other routes the toolbar back button to onBackPressed.
 * unbind must be called once; it clears both fields and detaches both listeners.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;

import selvelix.com.driverasanbar.utilities.Analytics;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class IntroduceToFriendsActivity_ViewBinding implements Unbinder {
    public IntroduceToFriendsActivity target;

    public View viewBtnShare;

    public View viewToolbarBack;

    @UiThread
    public IntroduceToFriendsActivity_ViewBinding(IntroduceToFriendsActivity target) {
        // Uses the decor view so the lookups cover the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IntroduceToFriendsActivity_ViewBinding(IntroduceToFriendsActivity target, View source) {
        this.target = target;

        target.countTv = Utils.findRequiredViewAsType(source, R.id.count, "field 'countTv'", TextView.class);
        target.scoreTv = Utils.findRequiredViewAsType(source, R.id.score, "field 'scoreTv'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.btnShare, "method 'btnShare'");
        viewBtnShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.appAnalytics.sendEvent(target, Analytics.AnalyticsCategory.IntroduceToFriends, Analytics.AnalyticsAction.IntroduceToFriendsSend,
                        "", 0.0F);
                // A generic send intent lets the user pick any app that accepts plain text.
                // shareText is read at tap time, so whatever it holds then is sent, or empty text
                // if nothing has been assigned.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, target.shareText);
                target.startActivity(sharingIntent);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onBackClick'");
        viewToolbarBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls the activity's override, which passes the launching intent to backPress.
                target.onBackPressed();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IntroduceToFriendsActivity target = this.target;
        // Guards against a second unbind, because both view fields are already null after the
        // first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.countTv = null;
        target.scoreTv = null;

        viewBtnShare.setOnClickListener(null);
        viewBtnShare = null;
        viewToolbarBack.setOnClickListener(null);
        viewToolbarBack = null;
    }
}

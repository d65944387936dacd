/*
 * Shows the invite-a-friend screen. onCreate inflates the layout, logs a page-view event, binds
 * the views and then starts the referral-code request, which shows a loading state and hands the
 * result to ReferralCodeSubscriber. Back presses go to backPress with the intent that launched the
 * screen.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import selvelix.com.driverasanbar.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import selvelix.com.driverasanbar.utilities.Analytics;

import selvelix.com.driverasanbar.ui.activity.ReferralCodeSubscriber;

public class IntroduceToFriendsActivity extends BaseActivity {
    @BindView(R.id.score)
    public TextView scoreTv;
    @BindView(R.id.count)
    public TextView countTv;
    /**
     * Starts empty. The share button sends its value at tap time, so a tap before anything assigns
     * it shares empty text.
     */
    public String shareText = "";

    public static Intent createIntent(Context context) {
        return new Intent(context, IntroduceToFriendsActivity.class);
    }

    @Override
    public void onBackPressed() {
        backPress(getIntent());
    }

    public static void requestReferralCode(final IntroduceToFriendsActivity activity) {
        activity.showLoading();
        activity.accountHelper.getReagetCode().subscribe(new ReferralCodeSubscriber(activity));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce_to_ferinds);
        appAnalytics.sendEvent(this, Analytics.AnalyticsCategory.IntroduceToFriends, Analytics.AnalyticsAction.IntroduceToFriendsPageView,
                "", 0.0F);
        // Binding must follow setContentView, since the lookups search the inflated layout.
        ButterKnife.bind(this);
        requestReferralCode(IntroduceToFriendsActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public BaseActivity getCurrentActivity() {
        return this;
    }
}

/*
 * Copies a successful referral response onto IntroduceToFriendsActivity's shareText field and its
 * score and count views; the constructor's lambda requests the code again on retry.
 */
package selvelix.com.driverasanbar.ui.activity;

import selvelix.com.driverasanbar.network.model.account.ReferralResponse;

/**
 * Fills the introduce-to-friends screen with the driver's referral text, score and count.
 */
public class ReferralCodeSubscriber extends ActivityCallback<IntroduceToFriendsActivity, ReferralResponse> {

    public ReferralCodeSubscriber(IntroduceToFriendsActivity activity) {
        super(activity, () -> IntroduceToFriendsActivity.requestReferralCode(activity));
    }

    @Override
    public void onSuccess(ReferralResponse response) {
        // A null response leaves the screen unchanged.
        if (response == null) {
            return;
        }
        // A null share text is stored as an empty string, so this field is never set to null here.
        activity.shareText = response.getShareText() == null ? "" : response.getShareText();
        activity.scoreTv.setText(String.valueOf(response.getScore()));
        activity.countTv.setText(String.valueOf(response.getCount()));
    }
}

package selvelix.com.driverasanbar.ui.activity;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.ResponseCallback;
import selvelix.com.driverasanbar.network.model.account.ReferralResponse;

/**
 * Fills the introduce-to-friends screen with the driver's referral text, score and count.
 */
public class ReferralCodeSubscriber extends ResponseCallback<ReferralResponse> {

    public final IntroduceToFriendsActivity activity;

    public ReferralCodeSubscriber(IntroduceToFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHideLoading() {
        activity.hideLoading();
    }

    @Override
    public void onNetworkError() {
        ErrorDialogHelper.showNetworkConnection(activity, () -> IntroduceToFriendsActivity.requestReferralCode(activity));
    }

    @Override
    public void onRetry() {
        ErrorDialogHelper.retry(activity, () -> IntroduceToFriendsActivity.requestReferralCode(activity));
    }

    @Override
    public void onUnknownError(int code, String message, String detail) {
        ErrorDialogHelper.errorHandling(activity, code, message);
    }

    @Override
    public void onSuccess(ReferralResponse response) {
        if (response == null) {
            return;
        }
        activity.shareText = response.getShareText() == null ? "" : response.getShareText();
        activity.scoreTv.setText(String.valueOf(response.getScore()));
        activity.countTv.setText(String.valueOf(response.getCount()));
    }
}

/*
 * Reacts to the result of the change-mobile code request by changing ChangeMobileActivity's send
 * button and countdown view directly. Each error path re-enables the send button through
 * enableSendButton before handing off, either to the base callback or to ErrorDialogHelper with
 * the ChangeMobile action. Success greys the button out and starts the countdown view from the
 * time given to setTime(0, 1, 0).
 */
package selvelix.com.driverasanbar.ui.activity;

import android.view.View;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.network.ErrorAction;
import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.model.account.ChangeMobileResponse;

/**
 * Handles the request for a code to the new mobile: on success the resend countdown starts (the
 * send button comes back when it ends); on an error the send button is enabled again.
 */
public class ChangeMobileObserver extends ActivityCallback<ChangeMobileActivity, ChangeMobileResponse> {

    public ChangeMobileObserver(ChangeMobileActivity activity) {
        // The lambda is the retry action; it requests the code again through the activity.
        super(activity, () -> ChangeMobileActivity.requestChangeMobile(activity));
    }

    @Override
    public void onNetworkError() {
        // The button is enabled before the base handling runs, so the user can send again whatever
        // the base callback shows.
        enableSendButton();
        super.onNetworkError();
    }

    @Override
    public void onRetry() {
        enableSendButton();
        super.onRetry();
    }

    @Override
    public void onUnknownError(int code, String message, String detail) {
        // Unknown errors skip the base callback and go to ErrorDialogHelper, tagged with
        // ErrorAction.ChangeMobile.
        enableSendButton();
        ErrorDialogHelper.errorHandling(activity, code, message, detail, ErrorAction.ChangeMobile);
    }

    @Override
    public void onSuccess(ChangeMobileResponse data) {
        // The button stays disabled and gray while the countdown runs.
        activity.sendPasswordButton.setEnabled(false);
        activity.sendPasswordButton.setTextColor(activity.getResources().getColor(R.color.gray_light));
        activity.countDownTextView.setVisibility(View.VISIBLE);
        activity.countDownTextView.setTime(0, 1, 0);
        activity.countDownTextView.startTimer();
    }

    public void enableSendButton() {
        // When the activity's button field is null, nothing is changed.
        if (activity.sendPasswordButton != null) {
            activity.sendPasswordButton.setEnabled(true);
            activity.sendPasswordButton.setTextColor(activity.getResources().getColor(R.color.black));
        }
    }
}

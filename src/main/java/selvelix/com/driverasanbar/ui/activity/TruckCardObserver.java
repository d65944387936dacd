package selvelix.com.driverasanbar.ui.activity;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.ResponseCallback;
import selvelix.com.driverasanbar.ui.dialog.AsanNumberDialog;

/**
 * Handles saving the truck card number from the profile screen: closes the number dialog and
 * shows the success dialog. Retries send the number the dialog read again.
 */
public class TruckCardObserver extends ResponseCallback<Object> {

    public final UserProfileActivity activity;
    public final AsanNumberDialog dialog;

    public TruckCardObserver(UserProfileActivity activity, AsanNumberDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onHideLoading() {
        activity.hideLoading();
    }

    @Override
    public void onNetworkError() {
        ErrorDialogHelper.showNetworkConnection(activity, this::resend);
    }

    @Override
    public void onRetry() {
        ErrorDialogHelper.retry(activity, this::resend);
    }

    @Override
    public void onUnknownError(int code, String message, String detail) {
        ErrorDialogHelper.errorHandling(activity, code, message);
    }

    @Override
    public void onSuccess(Object data) {
        if (dialog.isAdded()) {
            dialog.dismiss();
        }
        UserProfileActivity.showTruckSuccessDialog(activity);
    }

    public void resend() {
        activity.saveTruckCardNumber(dialog, Integer.parseInt(dialog.englishNumber));
    }
}

package selvelix.com.driverasanbar.ui.activity;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.ResponseCallback;
import selvelix.com.driverasanbar.ui.dialog.AsanNumberDialog;

/**
 * Handles saving the truck card number asked for by a service: closes the number dialog and
 * shows the saved dialog, whose button runs the service again. Retries send the same number.
 */
public class TruckCardNumberSubscriber extends ResponseCallback<Object> {

    public final AsanKhedmatActivity activity;
    public final int idasan;
    public final AsanNumberDialog dialog;

    public TruckCardNumberSubscriber(AsanKhedmatActivity activity, int idasan, AsanNumberDialog dialog) {
        this.activity = activity;
        this.idasan = idasan;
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
        AsanKhedmatActivity.showHooshmandCodeDialog(activity, idasan);
    }

    public void resend() {
        activity.showLoading();
        activity.asanKhedmatHelper.setTruckCardNumber(Integer.parseInt(dialog.englishNumber))
                .subscribe(new TruckCardNumberSubscriber(activity, idasan, dialog));
    }
}

package selvelix.com.driverasanbar.ui.activity;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.ResponseCallback;
import selvelix.com.driverasanbar.network.model.asankhedmat.CardStatusResponse;
import selvelix.com.driverasanbar.ui.dialog.AsanKhedmatDialog;

/**
 * Shows the fleet smart card status in an AsanKhedmatDialog. Server errors go to
 * AsanKhedmatActivity.handleCardResponse (553 asks for the truck card number).
 * The other card subscribers differ only in the call they retry (reload).
 */
public class KartHooshmandSubscriber extends ResponseCallback<CardStatusResponse> {

    public final AsanKhedmatActivity activity;
    public final int idasan;

    public KartHooshmandSubscriber(AsanKhedmatActivity activity, int idasan) {
        this.activity = activity;
        this.idasan = idasan;
    }

    @Override
    public void onHideLoading() {
        activity.hideLoading();
    }

    @Override
    public void onNetworkError() {
        ErrorDialogHelper.showNetworkConnection(activity, this::reload);
    }

    @Override
    public void onRetry() {
        ErrorDialogHelper.retry(activity, this::reload);
    }

    public void reload() {
        AsanKhedmatActivity.loadKartHooshmand(activity, idasan);
    }

    @Override
    public void onUnknownError(int code, String message, String detail) {
        AsanKhedmatActivity.handleCardResponse(activity, idasan, code, message);
    }

    @Override
    public void onSuccess(CardStatusResponse response) {
        if (response == null) {
            return;
        }
        new AsanKhedmatDialog()
                .setTitle(response.getTitle())
                .setMessage(response.getMessage())
                .show(activity.getSupportFragmentManager());
    }
}

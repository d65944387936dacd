package selvelix.com.driverasanbar.ui.activity;

import selvelix.com.driverasanbar.network.RetryInterface;
import selvelix.com.driverasanbar.network.model.asankhedmat.CardStatusResponse;
import selvelix.com.driverasanbar.ui.dialog.AsanKhedmatDialog;

/**
 * Shows the fleet smart card status in an AsanKhedmatDialog. Server errors go to
 * AsanKhedmatActivity.handleCardResponse (553 asks for the truck card number).
 * The other card subscribers differ only in the call they retry.
 */
public class KartHooshmandSubscriber extends ActivityCallback<AsanKhedmatActivity, CardStatusResponse> {

    public final int idasan;

    public KartHooshmandSubscriber(AsanKhedmatActivity activity, int idasan) {
        this(activity, idasan, () -> AsanKhedmatActivity.loadKartHooshmand(activity, idasan));
    }

    protected KartHooshmandSubscriber(AsanKhedmatActivity activity, int idasan, RetryInterface retry) {
        super(activity, retry);
        this.idasan = idasan;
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

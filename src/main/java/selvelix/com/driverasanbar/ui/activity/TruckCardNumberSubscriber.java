package selvelix.com.driverasanbar.ui.activity;

import selvelix.com.driverasanbar.ui.dialog.AsanNumberDialog;

/**
 * Handles saving the truck card number asked for by a service: closes the number dialog and
 * shows the saved dialog, whose button runs the service again. Retries send the same number.
 */
public class TruckCardNumberSubscriber extends ActivityCallback<AsanKhedmatActivity, Object> {

    public final int idasan;
    public final AsanNumberDialog dialog;

    public TruckCardNumberSubscriber(AsanKhedmatActivity activity, int idasan, AsanNumberDialog dialog) {
        super(activity, () -> {
            activity.showLoading();
            activity.asanKhedmatHelper.setTruckCardNumber(dialog.englishNumber)
                    .subscribe(new TruckCardNumberSubscriber(activity, idasan, dialog));
        });
        this.idasan = idasan;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object data) {
        if (dialog.isAdded()) {
            dialog.dismiss();
        }
        AsanKhedmatActivity.showHooshmandCodeDialog(activity, idasan);
    }
}

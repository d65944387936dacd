package selvelix.com.driverasanbar.ui.activity;

import selvelix.com.driverasanbar.ui.dialog.AsanNumberDialog;

/**
 * Handles saving the truck card number from the profile screen: closes the number dialog and
 * shows the success dialog. Retries send the number the dialog read again.
 */
public class TruckCardObserver extends ActivityCallback<UserProfileActivity, Object> {

    public final AsanNumberDialog dialog;

    public TruckCardObserver(UserProfileActivity activity, AsanNumberDialog dialog) {
        super(activity, () -> activity.saveTruckCardNumber(dialog, dialog.englishNumber));
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object data) {
        if (dialog.isAdded()) {
            dialog.dismiss();
        }
        UserProfileActivity.showTruckSuccessDialog(activity);
    }
}

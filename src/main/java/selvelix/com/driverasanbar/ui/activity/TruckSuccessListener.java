package selvelix.com.driverasanbar.ui.activity;

import selvelix.com.driverasanbar.ui.dialog.CustomDialog;

/**
 * The only button of the truck-card success dialog: closes it and reloads the profile, which now
 * shows the number.
 */
public class TruckSuccessListener implements CustomDialog.AcceptDenyListener {

    public final UserProfileActivity activity;
    public final CustomDialog dialog;

    public TruckSuccessListener(UserProfileActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void accept() {
        dialog.dismiss();
        UserProfileActivity.reloadProfile(activity, true);
    }

    @Override
    public void deny() {
        dialog.dismiss();
    }
}

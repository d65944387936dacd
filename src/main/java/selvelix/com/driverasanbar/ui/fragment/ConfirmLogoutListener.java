package selvelix.com.driverasanbar.ui.fragment;

import selvelix.com.driverasanbar.ui.dialog.CustomDialog;

/**
 * The logout confirmation of the profile tab: accept logs out, deny only closes the dialog.
 */
public class ConfirmLogoutListener implements CustomDialog.AcceptDenyListener {
    public final ProfileFragment fragment;
    public final CustomDialog dialog;

    public ConfirmLogoutListener(ProfileFragment fragment, CustomDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void accept() {
        dialog.dismiss();
        ProfileFragment.logout(fragment);
    }

    @Override
    public void deny() {
        dialog.dismiss();
    }
}

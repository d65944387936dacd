package selvelix.com.driverasanbar.ui.activity;

import selvelix.com.driverasanbar.ui.dialog.CustomDialog;

/**
 * Answers the Google Play services update dialog of the main screen: yes downloads and installs
 * the package, no reports the cancel to the server.
 */
public class InstallDialogListener implements CustomDialog.AcceptDenyListener {

    public final MainActivity activity;
    public final CustomDialog dialog;
    public final String linkStart;

    public InstallDialogListener(MainActivity activity, CustomDialog dialog, String linkStart) {
        this.activity = activity;
        this.dialog = dialog;
        this.linkStart = linkStart;
    }

    @Override
    public void accept() {
        dialog.dismiss();
        MainActivity.downloadApk(activity, activity.linkFinish);
    }

    @Override
    public void deny() {
        dialog.dismiss();
        MainActivity.cancelUpdate(activity);
    }
}

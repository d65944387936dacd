package selvelix.com.driverasanbar.ui.activity;

import selvelix.com.driverasanbar.ui.dialog.CustomDialog;

/**
 * The button of the "truck card saved" dialog: closes it and runs the service that asked for the
 * number again.
 */
public class HooshmandDialogListener implements CustomDialog.AcceptDenyListener {

    public final AsanKhedmatActivity activity;
    public final int idasan;
    public final CustomDialog dialog;

    public HooshmandDialogListener(AsanKhedmatActivity activity, int idasan, CustomDialog dialog) {
        this.activity = activity;
        this.idasan = idasan;
        this.dialog = dialog;
    }

    @Override
    public void accept() {
        dialog.dismiss();
        AsanKhedmatActivity.selectItem(activity, idasan);
    }

    @Override
    public void deny() {
        dialog.dismiss();
    }
}

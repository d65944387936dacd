package selvelix.com.driverasanbar.ui.activity;

import selvelix.com.driverasanbar.ui.dialog.MobileEditDialog;

/**
 * The mobile edit dialog's callback shared by the profile screen. The dialog itself opens the
 * confirmation screen, so the callback has nothing to add.
 */
public class MobileEditCallbacks implements MobileEditDialog.MobileEditDialogCallback {

    public static final MobileEditDialog.MobileEditDialogCallback callBack = new MobileEditCallbacks();
}

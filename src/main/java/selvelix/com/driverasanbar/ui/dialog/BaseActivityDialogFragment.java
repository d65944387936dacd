package selvelix.com.driverasanbar.ui.dialog;

import androidx.appcompat.app.AppCompatActivity;

import javax.inject.Inject;

import selvelix.com.driverasanbar.network.helper.AccountHelper;
import selvelix.com.driverasanbar.network.helper.LoadHelper;
import selvelix.com.driverasanbar.network.helper.TicketHelper;
import selvelix.com.driverasanbar.utilities.Analytics;

/**
 * Base of the dialogs that work with the hosting screen and the account, load and ticket helpers.
 * As in BaseDialogFragment, the subclass injects itself in onAttach.
 */
public abstract class BaseActivityDialogFragment extends BaseDialogFragment {

    @Inject
    public AccountHelper accountHelper;
    @Inject
    public LoadHelper loadHelper;
    @Inject
    public TicketHelper ticketHelper;
    @Inject
    public Analytics appAnalytics;

    /**
     * The hosting screen, or null while the dialog is not attached.
     */
    public AppCompatActivity getAppCompatActivity() {
        return (AppCompatActivity) getActivity();
    }
}

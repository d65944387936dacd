package selvelix.com.driverasanbar.network;

/**
 * The form a failed request came from; ErrorDialogHelper.errorHandling uses it to pick the
 * field errors to show.
 */
public enum ErrorAction {
    Login,
    Register,
    ChangeMobile,
    SendTicket,
    UpdateUser
}

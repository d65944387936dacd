package selvelix.com.driverasanbar.ui.fragment;

import selvelix.com.driverasanbar.network.ResponseCallback;
import selvelix.com.driverasanbar.utilities.AppUtils;

/**
 * Result of marking a notification read. The row is already shown as read and no loading dialog
 * is up, so nothing is shown to the driver; a failure is only logged.
 */
public class ReadNotificationsObserver extends ResponseCallback<Object> {
    public final NotificationFragment fragment;

    public ReadNotificationsObserver(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object response) {
        // The row was marked read before the request; the server now agrees.
    }

    @Override
    public void onHideLoading() {
        // No loading dialog is shown for this request.
    }

    @Override
    public void onNetworkError() {
        AppUtils.logException(new IllegalStateException("read notification: no connection"));
    }

    @Override
    public void onRetry() {
        AppUtils.logException(new IllegalStateException("read notification: network error"));
    }

    @Override
    public void onUnknownError(int code, String message, String detail) {
        AppUtils.logException(new IllegalStateException("read notification: " + code + " " + message));
    }
}

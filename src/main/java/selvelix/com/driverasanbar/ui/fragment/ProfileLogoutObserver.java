package selvelix.com.driverasanbar.ui.fragment;

import org.greenrobot.eventbus.EventBus;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.ResponseCallback;
import selvelix.com.driverasanbar.utilities.LogoutEvent;

/**
 * Result of the logout request: once the server has logged the device out, a LogoutEvent lets
 * the screens clear the local session and open the login screen.
 */
public class ProfileLogoutObserver extends ResponseCallback<Object> {
    public final ProfileFragment fragment;

    public ProfileLogoutObserver(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object response) {
        EventBus.getDefault().post(new LogoutEvent());
    }

    @Override
    public void onHideLoading() {
        fragment.hideLoading();
    }

    @Override
    public void onNetworkError() {
        if (fragment.getActivity() != null) {
            ErrorDialogHelper.showNetworkConnection(fragment.getAppCompatActivity(), () -> ProfileFragment.logout(fragment));
        }
    }

    @Override
    public void onRetry() {
        if (fragment.getActivity() != null) {
            ErrorDialogHelper.retry(fragment.getAppCompatActivity(), () -> ProfileFragment.logout(fragment));
        }
    }

    @Override
    public void onUnknownError(int code, String message, String detail) {
        if (fragment.getActivity() != null) {
            ErrorDialogHelper.errorHandling(fragment.getAppCompatActivity(), code, message);
        }
    }
}

package selvelix.com.driverasanbar.ui.fragment;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.ResponseCallback;

/**
 * Result of switching the driver's availability on the profile tab: on success the switch shows
 * the new state.
 */
public class ToggleObserver extends ResponseCallback<Object> {
    public final ProfileFragment fragment;
    public final boolean newState;

    public ToggleObserver(ProfileFragment fragment, boolean newState) {
        this.fragment = fragment;
        this.newState = newState;
    }

    public static void toggle(ProfileFragment fragment, boolean newState) {
        fragment.showLoading();
        fragment.accountHelper.toggle().subscribe(new ToggleObserver(fragment, newState));
    }

    @Override
    public void onSuccess(Object response) {
        if (fragment.getView() != null) {
            ProfileFragment.applyPrivacyState(fragment, newState);
        }
    }

    @Override
    public void onHideLoading() {
        fragment.hideLoading();
    }

    @Override
    public void onNetworkError() {
        if (fragment.getActivity() != null) {
            ErrorDialogHelper.showNetworkConnection(fragment.getAppCompatActivity(), () -> toggle(fragment, newState));
        }
    }

    @Override
    public void onRetry() {
        if (fragment.getActivity() != null) {
            ErrorDialogHelper.retry(fragment.getAppCompatActivity(), () -> toggle(fragment, newState));
        }
    }

    @Override
    public void onUnknownError(int code, String message, String detail) {
        if (fragment.getActivity() != null) {
            ErrorDialogHelper.errorHandling(fragment.getAppCompatActivity(), code, message);
        }
    }
}

package selvelix.com.driverasanbar.ui.fragment;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.ResponseCallback;
import selvelix.com.driverasanbar.network.model.account.LocalUser;

/**
 * The customer club header: the member's name and membership date.
 */
public class LocalUserSubscriber extends ResponseCallback<LocalUser> {
    public final CustomerClubFragment fragment;

    public LocalUserSubscriber(CustomerClubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(LocalUser user) {
        if (fragment.getView() == null) {
            return;
        }
        fragment.name.setText(user.getFullName());
        fragment.membershipDate.setText(user.getMembershipDate());
    }

    @Override
    public void onHideLoading() {
        fragment.hideLoading();
    }

    @Override
    public void onNetworkError() {
        if (fragment.getActivity() != null) {
            ErrorDialogHelper.showNetworkConnection(fragment.getAppCompatActivity(), () -> CustomerClubFragment.loadLocalUser(fragment));
        }
    }

    @Override
    public void onRetry() {
        if (fragment.getActivity() != null) {
            ErrorDialogHelper.retry(fragment.getAppCompatActivity(), () -> CustomerClubFragment.loadLocalUser(fragment));
        }
    }

    @Override
    public void onUnknownError(int code, String message, String detail) {
        if (fragment.getActivity() != null) {
            ErrorDialogHelper.errorHandling(fragment.getAppCompatActivity(), code, message);
        }
    }
}

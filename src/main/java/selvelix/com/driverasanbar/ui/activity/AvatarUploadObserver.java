package selvelix.com.driverasanbar.ui.activity;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.ResponseCallback;

/**
 * Handles the avatar upload of the profile screen; success reloads the profile from the server so
 * the stored avatar is shown.
 */
public class AvatarUploadObserver extends ResponseCallback<Object> {

    public final UserProfileActivity activity;

    public AvatarUploadObserver(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHideLoading() {
        activity.hideLoading();
    }

    @Override
    public void onNetworkError() {
        ErrorDialogHelper.showNetworkConnection(activity, () -> UserProfileActivity.uploadAvatar(activity));
    }

    @Override
    public void onRetry() {
        ErrorDialogHelper.retry(activity, () -> UserProfileActivity.uploadAvatar(activity));
    }

    @Override
    public void onUnknownError(int code, String message, String detail) {
        ErrorDialogHelper.errorHandling(activity, code, message);
    }

    @Override
    public void onSuccess(Object data) {
        UserProfileActivity.reloadProfile(activity, true);
    }
}

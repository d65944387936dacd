package selvelix.com.driverasanbar.ui.activity;

/**
 * Handles the avatar upload of the profile screen; success reloads the profile from the server so
 * the stored avatar is shown.
 */
public class AvatarUploadObserver extends ActivityCallback<UserProfileActivity, Object> {

    public AvatarUploadObserver(UserProfileActivity activity) {
        super(activity, () -> UserProfileActivity.uploadAvatar(activity));
    }

    @Override
    public void onSuccess(Object data) {
        UserProfileActivity.reloadProfile(activity, true);
    }
}

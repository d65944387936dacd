package selvelix.com.driverasanbar.ui.fragment;

import org.greenrobot.eventbus.EventBus;

import selvelix.com.driverasanbar.utilities.LogoutEvent;

/**
 * Result of the logout request: once the server has logged the device out, a LogoutEvent lets
 * the screens clear the local session and open the login screen.
 */
public class ProfileLogoutObserver extends FragmentCallback<ProfileFragment, Object> {

    public ProfileLogoutObserver(ProfileFragment fragment) {
        super(fragment, () -> ProfileFragment.logout(fragment));
    }

    @Override
    public void onSuccess(Object response) {
        EventBus.getDefault().post(new LogoutEvent());
    }
}

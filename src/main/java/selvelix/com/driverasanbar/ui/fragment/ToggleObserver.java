package selvelix.com.driverasanbar.ui.fragment;

/**
 * Result of switching the driver's availability on the profile tab: on success the switch shows
 * the new state.
 */
public class ToggleObserver extends FragmentCallback<ProfileFragment, Object> {
    public final boolean newState;

    public ToggleObserver(ProfileFragment fragment, boolean newState) {
        super(fragment, () -> toggle(fragment, newState));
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
}

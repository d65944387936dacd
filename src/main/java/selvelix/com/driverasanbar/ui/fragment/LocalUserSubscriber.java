/*
 * Fills the customer club header with the member's name and membership date, and retries through
 * CustomerClubFragment.loadLocalUser; ScoresSubscriber starts this load.
 */
package selvelix.com.driverasanbar.ui.fragment;

import selvelix.com.driverasanbar.network.model.account.LocalUser;

/**
 * The customer club header: the member's name and membership date.
 */
public class LocalUserSubscriber extends FragmentCallback<CustomerClubFragment, LocalUser> {

    public LocalUserSubscriber(CustomerClubFragment fragment) {
        super(fragment, () -> CustomerClubFragment.loadLocalUser(fragment));
    }

    @Override
    public void onSuccess(LocalUser user) {
        // A result that arrives after the view is destroyed is dropped.
        if (fragment.getView() == null) {
            return;
        }
        fragment.name.setText(user.getFullName());
        fragment.membershipDate.setText(user.getMembershipDate());
    }
}

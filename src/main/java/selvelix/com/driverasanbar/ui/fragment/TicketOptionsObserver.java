package selvelix.com.driverasanbar.ui.fragment;

import selvelix.com.driverasanbar.network.model.ticket.TicketOptionsResponse;
import selvelix.com.driverasanbar.utilities.AppState;

/**
 * The ticket categories and priorities of the support form: kept in AppState for the pickers,
 * then the first of each is preselected.
 */
public class TicketOptionsObserver extends FragmentCallback<SupportFragment, TicketOptionsResponse> {

    public TicketOptionsObserver(SupportFragment fragment) {
        super(fragment, () -> SupportFragment.fetchTicketOptions(fragment));
    }

    @Override
    public void onSuccess(TicketOptionsResponse response) {
        if (response.getCategory() != null) {
            AppState.ticketCategories = response.getCategory();
        }
        if (response.getPriority() != null) {
            AppState.ticketPriorities = response.getPriority();
        }
        if (fragment.getView() != null) {
            SupportFragment.applyDefaultOptions(fragment);
        }
    }
}

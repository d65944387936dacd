package selvelix.com.driverasanbar.ui.fragment;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.ResponseCallback;
import selvelix.com.driverasanbar.network.model.ticket.TicketOptionsResponse;
import selvelix.com.driverasanbar.utilities.AppState;

/**
 * The ticket categories and priorities of the support form: kept in AppState for the pickers,
 * then the first of each is preselected.
 */
public class TicketOptionsObserver extends ResponseCallback<TicketOptionsResponse> {
    public final SupportFragment fragment;

    public TicketOptionsObserver(SupportFragment fragment) {
        this.fragment = fragment;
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

    @Override
    public void onHideLoading() {
        fragment.hideLoading();
    }

    @Override
    public void onNetworkError() {
        if (fragment.getActivity() != null) {
            ErrorDialogHelper.showNetworkConnection(fragment.getAppCompatActivity(), () -> SupportFragment.fetchTicketOptions(fragment));
        }
    }

    @Override
    public void onRetry() {
        if (fragment.getActivity() != null) {
            ErrorDialogHelper.retry(fragment.getAppCompatActivity(), () -> SupportFragment.fetchTicketOptions(fragment));
        }
    }

    @Override
    public void onUnknownError(int code, String message, String detail) {
        if (fragment.getActivity() != null) {
            ErrorDialogHelper.errorHandling(fragment.getAppCompatActivity(), code, message);
        }
    }
}

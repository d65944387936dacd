package selvelix.com.driverasanbar.ui.activity;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.ResponseCallback;
import selvelix.com.driverasanbar.network.model.ticket.TicketDetailResponse;

/**
 * Fills the ticket thread screen: the ticket's text and its replies.
 */
public class TicketCommentConsumer extends ResponseCallback<TicketDetailResponse> {

    public final TicketCommentActivity caller;
    public final int ticketId;

    public TicketCommentConsumer(TicketCommentActivity caller, int ticketId) {
        this.caller = caller;
        this.ticketId = ticketId;
    }

    @Override
    public void onHideLoading() {
        caller.hideLoading();
        caller.recyclerView.hideShimmerAdapter();
    }

    @Override
    public void onNetworkError() {
        ErrorDialogHelper.showNetworkConnection(caller, () -> TicketCommentActivity.loadTicket(caller, ticketId));
    }

    @Override
    public void onRetry() {
        ErrorDialogHelper.retry(caller, () -> TicketCommentActivity.loadTicket(caller, ticketId));
    }

    @Override
    public void onUnknownError(int code, String message, String detail) {
        ErrorDialogHelper.errorHandling(caller, code, message);
    }

    @Override
    public void onSuccess(TicketDetailResponse ticket) {
        if (ticket == null) {
            return;
        }
        caller.descriptionTextView.setText(ticket.getBody());
        caller.adapterItems.clear();
        if (ticket.getComments() != null) {
            caller.adapterItems.add(ticket.getComments());
        }
    }
}

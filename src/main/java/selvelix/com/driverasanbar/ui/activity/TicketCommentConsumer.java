/*
 * Loads one ticket by id through TicketCommentActivity.loadTicket, which the lambda also uses as
 * the retry. On success it writes the ticket body into the description view and its replies into
 * the adapter list.
 */
package selvelix.com.driverasanbar.ui.activity;

import selvelix.com.driverasanbar.network.model.ticket.TicketDetailResponse;

/**
 * Fills the ticket thread screen: the ticket's text and its replies.
 */
public class TicketCommentConsumer extends ActivityCallback<TicketCommentActivity, TicketDetailResponse> {

    public TicketCommentConsumer(TicketCommentActivity caller, int ticketId) {
        super(caller, () -> TicketCommentActivity.loadTicket(caller, ticketId));
    }

    @Override
    public void onHideLoading() {
        // The base hiding runs first; then the recycler view's shimmer placeholder is removed.
        super.onHideLoading();
        activity.recyclerView.hideShimmerAdapter();
    }

    @Override
    public void onSuccess(TicketDetailResponse ticket) {
        if (ticket == null) {
            return;
        }
        activity.descriptionTextView.setText(ticket.getBody());
        // The list is cleared before each fill, so a reload replaces the old replies; with null
        // comments it stays empty.
        activity.adapterItems.clear();
        if (ticket.getComments() != null) {
            activity.adapterItems.add(ticket.getComments());
        }
    }
}

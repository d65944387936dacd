package selvelix.com.driverasanbar.ui.fragment;

import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;

/**
 * Loads the next page of the call-load list or of the ticket list when the end is reached.
 */
public class EndlessScrollListener extends EndlessRecyclerOnScrollListener {
    public CallLoadFragment callLoadFragment;
    public TicketFragment ticketFragment;

    public EndlessScrollListener(CallLoadFragment fragment) {
        this.callLoadFragment = fragment;
    }

    public EndlessScrollListener(TicketFragment fragment) {
        this.ticketFragment = fragment;
    }

    @Override
    public void onLoadMore(int currentPage) {
        if (currentPage <= 1) {
            // resetPageCount(1) reports page 1 at once; the fragment's reload loads it itself.
            return;
        }
        if (callLoadFragment != null) {
            callLoadFragment.currentPage = currentPage;
            CallLoadFragment.retryLoad(callLoadFragment);
        } else {
            ticketFragment.page = currentPage;
            ticketFragment.loadTickets();
        }
    }
}

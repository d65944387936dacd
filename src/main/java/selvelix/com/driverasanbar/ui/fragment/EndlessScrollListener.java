package selvelix.com.driverasanbar.ui.fragment;

import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;

/**
 * Loads the next page of the call-load list or of the ticket list when the end is reached; the
 * other lists' listeners extend it with their own page loader.
 */
public class EndlessScrollListener extends EndlessRecyclerOnScrollListener {
    public final PageLoader loader;

    public EndlessScrollListener(CallLoadFragment fragment) {
        this(page -> {
            fragment.currentPage = page;
            CallLoadFragment.retryLoad(fragment);
        });
    }

    public EndlessScrollListener(TicketFragment fragment) {
        this(page -> {
            fragment.page = page;
            fragment.loadTickets();
        });
    }

    protected EndlessScrollListener(PageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onLoadMore(int currentPage) {
        if (currentPage <= 1) {
            // resetPageCount(1) reports page 1 at once; the fragment's reload loads it itself.
            return;
        }
        loader.loadPage(currentPage);
    }

    /**
     * Loads one page of a list, from page 2 on.
     */
    public interface PageLoader {
        void loadPage(int page);
    }
}

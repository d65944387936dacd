package selvelix.com.driverasanbar.ui.fragment;

import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;

/**
 * Loads the next page of the driver's requests when the end of the list is reached.
 */
public class SuggestionEndlessScroll extends EndlessRecyclerOnScrollListener {
    public final MySuggestionFragment fragment;

    public SuggestionEndlessScroll(MySuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(int currentPage) {
        if (currentPage <= 1) {
            // resetPageCount(1) reports page 1 at once; the fragment's reload loads it itself.
            return;
        }
        fragment.currentPage = currentPage;
        fragment.loadPage();
    }
}

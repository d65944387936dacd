package selvelix.com.driverasanbar.ui.fragment;

import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;

/**
 * Loads the next page of the load history when its end is reached.
 */
public class LoadPageScrollListener extends EndlessRecyclerOnScrollListener {
    public final HistoryFragment fragment;

    public LoadPageScrollListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(int currentPage) {
        if (currentPage <= 1) {
            // resetPageCount(1) reports page 1 at once; the fragment's reload loads it itself.
            return;
        }
        fragment.currentPage = currentPage;
        fragment.loadList();
    }
}

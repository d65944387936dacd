package selvelix.com.driverasanbar.ui.fragment;

/**
 * Loads the next page of the load history when its end is reached.
 */
public class LoadPageScrollListener extends EndlessScrollListener {

    public LoadPageScrollListener(HistoryFragment fragment) {
        super(page -> {
            fragment.currentPage = page;
            fragment.loadList();
        });
    }
}

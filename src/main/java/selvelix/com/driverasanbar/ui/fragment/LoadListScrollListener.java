package selvelix.com.driverasanbar.ui.fragment;

/**
 * Loads the next page of the load list when its end is reached.
 */
public class LoadListScrollListener extends EndlessScrollListener {

    public LoadListScrollListener(DashboardFragment fragment) {
        super(page -> {
            fragment.currentPage = page;
            DashboardFragment.startLoadList(fragment);
        });
    }
}

package selvelix.com.driverasanbar.ui.fragment;

/**
 * Loads the next page of notifications when the end of the list is reached.
 */
public class NotificationEndlessScroll extends EndlessScrollListener {

    public NotificationEndlessScroll(NotificationFragment fragment) {
        super(page -> {
            fragment.currentPage = page;
            fragment.loadPage();
        });
    }
}

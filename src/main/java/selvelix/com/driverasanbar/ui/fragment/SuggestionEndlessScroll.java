package selvelix.com.driverasanbar.ui.fragment;

/**
 * Loads the next page of the driver's requests when the end of the list is reached.
 */
public class SuggestionEndlessScroll extends EndlessScrollListener {

    public SuggestionEndlessScroll(MySuggestionFragment fragment) {
        super(page -> {
            fragment.currentPage = page;
            fragment.loadPage();
        });
    }
}

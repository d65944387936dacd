/*
 * Requests the truck categories through UpdateTruckActivity.loadTruckCategories, which the lambda
 * also uses as the retry, and hands the list to the truck type adapter.
 */
package selvelix.com.driverasanbar.ui.activity;

import selvelix.com.driverasanbar.network.model.account.FilterResponse;

/**
 * Fills the truck type grid of UpdateTruckActivity with the server's truck categories.
 */
public class TruckCategoriesObserver extends ActivityCallback<UpdateTruckActivity, FilterResponse> {

    public TruckCategoriesObserver(UpdateTruckActivity activity) {
        super(activity, () -> UpdateTruckActivity.loadTruckCategories(activity));
    }

    @Override
    public void onSuccess(FilterResponse response) {
        // A null response or list leaves the adapter's items as they were.
        if (response != null && response.getTruckTypeItems() != null) {
            activity.truckTypeAdapter.set(response.getTruckTypeItems());
        }
    }
}

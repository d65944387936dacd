package selvelix.com.driverasanbar.ui.activity;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.ResponseCallback;
import selvelix.com.driverasanbar.network.model.account.FilterResponse;

/**
 * Fills the truck type grid of UpdateTruckActivity with the server's truck categories.
 */
public class TruckCategoriesObserver extends ResponseCallback<FilterResponse> {

    public final UpdateTruckActivity activity;

    public TruckCategoriesObserver(UpdateTruckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHideLoading() {
        activity.hideLoading();
    }

    @Override
    public void onNetworkError() {
        ErrorDialogHelper.showNetworkConnection(activity, () -> UpdateTruckActivity.loadTruckCategories(activity));
    }

    @Override
    public void onRetry() {
        ErrorDialogHelper.retry(activity, () -> UpdateTruckActivity.loadTruckCategories(activity));
    }

    @Override
    public void onUnknownError(int code, String message, String detail) {
        ErrorDialogHelper.errorHandling(activity, code, message);
    }

    @Override
    public void onSuccess(FilterResponse response) {
        if (response != null && response.getTruckTypeItems() != null) {
            activity.truckTypeAdapter.set(response.getTruckTypeItems());
        }
    }
}

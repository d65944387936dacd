package selvelix.com.driverasanbar.ui.fragment;

import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import selvelix.com.driverasanbar.network.model.account.TruckProfileResponse;
import selvelix.com.driverasanbar.ui.model.account.TruckSubCategoriesItem;
import selvelix.com.driverasanbar.ui.model.account.TruckTypeFilter;
import selvelix.com.driverasanbar.ui.model.account.TruckTypeItem;
import selvelix.com.driverasanbar.utilities.AppUtils;

/**
 * The driver's own truck: when no truck filter has been chosen yet, the load list starts filtered
 * by it. A failure, or a driver without a truck, keeps the list unfiltered.
 */
public class TruckSubscriber implements Observer<TruckProfileResponse> {
    public final DashboardFragment fragment;

    public TruckSubscriber(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
        fragment.disposables.add(d);
    }

    @Override
    public void onNext(TruckProfileResponse truck) {
        if (fragment.dataManager.getTruckTypeFilter() != null || truck == null || TextUtils.isEmpty(truck.getTruckName())) {
            return;
        }
        TruckTypeItem truckType = new TruckTypeItem();
        truckType.setTruckId(truck.getTruckId());
        truckType.setTruckName(truck.getTruckName());
        TruckSubCategoriesItem loader = new TruckSubCategoriesItem();
        loader.setRelationID(truck.getRelationId());
        loader.setCategoryName(truck.getRelationName());
        fragment.dataManager.setTruckTypeFilter(new TruckTypeFilter(truckType, loader));
        if (fragment.getView() != null) {
            DashboardFragment.refreshTruckFilterTitle(fragment);
        }
    }

    @Override
    public void onError(Throwable e) {
        AppUtils.logException(e);
    }

    @Override
    public void onComplete() {
        // The truck arrives in onNext.
    }
}

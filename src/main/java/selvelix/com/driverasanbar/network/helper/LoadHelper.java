package selvelix.com.driverasanbar.network.helper;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Observable;
import selvelix.com.driverasanbar.network.ApiResponse;
import selvelix.com.driverasanbar.network.ApiService;
import selvelix.com.driverasanbar.network.RestClient;
import selvelix.com.driverasanbar.network.model.load.BasicStats;
import selvelix.com.driverasanbar.network.model.load.CallLoadResponse;
import selvelix.com.driverasanbar.network.model.load.Load;
import selvelix.com.driverasanbar.network.model.load.LoadDetail;
import selvelix.com.driverasanbar.network.model.load.LoadHistoryResponse;
import selvelix.com.driverasanbar.network.model.load.LoadListResponse;
import selvelix.com.driverasanbar.network.model.location.Province;
import selvelix.com.driverasanbar.ui.enums.DaySearchType;

import static selvelix.com.driverasanbar.network.RestClient.onMain;

/**
 * The load calls: the marketplace list, one load, its seen/call/share actions, the driver's
 * called, shipping, reserved and finished loads, finishing and starting, and the place list.
 */
@Singleton
public class LoadHelper {
    public final ApiService api;

    @Inject
    public LoadHelper(RestClient restClient) {
        this.api = restClient.getApi();
    }

    /**
     * One page (1-based) of open loads; null arguments are left out of the query.
     */
    public Observable<LoadListResponse> loadList(int page, Double lat, Double lng, DaySearchType day,
                                                 String sourceCityId, String destinationCityId,
                                                 String sourceProvinceId, String destinationProvinceId,
                                                 boolean special, boolean nearby, String search) {
        return onMain(api.loadList(page, lat, lng, day == null ? null : day.getIndex(),
                sourceCityId, destinationCityId, sourceProvinceId, destinationProvinceId, special, nearby, search));
    }

    public Observable<LoadDetail> loadDetail(String loadId) {
        return onMain(api.loadDetail(loadId));
    }

    public Observable<ApiResponse> seenLoad(String loadId) {
        return onMain(api.seenLoad(loadId));
    }

    /**
     * Records the call and emits the phone number to dial.
     */
    public Observable<String> countBrokerCall(String loadId) {
        return onMain(api.countBrokerCall(loadId));
    }

    public Observable<String> getShareLink(String loadId) {
        return onMain(api.getShareLink(loadId));
    }

    public Observable<CallLoadResponse> getCallLoad(int page) {
        return onMain(api.getCallLoad(page));
    }

    public Observable<LoadHistoryResponse> loadHistory(int page) {
        return onMain(api.loadHistory(page));
    }

    /**
     * The load in transit; completes without an item when there is none.
     */
    public Observable<Load> loadShipping() {
        return onMain(api.loadShipping());
    }

    public Observable<Load> loadReserving() {
        return onMain(api.loadReserving());
    }

    /**
     * Finishes the load in transit and emits the server's message.
     */
    public Observable<String> finishLoad() {
        return onMain(api.finishLoad().map(response -> response.getMessage() == null ? "" : response.getMessage()));
    }

    /**
     * Starts the reserved load; emits the title and message to show.
     */
    public Observable<ApiResponse> reserveToStart() {
        return onMain(api.reserveToStart());
    }

    public Observable<BasicStats> getBasicStats() {
        return onMain(api.getBasicStats());
    }

    public Observable<List<Province>> getCityAndProvinceList() {
        return onMain(api.getCityAndProvinceList());
    }
}

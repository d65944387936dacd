/*
 * Passes each services endpoint through onMain and keeps no state of its own. It holds
 * AccountHelper only so that saving a card number makes the next getLocalUser(false) fetch from
 * the server.
 */
package selvelix.com.driverasanbar.network.helper;

import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Observable;
import selvelix.com.driverasanbar.network.ApiResponse;
import selvelix.com.driverasanbar.network.ApiService;
import selvelix.com.driverasanbar.network.RestClient;
import selvelix.com.driverasanbar.network.model.asankhedmat.CardStatusResponse;
import selvelix.com.driverasanbar.network.model.asankhedmat.FuelData;
import selvelix.com.driverasanbar.network.model.asankhedmat.TravelData;

import static selvelix.com.driverasanbar.network.RestClient.onMain;

/**
 * The services area: the truck card number and the fuel, trip and card services it unlocks
 * (they answer 553 while no card number is stored). A new card number drops the cached user.
 */
@Singleton
public class AsanKhedmatHelper {
    public final ApiService api;
    public final AccountHelper accountHelper;

    @Inject
    public AsanKhedmatHelper(RestClient restClient, AccountHelper accountHelper) {
        this.api = restClient.getApi();
        this.accountHelper = accountHelper;
    }

    public Observable<ApiResponse> setTruckCardNumber(String number) {
        // doOnComplete drops the cached user only when the call completes, so a failed save keeps
        // it. The field is written directly because AccountHelper's clearCache would also drop the
        // status.
        return onMain(api.setTruckCardNumber(Collections.singletonMap("truckCardNumber", number))
                .doOnComplete(() -> accountHelper.localUser = null));
    }

    public Observable<FuelData> getFuelData() {
        return onMain(api.getFuelData());
    }

    public Observable<ArrayList<TravelData>> getTravelData() {
        // Emits the whole trip list in one item, with no paging.
        return onMain(api.getTravelData());
    }

    public Observable<CardStatusResponse> getKartHooshmand() {
        return onMain(api.getKartHooshmand());
    }

    public Observable<CardStatusResponse> getTechnicalCard() {
        return onMain(api.getTechnicalCard());
    }

    public Observable<CardStatusResponse> getKartSalamat() {
        return onMain(api.getKartSalamat());
    }
}

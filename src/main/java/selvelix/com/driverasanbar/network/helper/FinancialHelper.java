package selvelix.com.driverasanbar.network.helper;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Observable;
import selvelix.com.driverasanbar.network.ApiService;
import selvelix.com.driverasanbar.network.RestClient;
import selvelix.com.driverasanbar.network.model.financial.PaymentResponse;

import static selvelix.com.driverasanbar.network.RestClient.onMain;

/**
 * Wallet top-up for a load and paying an order link the server gave.
 */
@Singleton
public class FinancialHelper {
    public final ApiService api;

    @Inject
    public FinancialHelper(RestClient restClient) {
        this.api = restClient.getApi();
    }

    public Observable<PaymentResponse> walletIncrease(long amount, int loadId) {
        Map<String, Object> body = new HashMap<>();
        body.put("amount", amount);
        body.put("loadId", loadId);
        return onMain(api.walletIncrease(body));
    }

    /**
     * The link may be absolute or relative to the API host.
     */
    public Observable<PaymentResponse> order(String link) {
        return onMain(api.order(link));
    }
}

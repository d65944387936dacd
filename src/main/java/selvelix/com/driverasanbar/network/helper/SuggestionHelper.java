/*
 * Passes the suggestion endpoints through onMain; send and cancel reduce the response to its
 * message before onMain is applied.
 */
package selvelix.com.driverasanbar.network.helper;

import java.util.Collections;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Observable;
import selvelix.com.driverasanbar.network.ApiService;
import selvelix.com.driverasanbar.network.RestClient;
import selvelix.com.driverasanbar.network.model.suggestion.SuggestionResponse;

import static selvelix.com.driverasanbar.network.RestClient.onMain;

/**
 * Requests to carry a load: send, cancel (each emits the server's message) and list.
 */
@Singleton
public class SuggestionHelper {
    public final ApiService api;

    @Inject
    public SuggestionHelper(RestClient restClient) {
        this.api = restClient.getApi();
    }

    public Observable<String> createSuggestion(String loadId) {
        // The load id goes in a one-entry body here, while cancel sends it as a plain argument.
        return onMain(api.createSuggestion(Collections.singletonMap("loadId", loadId))
                .map(response -> response.getMessage() == null ? "" : response.getMessage()));
    }

    public Observable<String> cancelSuggestion(String loadId) {
        // A null message becomes an empty string because an RxJava2 map may not return null, so
        // callers always get a string.
        return onMain(api.cancelSuggestion(loadId)
                .map(response -> response.getMessage() == null ? "" : response.getMessage()));
    }

    public Observable<SuggestionResponse> suggestionList(int page) {
        return onMain(api.suggestionList(page));
    }
}

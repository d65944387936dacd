/*
 * Passes the ticket endpoints through onMain and builds the request body for a new ticket; it
 * keeps no state.
 */
package selvelix.com.driverasanbar.network.helper;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Observable;
import selvelix.com.driverasanbar.network.ApiService;
import selvelix.com.driverasanbar.network.RestClient;
import selvelix.com.driverasanbar.network.model.account.ChangeMobileResponse;
import selvelix.com.driverasanbar.network.model.ticket.TicketDetailResponse;
import selvelix.com.driverasanbar.network.model.ticket.TicketListResponse;
import selvelix.com.driverasanbar.network.model.ticket.TicketOptionsResponse;

import static selvelix.com.driverasanbar.network.RestClient.onMain;

/**
 * Support tickets: the options, sending one, the open tickets and one ticket with its replies.
 */
@Singleton
public class TicketHelper {
    public final ApiService api;

    @Inject
    public TicketHelper(RestClient restClient) {
        this.api = restClient.getApi();
    }

    public Observable<TicketOptionsResponse> getTicketOptions() {
        return onMain(api.getTicketOptions());
    }

    public Observable<ChangeMobileResponse> sendTicket(String title, String message, int priorityId, int categoryId) {
        // These four keys are the whole request body, and the two ids are sent as numbers.
        Map<String, Object> body = new HashMap<>();
        body.put("title", title);
        body.put("message", message);
        body.put("priorityId", priorityId);
        body.put("categoryId", categoryId);
        // The answer is read as ChangeMobileResponse, the same type that several account calls
        // use.
        return onMain(api.sendTicket(body));
    }

    public Observable<TicketListResponse> getActiveTicket(int page) {
        // Pages the open tickets by the page number given.
        return onMain(api.getActiveTicket(page));
    }

    public Observable<TicketDetailResponse> getTicket(int id) {
        // Nothing is cached, so every call fetches the ticket again.
        return onMain(api.getTicket(id));
    }
}

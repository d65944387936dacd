/*
 * Passes two notification endpoints through onMain and holds no state beyond the ApiService.
 */
package selvelix.com.driverasanbar.network.helper;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Observable;
import selvelix.com.driverasanbar.network.ApiResponse;
import selvelix.com.driverasanbar.network.ApiService;
import selvelix.com.driverasanbar.network.RestClient;
import selvelix.com.driverasanbar.network.model.notification.NotificationsResponse;

import static selvelix.com.driverasanbar.network.RestClient.onMain;

/**
 * The driver's notifications: a page of them, and marking one read.
 */
@Singleton
public class NotificationHelper {
    public final ApiService api;

    @Inject
    public NotificationHelper(RestClient restClient) {
        this.api = restClient.getApi();
    }

    public Observable<NotificationsResponse> getNotifications(int page) {
        // The page number goes to the server as it is; no bounds are checked here.
        return onMain(api.getNotifications(page));
    }

    public Observable<ApiResponse> readNotifications(int id) {
        // Marks the notification with this id as read; the answer is a plain ApiResponse.
        return onMain(api.readNotifications(id));
    }
}

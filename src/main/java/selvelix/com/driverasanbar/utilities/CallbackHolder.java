/*
 * Counts the unread notifications for the badge. getNotificationsCount asks NotificationHelper for
 * page 1 and maps the response to the number of its items marked new.
 */
package selvelix.com.driverasanbar.utilities;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Observable;
import selvelix.com.driverasanbar.network.helper.NotificationHelper;
import selvelix.com.driverasanbar.ui.model.other.NotificationsItem;

/**
 * Source of the unread-notification badge.
 */
@Singleton
public class CallbackHolder {
    public final NotificationHelper notificationHelper;

    @Inject
    public CallbackHolder(NotificationHelper notificationHelper) {
        this.notificationHelper = notificationHelper;
    }

    /**
     * The number of unread notifications on the newest page.
     */
    public Observable<Integer> getNotificationsCount() {
        // Only page 1 is fetched, so unread items on later pages are not counted. A response with
        // no item list yields 0.
        return notificationHelper.getNotifications(1).map(response -> {
            int count = 0;
            List<NotificationsItem> items = response.getItems();
            if (items != null) {
                for (NotificationsItem item : items) {
                    if (item.isNew()) count++;
                }
            }
            return count;
        });
    }
}

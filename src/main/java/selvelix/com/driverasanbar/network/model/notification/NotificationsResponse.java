package selvelix.com.driverasanbar.network.model.notification;

import java.util.ArrayList;
import java.util.List;

import selvelix.com.driverasanbar.ui.model.other.NotificationsItem;

/**
 * A page of the driver's notifications: the total count, whether this is the last page, and the
 * rows.
 */
public class NotificationsResponse {
    public int count;
    public boolean lastPage;
    public List<NotificationsItem> items = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public List<NotificationsItem> getItems() {
        return items == null ? new ArrayList<>() : items;
    }
}

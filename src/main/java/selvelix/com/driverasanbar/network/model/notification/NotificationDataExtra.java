package selvelix.com.driverasanbar.network.model.notification;

import java.io.Serializable;

/**
 * What a notification points at: its type and the load id.
 */
public class NotificationDataExtra implements Serializable {
    public NotificationType type;
    public String id;

    public NotificationType getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}

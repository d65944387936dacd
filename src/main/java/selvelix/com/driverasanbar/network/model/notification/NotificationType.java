package selvelix.com.driverasanbar.network.model.notification;

/**
 * What a notification is about. The order matters: the notification list opens the load for
 * load (0), shows the load-deleted dialog for loadDeleted (3) and a message dialog for
 * message (4).
 */
public enum NotificationType {
    load,
    suggestion,
    profile,
    loadDeleted,
    message
}

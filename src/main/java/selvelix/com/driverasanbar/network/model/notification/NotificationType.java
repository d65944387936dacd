package selvelix.com.driverasanbar.network.model.notification;

/**
 * What a notification is about. The notification list opens the load for load, shows the
 * load-deleted dialog for loadDeleted and a message dialog for message.
 */
public enum NotificationType {
    load,
    suggestion,
    profile,
    loadDeleted,
    message
}

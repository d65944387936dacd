package selvelix.com.driverasanbar.network.model.app;

/**
 * What an update button does: go back, download the APK, or open the store link.
 */
public enum LinkType {
    cancel,
    direct,
    store
}

package selvelix.com.driverasanbar.utilities;

/**
 * EventBus event: AppState.driverStatus has changed.
 */
public class DriverStatusEvent {
}

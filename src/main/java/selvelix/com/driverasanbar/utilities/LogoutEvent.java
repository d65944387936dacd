package selvelix.com.driverasanbar.utilities;

/**
 * EventBus event: the session has ended (for example the tokens can no longer be refreshed). Every
 * living screen receives it and logs the user out.
 */
public class LogoutEvent {
}

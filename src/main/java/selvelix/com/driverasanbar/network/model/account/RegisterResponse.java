package selvelix.com.driverasanbar.network.model.account;

/**
 * Answer of the register call; the server has sent the SMS password to the mobile.
 */
public class RegisterResponse {
    public String message;
}

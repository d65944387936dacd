package selvelix.com.driverasanbar.network.model.account;

/**
 * Generic acknowledgement {message} of account calls.
 */
public class ChangeMobileResponse {
    public String message;

    public String getMessage() {
        return message;
    }
}

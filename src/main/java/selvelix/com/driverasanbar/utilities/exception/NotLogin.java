/*
 * Unchecked exception carrying only a message.
 */
package selvelix.com.driverasanbar.utilities.exception;

public class NotLogin extends RuntimeException {

    public NotLogin(String message) {
        super(message);

    }
}

/*
 * An unchecked exception that carries no message or cause, only its type.
 */
package selvelix.com.driverasanbar.network.model.exception;

public final class InternetException extends RuntimeException {

    public InternetException() {
    }
}

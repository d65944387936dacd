package selvelix.com.driverasanbar.network;

/**
 * Generic acknowledgement body {title, message} of calls whose result is only a message.
 */
public class ApiResponse {
    public String title;
    public String message;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}

package selvelix.com.driverasanbar.network.model.asankhedmat;

/**
 * Status of one of the driver's cards (smart, technical or health card) as a title and a message.
 */
public class CardStatusResponse {
    public String title;
    public String message;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}

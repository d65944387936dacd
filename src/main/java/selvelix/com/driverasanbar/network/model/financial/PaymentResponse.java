package selvelix.com.driverasanbar.network.model.financial;

/**
 * Answer of a top-up or an order: the payment page to open (may be empty when nothing is left to
 * pay) and a message.
 */
public class PaymentResponse {
    public String link;
    public String message;

    public String getLink() {
        return link;
    }

    public String getMessage() {
        return message;
    }
}

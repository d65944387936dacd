package selvelix.com.driverasanbar.network.model.financial;

/**
 * A financial error body: the text to show and the order link to pay it.
 */
public class FinancialError {
    public String text;
    public String link;

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }
}

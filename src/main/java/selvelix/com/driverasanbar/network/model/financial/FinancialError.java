package selvelix.com.driverasanbar.network.model.financial;

import java.io.Serializable;

/**
 * A financial error body: the text to show and the order link to pay it.
 */
public class FinancialError implements Serializable {
    public String text;
    public String link;

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }
}

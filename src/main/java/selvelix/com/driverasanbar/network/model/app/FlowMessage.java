package selvelix.com.driverasanbar.network.model.app;

import java.io.Serializable;

/**
 * A short server message with a title and a colour ("#RRGGBB"); used as a toast extra and as the
 * status badge of suggestion rows. The colour is never null.
 */
public class FlowMessage implements Serializable {
    public String text;
    public String title;
    public String color = "";

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color == null ? "" : color;
    }
}

/*
 * Holds a title and content that default to "". The two-argument constructor sets both at once.
 */
package selvelix.com.driverasanbar.network.model.notification;

import java.io.Serializable;

/**
 * A general message shown in a dialog: title and content.
 */
public class NotificationMessage implements Serializable {
    public String title = "";
    public String content = "";

    public NotificationMessage() {
    }

    /**
     * Stores its arguments as given, so passing null here overrides the "" defaults.
     */
    public NotificationMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

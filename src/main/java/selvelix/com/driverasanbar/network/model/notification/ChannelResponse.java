package selvelix.com.driverasanbar.network.model.notification;

import java.util.ArrayList;
import java.util.List;

/**
 * Push channels to subscribe to (added) and to leave (removed).
 */
public class ChannelResponse {
    public List<String> added = new ArrayList<>();
    public List<String> removed = new ArrayList<>();

    public List<String> getAdded() {
        return added;
    }

    public List<String> getRemoved() {
        return removed;
    }
}

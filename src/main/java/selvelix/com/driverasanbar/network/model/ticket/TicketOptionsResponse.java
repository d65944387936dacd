/*
 * Holds the ticket categories and priorities in two lists.
 */
package selvelix.com.driverasanbar.network.model.ticket;

import java.util.ArrayList;
import java.util.List;

/**
 * The ticket categories and priorities to choose from.
 */
public class TicketOptionsResponse {
    public List<TicketCategory> category = new ArrayList<>();
    public List<TicketPriority> priority = new ArrayList<>();

    public List<TicketCategory> getCategory() {
        // Each getter returns a new empty list in place of a null field, so callers can iterate
        // without a check.
        return category == null ? new ArrayList<>() : category;
    }

    public List<TicketPriority> getPriority() {
        return priority == null ? new ArrayList<>() : priority;
    }
}

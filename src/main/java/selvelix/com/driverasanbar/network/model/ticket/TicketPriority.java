/*
 * Mirrors TicketCategory and implements the same TicketOption interface, so one picker can list
 * either kind.
 */
package selvelix.com.driverasanbar.network.model.ticket;

import java.io.Serializable;

/**
 * A support-ticket option {id, name}.
 */
public class TicketPriority implements Serializable, TicketOption {
    public int id;
    public String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

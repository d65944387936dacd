package selvelix.com.driverasanbar.network.model.ticket;

/**
 * A support-ticket option the form picks from a list: a category or a priority.
 */
public interface TicketOption {
    int getId();

    String getName();
}

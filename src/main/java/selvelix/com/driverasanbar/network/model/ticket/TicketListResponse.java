package selvelix.com.driverasanbar.network.model.ticket;

import java.util.ArrayList;
import java.util.List;

import selvelix.com.driverasanbar.ui.model.ticket.TicketAdapterItem;

/**
 * A page of the driver's open tickets: the total count, whether this is the last page, and the
 * rows.
 */
public class TicketListResponse {
    public int count;
    public boolean lastPage;
    public List<TicketAdapterItem> items = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public List<TicketAdapterItem> getTicketAdapterItems() {
        return items == null ? new ArrayList<>() : items;
    }
}

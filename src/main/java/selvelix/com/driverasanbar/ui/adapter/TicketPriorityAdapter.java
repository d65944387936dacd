/*
 * Binds TicketOptionAdapter to TicketPriority, so selection compares priorities by id and taps
 * report a TicketPriority to the listener; it adds no behavior of its own.
 */
package selvelix.com.driverasanbar.ui.adapter;

import android.content.Context;

import java.util.List;

import selvelix.com.driverasanbar.network.model.ticket.TicketPriority;

/**
 * Single-selection list of ticket priority names, as TicketOptionAdapter draws them.
 */
public class TicketPriorityAdapter extends TicketOptionAdapter<TicketPriority> {

    /**
     * A null selected means no row starts highlighted.
     */
    public TicketPriorityAdapter(Context context, List<TicketPriority> items, TicketPriority selected, SelectListener<TicketPriority> listener) {
        super(context, items, selected, listener);
    }
}

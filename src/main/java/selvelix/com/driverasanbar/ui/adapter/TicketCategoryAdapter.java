/*
 * Binds TicketOptionAdapter to TicketCategory, so selection compares categories by id and taps
 * report a TicketCategory to the listener; it adds no behavior of its own.
 */
package selvelix.com.driverasanbar.ui.adapter;

import android.content.Context;

import java.util.List;

import selvelix.com.driverasanbar.network.model.ticket.TicketCategory;

/**
 * Single-selection list of ticket category names, as TicketOptionAdapter draws them.
 */
public class TicketCategoryAdapter extends TicketOptionAdapter<TicketCategory> {

    /**
     * A null selected means no row starts highlighted.
     */
    public TicketCategoryAdapter(Context context, List<TicketCategory> items, TicketCategory selected, SelectListener<TicketCategory> listener) {
        super(context, items, selected, listener);
    }
}

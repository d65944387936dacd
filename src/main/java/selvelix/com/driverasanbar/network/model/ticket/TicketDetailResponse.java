/*
 * Holds one ticket's id, title, body and replies. Only body and comments have getters.
 */
package selvelix.com.driverasanbar.network.model.ticket;

import java.util.ArrayList;
import java.util.List;

import selvelix.com.driverasanbar.ui.model.ticket.TicketCommentAdapterItem;

/**
 * One ticket: its title, its text and the replies.
 */
public class TicketDetailResponse {
    /**
     * id and title have no getters, so code reads them straight from the fields.
     */
    public int id;
    public String title;
    public String body;
    public List<TicketCommentAdapterItem> comments = new ArrayList<>();

    public String getBody() {
        return body;
    }

    public List<TicketCommentAdapterItem> getComments() {
        // Yields a fresh empty list when the field is null.
        return comments == null ? new ArrayList<>() : comments;
    }
}

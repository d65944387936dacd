/*
 * Binds the user and description text views of a ticket comment row holder by id and clears them
 * on unbind. The LinearLayout lookup keeps no result, so it only makes the binding fail when that
 * view is missing. Calling unbind twice throws IllegalStateException.
 */
package selvelix.com.driverasanbar.ui.model.ticket;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class TicketCommentAdapterItem$ViewHolder_ViewBinding implements Unbinder {
    public TicketCommentAdapterItem.ViewHolder target;

    @UiThread
    public TicketCommentAdapterItem$ViewHolder_ViewBinding(TicketCommentAdapterItem.ViewHolder target, View source) {
        this.target = target;
        target.userTextView = Utils.findRequiredViewAsType(source, R.id.userTextView, "field 'userTextView'", TextView.class);
        target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.descriptionTextView, "field 'descriptionTextView'", TextView.class);
        // Looked up only so that a missing view fails the binding
        Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Read into a local so both holder fields can still be cleared after this.target is
        // nulled.
        TicketCommentAdapterItem.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.userTextView = null;
        target.descriptionTextView = null;
    }
}

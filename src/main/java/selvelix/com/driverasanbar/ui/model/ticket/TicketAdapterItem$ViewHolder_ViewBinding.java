/*
 * Populates a ticket row holder's date, title, description and detail views from the inflated row
 * by id, and clears those four fields on unbind. Each required lookup throws when its view is
 * absent or of the wrong class. Two of the lookups keep no result and serve only as that check. A
 * second unbind throws because target is already null.
 */
package selvelix.com.driverasanbar.ui.model.ticket;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.utilities.IconTextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class TicketAdapterItem$ViewHolder_ViewBinding implements Unbinder {
    public TicketAdapterItem.ViewHolder target;

    @UiThread
    public TicketAdapterItem$ViewHolder_ViewBinding(TicketAdapterItem.ViewHolder target, View source) {
        this.target = target;
        target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
        target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.descriptionTextView, "field 'descriptionTextView'", TextView.class);
        // Looked up only so that a missing view fails the binding
        Utils.findRequiredViewAsType(source, R.id.messageImageView, "field 'messageImageView'", IconTextView.class);
        target.btnDetail = Utils.findRequiredViewAsType(source, R.id.btnDetail, "field 'btnDetail'", TextView.class);
        // This result is discarded too: the layout container must exist, but the holder has no
        // field for it.
        Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TicketAdapterItem.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so from here on the local copy is the only route to
        // the holder.
        this.target = null;
        target.dateTextView = null;
        target.titleTextView = null;
        target.descriptionTextView = null;
        target.btnDetail = null;
    }
}

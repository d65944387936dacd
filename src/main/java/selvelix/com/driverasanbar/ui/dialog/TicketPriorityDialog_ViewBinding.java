/*
 * Assigns TicketPriorityDialog's recycler view and progress bar from the inflated layout and wires
 * the back image to dismiss the dialog; unbind clears those fields and the listener.
 * TicketPriorityDialog reads these fields right after binding, so they must be resolved here
 * first.
 */
package selvelix.com.driverasanbar.ui.dialog;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TicketPriorityDialog_ViewBinding implements Unbinder {
  public TicketPriorityDialog target;

  public View backView;

  @UiThread
  public TicketPriorityDialog_ViewBinding(TicketPriorityDialog target, View source) {
    this.target = target;

    View view;
    // A missing or mistyped id throws, and the quoted text names the member in the message.
    target.ticketPriorityRecyclerView = Utils.findRequiredViewAsType(source, R.id.ticketPriorityRecyclerView, "field 'ticketPriorityRecyclerView'", RecyclerView.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'loadingProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketPriorityDialog target = this.target;
    // Because target is nulled first, a second unbind throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ticketPriorityRecyclerView = null;
    target.loadingProgressBar = null;

    // Removing the listener frees the dialog reference held by the click handler.
    backView.setOnClickListener(null);
    backView = null;
  }
}

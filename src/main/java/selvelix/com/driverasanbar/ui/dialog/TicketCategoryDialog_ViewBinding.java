/*
 * Binds TicketCategoryDialog's recycler view and progress bar from its layout and makes the back
 * image dismiss the dialog; unbind reverses both. The dialog's onViewCreated uses these fields
 * right after binding, when it decides whether to load or show the list, so they must be resolved
 * here first.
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

public class TicketCategoryDialog_ViewBinding implements Unbinder {
  public TicketCategoryDialog target;

  public View backView;

  @UiThread
  public TicketCategoryDialog_ViewBinding(TicketCategoryDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the quoted member if a required id is absent or
    // has another view type.
    target.ticketCategoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.ticketCategoryRecyclerView, "field 'ticketCategoryRecyclerView'", RecyclerView.class);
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
    TicketCategoryDialog target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ticketCategoryRecyclerView = null;
    target.loadingProgressBar = null;

    // Dropping the listener releases the click handler's reference to the dialog.
    backView.setOnClickListener(null);
    backView = null;
  }
}

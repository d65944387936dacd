/*
 * Binds TicketFragment's list, swipe container and empty-state layout from the inflated view,
 * throwing if any of those ids is missing, and unbind clears those three fields again.
 */
package selvelix.com.driverasanbar.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.custom.ShimmerRecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class TicketFragment_ViewBinding implements Unbinder {
  public TicketFragment target;

  @UiThread
  public TicketFragment_ViewBinding(TicketFragment target, View source) {
    this.target = target;

    // The quoted text only labels the exception thrown when the id is absent from the layout.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_message_recyclerview, "field 'recyclerView'", ShimmerRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyList = Utils.findRequiredViewAsType(source, R.id.emptyList, "field 'emptyList'", LinearLayout.class);
    // Only checks that the view exists; the fragment keeps no reference to it.
    Utils.findRequiredViewAsType(source, R.id.tvNoLoad, "field 'tvNoLoad'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketFragment target = this.target;
    // A second unbind call fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyList = null;
  }
}

/*
 * Assigns CallLoadFragment's three view fields from the inflated layout, failing if any required
 * id is missing, and clears them in unbind. unbind works once, and a second call throws
 * IllegalStateException.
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

public class CallLoadFragment_ViewBinding implements Unbinder {
  public CallLoadFragment target;

  @UiThread
  public CallLoadFragment_ViewBinding(CallLoadFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_call_load_recyclerview, "field 'recyclerView'", ShimmerRecyclerView.class);
    target.emptyList = Utils.findRequiredViewAsType(source, R.id.emptyList, "field 'emptyList'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // Only checked for presence; no field holds this view
    Utils.findRequiredViewAsType(source, R.id.tvNoLoad, "field 'tvNoLoad'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    CallLoadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind call hits the guard above.
    this.target = null;

    // Only the fields are nulled; this binding attached no listeners, so there are none to remove.
    target.recyclerView = null;
    target.emptyList = null;
    target.swipeRefreshLayout = null;
  }
}

/*
 * Binds HistoryFragment's list, refresh layout and empty view from an inflated layout, and clears
 * them again. The constructor fails at once if any of the three ids is missing.
 */
package selvelix.com.driverasanbar.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.custom.ShimmerRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HistoryFragment_ViewBinding implements Unbinder {
  public HistoryFragment target;

  @UiThread
  public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_suggestion_recyclerview, "field 'recyclerView'", ShimmerRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyList = Utils.findRequiredViewAsType(source, R.id.emptyList, "field 'emptyList'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryFragment target = this.target;
    // Because target is cleared before the fields, a repeated unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyList = null;
  }
}

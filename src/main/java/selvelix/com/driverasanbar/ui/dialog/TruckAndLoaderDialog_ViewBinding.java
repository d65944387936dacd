/*
 * Resolves TruckAndLoaderDialog's progress bar, both recycler views and the empty placeholder from
 * its layout, and makes the back image dismiss the dialog; unbind clears all four fields and the
 * listener. The dialog uses these fields right after binding, in fetchFilters or setupLists, so
 * each id must exist in the layout.
 */
package selvelix.com.driverasanbar.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TruckAndLoaderDialog_ViewBinding implements Unbinder {
  public TruckAndLoaderDialog target;

  public View backView;

  @UiThread
  public TruckAndLoaderDialog_ViewBinding(TruckAndLoaderDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the quoted member, if its id is missing or has another
    // view type.
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'loadingProgressBar'", ProgressBar.class);
    target.truckRecyclerView = Utils.findRequiredViewAsType(source, R.id.truckTypeRecyclerView, "field 'truckRecyclerView'", RecyclerView.class);
    target.loaderRecyclerView = Utils.findRequiredViewAsType(source, R.id.loaderTypeRecyclerView, "field 'loaderRecyclerView'", RecyclerView.class);
    target.emptyList = Utils.findRequiredViewAsType(source, R.id.emptyList, "field 'emptyList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Back only dismisses. It does not call the listener, so no selection is reported this
        // way.
        target.dismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TruckAndLoaderDialog target = this.target;
    // Nulling target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingProgressBar = null;
    target.truckRecyclerView = null;
    target.loaderRecyclerView = null;
    target.emptyList = null;

    // Clearing the listener stops the back button from holding a reference to the dialog.
    backView.setOnClickListener(null);
    backView = null;
  }
}

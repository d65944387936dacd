/*
 * Fills a truck-type row holder's name, arrow and parentLayout fields from the row view, and each
 * lookup throws if the id is missing or the view has another type. unbind nulls all three fields,
 * and it throws if target is already null, so it can run only once.
 */
package selvelix.com.driverasanbar.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.utilities.IconTextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class TruckTypeAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public TruckTypeAdapter.MyViewHolder target;

  @UiThread
  public TruckTypeAdapter$MyViewHolder_ViewBinding(TruckTypeAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // The quoted text names the field in the error thrown when a lookup fails.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", IconTextView.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TruckTypeAdapter.MyViewHolder target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.arrow = null;
    target.parentLayout = null;
  }
}

/*
 * Fills a province row holder's name, arrow and parentLayout fields from the row view, and each
 * lookup throws if the id is missing or the view has another type. unbind nulls all three fields
 * and refuses a second call by checking whether target is already null.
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

public class ProvinceAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public ProvinceAdapter.MyViewHolder target;

  @UiThread
  public ProvinceAdapter$MyViewHolder_ViewBinding(ProvinceAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // The order of the lookups does not matter; each one searches source independently by id.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", IconTextView.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProvinceAdapter.MyViewHolder target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.arrow = null;
    target.parentLayout = null;
  }
}

/*
 * Looks up the titleTruck TextView and layout LinearLayout of a TruckTypeItem holder in its row
 * view, and nulls both once unbind is called.
 */
package selvelix.com.driverasanbar.ui.model.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class TruckTypeItem$ViewHolder_ViewBinding implements Unbinder {
  public TruckTypeItem.ViewHolder target;

  @UiThread
  public TruckTypeItem$ViewHolder_ViewBinding(TruckTypeItem.ViewHolder target, View source) {
    this.target = target;

    target.titleTruck = Utils.findRequiredViewAsType(source, R.id.titleTruck, "field 'titleTruck'", TextView.class);
    // Both lookups throw if the id is absent or names another widget type, so bindView can use the
    // fields without null checks.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TruckTypeItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTruck = null;
    target.layout = null;
  }
}

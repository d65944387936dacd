/*
 * Fills a city row holder's name field with the TextView whose id is name under the row view, and
 * throws if that view is missing or has another type. unbind nulls the field, and it refuses a
 * second call by checking whether target is already null.
 */
package selvelix.com.driverasanbar.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class CityAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public CityAdapter.MyViewHolder target;

  @UiThread
  public CityAdapter$MyViewHolder_ViewBinding(CityAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}

/*
 * Connects a MyLoadItem row holder to its inflated row. The constructor stores five required text
 * views, including the status badge, in the holder's fields, and unbind clears them again. unbind
 * is allowed only once per binding.
 */
package selvelix.com.driverasanbar.ui.model.load;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.utilities.IconTextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class MyLoadItem$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second call is detected.
   */
  public MyLoadItem.ViewHolder target;

  @UiThread
  public MyLoadItem$ViewHolder_ViewBinding(MyLoadItem.ViewHolder target, View source) {
    this.target = target;

    // A missing or wrongly typed view makes the lookup throw with the quoted field text, at holder
    // creation rather than in bindView.
    target.loadingTime = Utils.findRequiredViewAsType(source, R.id.loadingTime, "field 'loadingTime'", TextView.class);
    target.sourceProvince = Utils.findRequiredViewAsType(source, R.id.sourceProvince, "field 'sourceProvince'", TextView.class);
    target.destinationProvince = Utils.findRequiredViewAsType(source, R.id.destinationProvince, "field 'destinationProvince'", TextView.class);
    target.cash = Utils.findRequiredViewAsType(source, R.id.cash, "field 'cash'", TextView.class);
    target.loadNumber = Utils.findRequiredViewAsType(source, R.id.loadNumber, "field 'loadNumber'", TextView.class);
    // Looked up only to verify the view is present; the holder keeps no field for it.
    Utils.findRequiredViewAsType(source, R.id.row_message_image, "field 'imageView'", IconTextView.class);
    target.loadStatusBadge = Utils.findRequiredViewAsType(source, R.id.loadStatusBadge, "field 'loadStatusBadge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLoadItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call fails the null check above.
    this.target = null;

    target.loadingTime = null;
    target.sourceProvince = null;
    target.destinationProvince = null;
    target.cash = null;
    target.loadNumber = null;
    target.loadStatusBadge = null;
  }
}

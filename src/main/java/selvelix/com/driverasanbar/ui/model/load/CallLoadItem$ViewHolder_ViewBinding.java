/*
 * Connects a CallLoadItem row holder to the views of its inflated row. The constructor looks up
 * each required view id in the source view and stores it in the matching public holder field, and
 * unbind later clears those fields again. The constructor has to run before the holder's bindView
 * reads any field, and unbind may run only once per binding.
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

public class CallLoadItem$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, which is how a repeated unbind call is
   * detected.
   */
  public CallLoadItem.ViewHolder target;

  @UiThread
  public CallLoadItem$ViewHolder_ViewBinding(CallLoadItem.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception quoting the field text if the id is absent from the row or
    // has another view type, so a layout mismatch surfaces when the holder is built rather than
    // later in bindView.
    target.loadingTime = Utils.findRequiredViewAsType(source, R.id.loadingTime, "field 'loadingTime'", TextView.class);
    target.sourceProvince = Utils.findRequiredViewAsType(source, R.id.sourceProvince, "field 'sourceProvince'", TextView.class);
    target.destinationProvince = Utils.findRequiredViewAsType(source, R.id.destinationProvince, "field 'destinationProvince'", TextView.class);
    target.cash = Utils.findRequiredViewAsType(source, R.id.cash, "field 'cash'", TextView.class);
    target.loadNumber = Utils.findRequiredViewAsType(source, R.id.loadNumber, "field 'loadNumber'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.row_message_image, "field 'imageView'", IconTextView.class);
    // Looked up only to verify the view is present; the holder keeps no field for it.
    Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", IconTextView.class);
    target.loadSpecialBadge = Utils.findRequiredViewAsType(source, R.id.loadSpecialBadge, "field 'loadSpecialBadge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallLoadItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call fails the null check above.
    this.target = null;

    target.loadingTime = null;
    target.sourceProvince = null;
    target.destinationProvince = null;
    target.cash = null;
    target.loadNumber = null;
    target.imageView = null;
    target.loadSpecialBadge=null;
  }
}

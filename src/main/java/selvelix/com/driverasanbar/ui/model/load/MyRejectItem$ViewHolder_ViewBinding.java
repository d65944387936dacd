/*
 * Connects the views of a row_my_rejected row to the fields of a MyRejectItem.ViewHolder, and
 * later releases them. ButterKnife.bind in the holder's constructor creates it. Every lookup runs
 * once in the constructor against the given source view, and unbind may be called at most once.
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

public class MyRejectItem$ViewHolder_ViewBinding implements Unbinder {
  public MyRejectItem.ViewHolder target;

  @UiThread
  public MyRejectItem$ViewHolder_ViewBinding(MyRejectItem.ViewHolder target, View source) {
    // Kept so that unbind can reach the same holder. It also marks whether unbind has already run.
    this.target = target;

    // Each lookup throws, with the quoted field name in its message, if the id is missing from
    // source or its view is not a TextView. A layout that lacks any of these ids therefore cannot
    // be bound.
    target.loadingTime = Utils.findRequiredViewAsType(source, R.id.loadingTime, "field 'loadingTime'", TextView.class);
    target.sourceProvince = Utils.findRequiredViewAsType(source, R.id.sourceProvince, "field 'sourceProvince'", TextView.class);
    target.destinationProvince = Utils.findRequiredViewAsType(source, R.id.destinationProvince, "field 'destinationProvince'", TextView.class);
    target.cash = Utils.findRequiredViewAsType(source, R.id.cash, "field 'cash'", TextView.class);
    target.loadNumber = Utils.findRequiredViewAsType(source, R.id.loadNumber, "field 'loadNumber'", TextView.class);
    // Only checks that row_message_image exists and is an IconTextView. The result is not stored
    // on the holder.
    Utils.findRequiredViewAsType(source, R.id.row_message_image, "field 'imageView'", IconTextView.class);
    target.loadBadge = Utils.findRequiredViewAsType(source, R.id.loadBadge, "field 'loadBadge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRejectItem.ViewHolder target = this.target;
    // Because target is cleared before the fields, a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingTime = null;
    target.sourceProvince = null;
    target.destinationProvince = null;
    target.cash = null;
    target.loadNumber = null;
    target.loadBadge = null;
  }
}

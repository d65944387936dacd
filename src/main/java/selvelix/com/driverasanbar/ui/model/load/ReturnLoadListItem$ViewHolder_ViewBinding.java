/*
 * Connects the views of a row_return_load_list row to a ReturnLoadListItem.ViewHolder, and later
 * clears them. ButterKnife.bind in the holder's constructor creates it. Lookups happen once in the
 * constructor against the given source view, and unbind may run only once per instance.
 */
package selvelix.com.driverasanbar.ui.model.load;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.utilities.IconTextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ReturnLoadListItem$ViewHolder_ViewBinding implements Unbinder {
  public ReturnLoadListItem.ViewHolder target;

  @UiThread
  public ReturnLoadListItem$ViewHolder_ViewBinding(ReturnLoadListItem.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws, with the quoted field name in its message, when the id is
    // missing from source or the view has another type.
    target.loadingTime = Utils.findRequiredViewAsType(source, R.id.loadingTime, "field 'loadingTime'", TextView.class);
    target.sourceProvince = Utils.findRequiredViewAsType(source, R.id.sourceProvince, "field 'sourceProvince'", TextView.class);
    target.destinationProvince = Utils.findRequiredViewAsType(source, R.id.destinationProvince, "field 'destinationProvince'", TextView.class);
    target.cash = Utils.findRequiredViewAsType(source, R.id.cash, "field 'cash'", TextView.class);
    target.loadNumber = Utils.findRequiredViewAsType(source, R.id.loadNumber, "field 'loadNumber'", TextView.class);
    // row_message_image is cast to IconTextView, so the layout must use that widget at this id.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.row_message_image, "field 'imageView'", IconTextView.class);
    // badgeLoadList is only checked for presence as an ImageView. Nothing on the holder receives
    // it.
    Utils.findRequiredViewAsType(source, R.id.badgeLoadList, "field 'badgeLoadList'", ImageView.class);
    target.loadSpecialBadge = Utils.findRequiredViewAsType(source, R.id.loadSpecialBadge, "field 'loadSpecialBadge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturnLoadListItem.ViewHolder target = this.target;
    // target is nulled before the fields are cleared, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingTime = null;
    target.sourceProvince = null;
    target.destinationProvince = null;
    target.cash = null;
    target.loadNumber = null;
    target.imageView = null;
    target.loadSpecialBadge = null;
  }
}

/*
 * Connects the six TextView fields of TravelData.ViewHolder to the views in a row layout, and
 * clears them again on unbind. ButterKnife.bind in the holder's constructor creates this class,
 * finding it by the holder's runtime name with _ViewBinding appended.
 */
package selvelix.com.driverasanbar.network.model.asankhedmat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class TravelData$ViewHolder_ViewBinding implements Unbinder {
  public TravelData.ViewHolder target;

  @UiThread
  public TravelData$ViewHolder_ViewBinding(TravelData.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is absent from the row
    // or the view is not a TextView.
    target.loadingTime = Utils.findRequiredViewAsType(source, R.id.loadingTime, "field 'loadingTime'", TextView.class);
    target.ladingNumber = Utils.findRequiredViewAsType(source, R.id.ladingNumber, "field 'ladingNumber'", TextView.class);
    target.destinationProvince = Utils.findRequiredViewAsType(source, R.id.destinationProvince, "field 'destinationProvince'", TextView.class);
    target.sourceProvince = Utils.findRequiredViewAsType(source, R.id.sourceProvince, "field 'sourceProvince'", TextView.class);
    target.broker = Utils.findRequiredViewAsType(source, R.id.broker, "field 'broker'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TravelData.ViewHolder target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingTime = null;
    target.ladingNumber = null;
    target.destinationProvince = null;
    target.sourceProvince = null;
    target.broker = null;
    target.distance = null;
  }
}

/*
 * Puts the row's loaderTitle TextView into a TruckSubCategoriesItem holder, and on unbind clears
 * that field and the binder's own reference, so unbind works once only.
 */
package selvelix.com.driverasanbar.ui.model.account;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class TruckSubCategoriesItem$ViewHolder_ViewBinding implements Unbinder {
  public TruckSubCategoriesItem.ViewHolder target;

  @UiThread
  public TruckSubCategoriesItem$ViewHolder_ViewBinding(TruckSubCategoriesItem.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if R.id.loaderTitle is missing from the row or is not a TextView, so a wrong layout
    // fails here rather than in bindView.
    target.loaderTitle = Utils.findRequiredViewAsType(source, R.id.loaderTitle, "field 'loaderTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TruckSubCategoriesItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loaderTitle = null;
  }
}

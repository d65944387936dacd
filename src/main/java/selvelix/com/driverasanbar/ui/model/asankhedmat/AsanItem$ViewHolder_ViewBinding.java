/*
 * Binds the icon, label and coming-soon views of an AsanItem holder to its row view, and on unbind
 * clears those three fields and refuses a second call.
 */
package selvelix.com.driverasanbar.ui.model.asankhedmat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.utilities.IconTextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class AsanItem$ViewHolder_ViewBinding implements Unbinder {
  public AsanItem.ViewHolder target;

  @UiThread
  public AsanItem$ViewHolder_ViewBinding(AsanItem.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the row or has another widget type, so all four
    // views are checked before any bind.
    target.asanImg = Utils.findRequiredViewAsType(source, R.id.asanImg, "field 'asanImg'", IconTextView.class);
    target.asanTxt = Utils.findRequiredViewAsType(source, R.id.asanTxt, "field 'asanTxt'", TextView.class);
    // The layout is only required to exist; the holder keeps no reference to it
    Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.txtComingSoon = Utils.findRequiredViewAsType(source, R.id.txtComingSoon, "field 'txtComingSoon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AsanItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the check above.
    this.target = null;

    target.asanImg = null;
    target.asanTxt = null;
    target.txtComingSoon = null;
  }
}

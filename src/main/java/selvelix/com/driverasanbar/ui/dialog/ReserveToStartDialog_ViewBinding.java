/*
 * Finds ReserveToStartDialog's two text views in the inflated layout and wires its accept button;
 * unbind undoes both. Clicking accept opens MainActivity on the CarriedLoad tab through
 * MainActivity.createIntent, and this handler does not dismiss the dialog.
 */
package selvelix.com.driverasanbar.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.activity.MainActivity;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import selvelix.com.driverasanbar.ui.enums.MainTab;

public class ReserveToStartDialog_ViewBinding implements Unbinder {
  public ReserveToStartDialog target;

  public View acceptView;

  @UiThread
  public ReserveToStartDialog_ViewBinding(ReserveToStartDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the quoted field or method if the id is missing
    // from the layout or has another view type.
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.custom_dialog_desc, "field 'txtDesc'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.custom_dialog_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.custom_dialog_btn_accept, "method 'acceptClick'");
    acceptView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not start
    // two activities in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startActivity(MainActivity.createIntent(target.getActivity(), null, MainTab.CarriedLoad));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReserveToStartDialog target = this.target;
    // target is cleared first, so a second unbind call fails here instead of touching fields that
    // are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDesc = null;
    target.txtTitle = null;

    // Removing the listener stops the button from referencing the dialog, which the click handler
    // captures.
    acceptView.setOnClickListener(null);
    acceptView = null;
  }
}

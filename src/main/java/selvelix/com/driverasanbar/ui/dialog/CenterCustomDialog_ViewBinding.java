/*
 * ButterKnife binding for CenterCustomDialog. It finds the two buttons, the title, the description
 * and the icon view by id, stores them in the dialog's fields, and sends accept and deny clicks to
 * the dialog's listener. Clicks go through DebouncingOnClickListener, which drops a click that
 * comes too soon after another. unbind nulls the fields and removes both click listeners, and only
 * one call is allowed.
 */
package selvelix.com.driverasanbar.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.utilities.IconTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CenterCustomDialog_ViewBinding implements Unbinder {
  public CenterCustomDialog target;

  public View acceptView;

  public View denyView;

  @UiThread
  public CenterCustomDialog_ViewBinding(final CenterCustomDialog target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; castView throws if the view is not a
    // Button.
    view = Utils.findRequiredView(source, R.id.custom_dialog_btn_accept, "field 'btnAccept' and method 'acceptClick'");
    target.btnAccept = Utils.castView(view, R.id.custom_dialog_btn_accept, "field 'btnAccept'", Button.class);
    acceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // target.listener is read at tap time, so a listener set after binding is still used, but
        // one must be set by then.
        target.listener.accept();
      }
    });
    view = Utils.findRequiredView(source, R.id.custom_dialog_btn_deny, "field 'btnDeny' and method 'denyClick'");
    target.btnDeny = Utils.castView(view, R.id.custom_dialog_btn_deny, "field 'btnDeny'", Button.class);
    denyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.listener.deny();
      }
    });
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.custom_dialog_desc, "field 'txtDesc'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.custom_dialog_title, "field 'txtTitle'", TextView.class);
    // The layout must have image as an IconTextView, or binding throws.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CenterCustomDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAccept = null;
    target.btnDeny = null;
    target.txtDesc = null;
    target.txtTitle = null;
    target.image = null;

    // Removing the click listeners drops the anonymous handlers, which hold a reference to target.
    acceptView.setOnClickListener(null);
    acceptView = null;
    denyView.setOnClickListener(null);
    denyView = null;
  }
}

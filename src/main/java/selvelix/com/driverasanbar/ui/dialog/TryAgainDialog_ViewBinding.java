/*
 * Connects TryAgainDialog's view fields to the inflated layout and attaches its two click
 * handlers. It keeps the button views so unbind can detach those handlers later. The constructor
 * fails through the Utils.findRequired calls if any of the four ids is missing from the source
 * view. Accept dismisses the dialog and then invokes its retryListener; deny starts a support call
 * through CallHelper and then dismisses. unbind works once, and a second call throws
 * IllegalStateException.
 */
package selvelix.com.driverasanbar.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;

import selvelix.com.driverasanbar.utilities.CallHelper;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TryAgainDialog_ViewBinding implements Unbinder {
  public TryAgainDialog target;

  public View btnAcceptView;

  public View btnDenyView;

  @UiThread
  public TryAgainDialog_ViewBinding(TryAgainDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.custom_dialog_btn_accept, "field 'btnAccept' and method 'acceptClick'");
    target.btnAccept = Utils.castView(view, R.id.custom_dialog_btn_accept, "field 'btnAccept'", Button.class);
    btnAcceptView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap does
    // not fire the retry twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Dismisses before running the retry callback; target.retryListener must be non-null here,
        // or this line throws NullPointerException.
        target.dismiss();
        target.retryListener.retryListener();
      }
    });
    view = Utils.findRequiredView(source, R.id.custom_dialog_btn_deny, "field 'btnDeny' and method 'denyClick'");
    target.btnDeny = Utils.castView(view, R.id.custom_dialog_btn_deny, "field 'btnDeny'", Button.class);
    btnDenyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The activity is read and the call started before dismiss runs, while the dialog is still
        // attached to its host.
        new CallHelper(target.getActivity()).callSupport();
        target.dismiss();
      }
    });
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.custom_dialog_desc, "field 'txtDesc'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.custom_dialog_title, "field 'txtTitle'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    TryAgainDialog target = this.target;
    // Clearing target below makes this guard reject any second unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAccept = null;
    target.btnDeny = null;
    target.txtDesc = null;
    target.txtTitle = null;

    // Removing the listeners drops the anonymous handlers, which hold a reference to the dialog.
    btnAcceptView.setOnClickListener(null);
    btnAcceptView = null;
    btnDenyView.setOnClickListener(null);
    btnDenyView = null;
  }
}

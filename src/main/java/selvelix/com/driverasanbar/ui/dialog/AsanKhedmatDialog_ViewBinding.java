/*
 * Binds the notice dialog's title and message views by id, failing with an exception when either
 * is missing. The confirm button dismisses the dialog through a debounced listener, and unbind
 * clears all of these.
 */
package selvelix.com.driverasanbar.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

public class AsanKhedmatDialog_ViewBinding implements Unbinder {
  public AsanKhedmatDialog target;

  public View confirmButtonView;

  @UiThread
  public AsanKhedmatDialog_ViewBinding(final AsanKhedmatDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'tvMessage'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.dismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AsanKhedmatDialog target = this.target;
    // Calling unbind twice throws because the first call nulled target; the confirm listener is
    // then detached so the view stops referencing the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMessage = null;

    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
  }
}

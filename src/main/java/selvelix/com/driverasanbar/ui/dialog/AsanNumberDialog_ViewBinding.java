/*
 * Connects AsanNumberDialog to its views for ButterKnife, and its constructor runs when the dialog
 * binds in onViewCreated. It finds asan_num and attaches debounced click listeners: imgBack
 * dismisses the dialog, and confirm and save both call confirm. unbind clears the field and the
 * listeners so the views no longer refer to the dialog.
 */
package selvelix.com.driverasanbar.ui.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AsanNumberDialog_ViewBinding implements Unbinder {
  public AsanNumberDialog target;

  public View imgBackView;

  public View confirmView;

  public View saveView;

  @UiThread
  public AsanNumberDialog_ViewBinding(final AsanNumberDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no asan_num view or it is not an EditText.
    target.asanNumEditText = Utils.findRequiredViewAsType(source, R.id.asan_num, "field 'asanNumEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'back'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.dismiss();
      }
    });
    // Confirm and save share one handler, so either button validates and sends the number.
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'confirm'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AsanNumberDialog target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.asanNumEditText = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}

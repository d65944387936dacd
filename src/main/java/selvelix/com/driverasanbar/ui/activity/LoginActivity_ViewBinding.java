/*
 * Binds LoginActivity's logo, password field, countdown view and two buttons, and wires the
 * buttons' clicks. The submit button calls saveClick(). The resend button calls
 * LoginActivity.retryForgotPassword, which disables it and sends the request. unbind() clears the
 * activity's view fields and detaches both listeners, and throws if called twice.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;

import ir.samanjafari.easycountdowntimer.EasyCountDownTextview;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  public LoginActivity target;

  public View btnSaveView;

  public View sendPasswordButtonView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Required lookups throw if the id is missing or the view is of another type.
    target.loginLogoImageView = Utils.findRequiredViewAsType(source, R.id.loginLogo, "field 'loginLogoImageView'", ImageView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.send_password_editText, "field 'editText'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.send_password_button, "field 'btnSave' and method 'saveClick'");
    // The cast only checks that the submit view is a TextView; the activity keeps no field for it,
    // only the click handler.
    Utils.castView(view, R.id.send_password_button, "field 'btnSave'", TextView.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_password_reset_password_btn, "field 'sendPasswordButton' and method 'retryClick'");
    target.sendPasswordButton = Utils.castView(view, R.id.send_password_reset_password_btn, "field 'sendPasswordButton'", TextView.class);
    sendPasswordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Goes through the static helper rather than the request method directly, so the button is
        // disabled before the request is sent.
        LoginActivity.retryForgotPassword(target);
      }
    });
    target.countDownTextView = Utils.findRequiredViewAsType(source, R.id.easyCountDownTextView, "field 'countDownTextView'", EasyCountDownTextview.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target first makes a second unbind() throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.sendPasswordButton = null;
    target.countDownTextView = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    sendPasswordButtonView.setOnClickListener(null);
    sendPasswordButtonView = null;
  }
}

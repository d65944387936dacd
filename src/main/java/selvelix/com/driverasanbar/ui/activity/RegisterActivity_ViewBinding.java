/*
 * Finds RegisterActivity's views by id, assigns the ones the activity keeps as fields and attaches
 * their listeners. The register button calls onClick, the arrow and its label both call
 * onClickReagent, the terms text opens ShowEULAActivity, and a long press on the logo opens
 * SecretActivity. The two terms checkmarks are handled here directly: each sets tacAccepted and
 * fades one mark out while the other fades in. Each view with a listener is also kept in a binding
 * field so unbind can detach it.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.utilities.IconTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RegisterActivity_ViewBinding implements Unbinder {
  public RegisterActivity target;

  public View loginLogoView;

  public View loginRegisterButtonView;

  public View checkTacPrivacyTrueView;

  public View checkTacPrivacyFalseView;

  public View arrowReagentView;

  public View showReagentView;

  public View tacPrivacyTextView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.edtLoginRegisterPhone = Utils.findRequiredViewAsType(source, R.id.edtLoginRegisterPhone, "field 'edtLoginRegisterPhone'", EditText.class);
    target.regentCodeEditText = Utils.findRequiredViewAsType(source, R.id.regentCodeEditText, "field 'regentCodeEditText'", EditText.class);
    // Lookup and cast are split so that a view of the wrong type is reported by castView with the
    // field name.
    view = Utils.findRequiredView(source, R.id.loginLogo, "field 'loginLogoImageView' and method 'onLongClick'");
    target.loginLogoImageView = Utils.castView(view, R.id.loginLogo, "field 'loginLogoImageView'", ImageView.class);
    loginLogoView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        target.startActivity(new Intent(target, SecretActivity.class));
        // Returning true marks the long press as handled.
        return true;
      }
    });
    view = Utils.findRequiredView(source, R.id.login_register_button, "field 'btnSave' and method 'onClick'");
    // The cast result is discarded because the activity has no field for this button, so the call
    // only checks the view's type.
    Utils.castView(view, R.id.login_register_button, "field 'btnSave'", TextView.class);
    loginRegisterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkTacPrivacyTrue, "field 'checkTacPrivacyTrue' and method 'privacy'");
    target.checkTacPrivacyTrue = Utils.castView(view, R.id.checkTacPrivacyTrue, "field 'checkTacPrivacyTrue'", IconTextView.class);
    checkTacPrivacyTrueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Tapping the checked mark withdraws acceptance. Both fades last 100 ms, and visibility
        // changes only in their end actions, so the unchecked mark becomes VISIBLE once its fade
        // to alpha 1 has finished.
        target.tacAccepted = false;
        target.checkTacPrivacyTrue.animate().alpha(0f).setDuration(100).withEndAction(target::hideCheckTacTrue);
        target.checkTacPrivacyFalse.animate().alpha(1f).setDuration(100).withEndAction(target::showCheckTacFalse);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkTacPrivacyFalse, "field 'checkTacPrivacyFalse' and method 'privacyF'");
    target.checkTacPrivacyFalse = Utils.castView(view, R.id.checkTacPrivacyFalse, "field 'checkTacPrivacyFalse'", IconTextView.class);
    checkTacPrivacyFalseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The reverse of the handler above: acceptance is restored, the checked mark fades in and
        // is shown, and the unchecked mark fades out and is hidden.
        target.tacAccepted = true;
        target.checkTacPrivacyTrue.animate().alpha(1f).setDuration(100).withEndAction(target::showCheckTacTrue);
        target.checkTacPrivacyFalse.animate().alpha(0f).setDuration(100).withEndAction(target::hideCheckTacFalse);
      }
    });
    view = Utils.findRequiredView(source, R.id.arrow_reagent, "field 'arrow_reagent' and method 'onClickReagent'");
    target.arrow_reagent = Utils.castView(view, R.id.arrow_reagent, "field 'arrow_reagent'", IconTextView.class);
    arrowReagentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReagent();
      }
    });
    // The label has no activity field and shares onClickReagent with the arrow, so tapping either
    // one toggles the code field.
    view = Utils.findRequiredView(source, R.id.show_reagent, "method 'onClickReagent'");
    showReagentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReagent();
      }
    });
    // The terms text is kept only for its listener, which opens ShowEULAActivity.
    view = Utils.findRequiredView(source, R.id.txtTacPrivacyText, "method 'onEulaClick'");
    tacPrivacyTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startActivity(ShowEULAActivity.createIntent(target));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity view fields are cleared first, then the listener is removed from each view kept in
    // a binding field.
    target.edtLoginRegisterPhone = null;
    target.regentCodeEditText = null;
    target.checkTacPrivacyTrue = null;
    target.checkTacPrivacyFalse = null;
    target.arrow_reagent = null;

    loginLogoView.setOnLongClickListener(null);
    loginLogoView = null;
    loginRegisterButtonView.setOnClickListener(null);
    loginRegisterButtonView = null;
    checkTacPrivacyTrueView.setOnClickListener(null);
    checkTacPrivacyTrueView = null;
    checkTacPrivacyFalseView.setOnClickListener(null);
    checkTacPrivacyFalseView = null;
    arrowReagentView.setOnClickListener(null);
    arrowReagentView = null;
    showReagentView.setOnClickListener(null);
    showReagentView = null;
    tacPrivacyTextView.setOnClickListener(null);
    tacPrivacyTextView = null;
  }
}

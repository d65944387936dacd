/*
 * Wires the change-mobile screen's views into ChangeMobileActivity and attaches its two click
 * handlers, then undoes that in unbind. The constructor finds each view under the given root and
 * stores it in the activity's fields. The send button checks the code field and then calls
 * finalizeMobileChange. The resend button locks itself and requests a new code through
 * accountHelper, and ChangeMobileObserver receives the result. unbind may run only once per
 * instance, after construction.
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

import selvelix.com.driverasanbar.ui.activity.ChangeMobileObserver;

public class ChangeMobileActivity_ViewBinding implements Unbinder {
    public ChangeMobileActivity target;

    /**
     * Kept only so unbind can detach the send button's listener.
     */
    public View sendPasswordView;

    public View resetPasswordView;

    /**
     * The window's decor view is the lookup root, so the activity's layout must already be set
     * when this runs.
     */
    @UiThread
    public ChangeMobileActivity_ViewBinding(ChangeMobileActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangeMobileActivity_ViewBinding(final ChangeMobileActivity target, View source) {
        this.target = target;

        View view;
        // The findRequired lookups throw when the id is missing from the layout; the quoted text
        // names the field in that error.
        target.loginLogoImageView = Utils.findRequiredViewAsType(source, R.id.loginLogo, "field 'loginLogoImageView'", ImageView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.send_password_editText, "field 'editText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.send_password_button, "field 'btnSave' and method 'saveClick'");
        // Only checks the view type; the result is not kept
        Utils.castView(view, R.id.send_password_button, "field 'btnSave'", TextView.class);
        sendPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Input that is blank after trimming, such as "  ", shows the empty-code error and
                // never reaches finalizeMobileChange.
                if(target.editText.getText().toString().trim().isEmpty()) {
                    target.showError(target.getString(R.string.password_empty));
                }
                else target.finalizeMobileChange();
            }
        });
        view = Utils.findRequiredView(source, R.id.send_password_reset_password_btn, "field 'sendPasswordButton' and method 'retryClick'");
        target.sendPasswordButton = Utils.castView(view, R.id.send_password_reset_password_btn, "field 'sendPasswordButton'", TextView.class);
        resetPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                // The button is disabled and grayed before the request so it cannot be pressed
                // again while the request runs; nothing in this class re-enables it.
                target.sendPasswordButton.setEnabled(false);
                target.sendPasswordButton.setTextColor(target.getResources().getColor(R.color.gray_light));

                target.showLoading();
                // Sends the mobile value the activity already holds; ChangeMobileObserver is given
                // the activity so it can act on the response.
                target.accountHelper.changeMobile(target.mobile)
                        .subscribe(new ChangeMobileObserver(target));

            }
        });
        target.countDownTextView = Utils.findRequiredViewAsType(source, R.id.easyCountDownTextView, "field 'countDownTextView'", EasyCountDownTextview.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeMobileActivity target = this.target;
        // A second unbind call fails here because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editText = null;
        target.sendPasswordButton = null;
        target.countDownTextView = null;

        // Removing the listeners drops the anonymous classes' references to the activity.
        sendPasswordView.setOnClickListener(null);
        sendPasswordView = null;
        resetPasswordView.setOnClickListener(null);
        resetPasswordView = null;
    }
}

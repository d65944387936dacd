/*
 * Binds DuplicateNationalCodeActivity's description view and attaches two debounced click
 * handlers. The login button runs exchangeNationalCode, and the call-support view runs
 * CallHelper.callSupport for the activity. unbind clears the field and both listeners, and a
 * second call throws.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;

import selvelix.com.driverasanbar.utilities.CallHelper;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DuplicateNationalCodeActivity_ViewBinding implements Unbinder {
    public DuplicateNationalCodeActivity target;

    /**
     * Kept for unbind to detach the login button's listener.
     */
    public View loginView;

    public View callSupportView;

    @UiThread
    public DuplicateNationalCodeActivity_ViewBinding(DuplicateNationalCodeActivity target) {
        // Uses the decor view as the lookup root, so setContentView must run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DuplicateNationalCodeActivity_ViewBinding(final DuplicateNationalCodeActivity target, View source) {
        this.target = target;

        View view;
        target.descriptionNationalCode = Utils.findRequiredViewAsType(source, R.id.descriptionNationalCode, "field 'descriptionNationalCode'", TextView.class);
        // Throws when loginBtn is absent; the quoted text only names the binding in that error.
        view = Utils.findRequiredView(source, R.id.loginBtn, "method 'loginBtnClicked'");
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.exchangeNationalCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.callSupport, "method 'callSupportClicked'");
        callSupportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // A new CallHelper, built on the activity, is created for each click.
                new CallHelper(target).callSupport();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DuplicateNationalCodeActivity target = this.target;
        // After the first unbind, target is null, so a repeated call stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.descriptionNationalCode = null;

        loginView.setOnClickListener(null);
        loginView = null;
        callSupportView.setOnClickListener(null);
        callSupportView = null;
    }
}

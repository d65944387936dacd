/*
 * Binds the number field of a MobileEditDialog and attaches debounced click listeners: the accept
 * image runs acceptClick and the back image dismisses the dialog. The two clickable views are kept
 * so unbind can detach them, and unbind throws if called twice.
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

public class MobileEditDialog_ViewBinding implements Unbinder {

    public MobileEditDialog target;

    public View imgAcceptView;
    public View imgBackView;

    @UiThread
    public MobileEditDialog_ViewBinding(final MobileEditDialog target, View source) {
        this.target = target;

        target.mobileEditText = Utils.findRequiredViewAsType(source, R.id.mobileEditText, "field 'mobileEditText'", EditText.class);
        // Debouncing keeps a quick double tap from starting two changeMobile requests.
        View view = Utils.findRequiredView(source, R.id.imgAccept, "method 'acceptClick'");
        imgAcceptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.acceptClick();
            }
        });
        // The back image has no field or method in the dialog, so its click is handled here by
        // calling dismiss directly.
        view = Utils.findRequiredView(source, R.id.imgBack, "method 'backClick'");
        imgBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dismiss();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MobileEditDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mobileEditText = null;

        imgAcceptView.setOnClickListener(null);
        imgAcceptView = null;
        imgBackView.setOnClickListener(null);
        imgBackView = null;
    }
}
